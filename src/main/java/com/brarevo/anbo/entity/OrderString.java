/*
 * Holds the order string carried in AlipayInfo's data field.
 */
package com.brarevo.anbo.entity;

public class OrderString {

    public String orderString;

    public String getOrderString() {
        return orderString;
    }
}
