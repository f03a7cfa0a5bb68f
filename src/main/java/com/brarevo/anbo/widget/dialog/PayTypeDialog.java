/*
 * The same two-row payment menu as PayDialog, labelled with payment channels instead.
 */
package com.brarevo.anbo.widget.dialog;

import android.content.Context;

/**
 * 在线支付渠道弹窗：0 微信支付，1 支付宝
 */
public class PayTypeDialog extends PayDialog {

    public PayTypeDialog(Context context) {
        super(context, new String[]{"微信支付", "支付宝"});
    }
}
