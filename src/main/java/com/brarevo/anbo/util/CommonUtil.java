/*
 * Maps an integer order status code to its Chinese display label, from 0 (not ordered) through 5
 * (refund failed).
 */
package com.brarevo.anbo.util;

public class CommonUtil {
    public static String getStatus(int status){
        // Any code outside 0 to 5 matches no case and returns this empty string.
        String statusStr = "";
        switch (status){
            case 0:
                statusStr = "未下单";
                break;
            case 1:
                statusStr = "未支付";
                break;
            case 2:
                statusStr = "已支付";
                break;
            case 3:
                statusStr = "退款中";
                break;
            case 4:
                statusStr = "退款成功";
                break;
            case 5:
                statusStr = "退款失败";
                break;
        }
        return statusStr;
    }
}
