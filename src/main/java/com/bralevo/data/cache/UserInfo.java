/*
 * Gson target for the user_info JSON. The fields keep the server's key names and stay null when a
 * key is absent.
 */
package com.bralevo.data.cache;

public class UserInfo {

    public String exchange_balance;
    public String expdate;
    public String point;
}
