/*
 * Holds only the order id returned by an exchange.
 */
package com.quaderia.bean;

public class SuperExchangeBean {

    public String orderId;
}
