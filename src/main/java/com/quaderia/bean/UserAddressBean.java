/*
 * Carries an address id and a message, both strings.
 */
package com.quaderia.bean;

public class UserAddressBean {

    public String address_id;
    public String msg;
}
