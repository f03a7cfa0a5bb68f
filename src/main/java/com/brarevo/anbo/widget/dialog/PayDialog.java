/*
 * A bottom menu of two payment choices that passes the tapped row index, 0 or 1, to an optional
 * listener. The protected constructor lets subclasses supply their own two labels while keeping
 * the same click handling.
 */
package com.brarevo.anbo.widget.dialog;

import android.content.Context;

/**
 * 支付方式弹窗：0 在线支付，1 兑换码（PayTypeDialog换成支付渠道）
 */
public class PayDialog extends BottomDialog {

    private OnDialogClickListener onDialogClickListener;

    public PayDialog(Context context) {
        this(context, new String[]{"在线支付", "兑换码"});
    }

    protected PayDialog(Context context, final String[] menus) {
        super(context);
        // setMenus of BottomDialog gets the labels and a listener; menus is captured here to bound
        // the reported positions.
        setMenus(menus, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cancel row only closes the dialog and reports nothing.
                if (position < menus.length && onDialogClickListener != null) {
                    // Without a listener set, taps on the menu rows are ignored.
                    onDialogClickListener.onClick(position);
                }
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onClick(int position);
    }
}
