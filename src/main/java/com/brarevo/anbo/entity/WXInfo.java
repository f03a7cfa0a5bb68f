/*
 * Holds a parsed reply with a WXOrderString payload plus message and code.
 */
package com.brarevo.anbo.entity;

public class WXInfo {

    public WXOrderString data;
    public String message;
    public String code;

    public WXOrderString getData() {
        return data;
    }

}
