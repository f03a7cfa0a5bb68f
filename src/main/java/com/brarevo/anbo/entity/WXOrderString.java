package com.brarevo.anbo.entity;

/**
 * Payload carried in WXInfo.data; ChargeActivity copies it into a PayReq.
 */
public class WXOrderString {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
