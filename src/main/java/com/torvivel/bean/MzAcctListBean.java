/*
 * Holds one listed account's id, icon, name, address, phone and distance as strings.
 */
package com.torvivel.bean;

public class MzAcctListBean {

    public String id;
    public String brand_ico;
    public String appname;
    public String address;
    public String hotcall;
    public String distance;
}
