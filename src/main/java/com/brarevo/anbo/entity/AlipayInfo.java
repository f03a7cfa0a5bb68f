/*
 * Holds a parsed payment reply: an OrderString payload plus message and code.
 */
package com.brarevo.anbo.entity;

public class AlipayInfo {

    public OrderString data;
    public String message;
    public String code;

    public OrderString getData() {
        return data;
    }
}
