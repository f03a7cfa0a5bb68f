package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry serves: no payment is made; every
 * order is answered as cancelled by the user (resultStatus 6001), never as paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "unpaid order: " + orderInfo);
        return "resultStatus={6001};result={};memo={操作已经取消。}";
    }
}
