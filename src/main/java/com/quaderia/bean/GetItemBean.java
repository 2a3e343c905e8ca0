/*
 * Item record with public String fields, filled from response data; GridViewAdapter shows its img,
 * name and needpoint.
 */
package com.quaderia.bean;

public class GetItemBean {

    public String id;
    public String class_id;
    public String name;
    public String needpoint;
    public String desc;
    public String mode;
    public String img;
    public String balance;
    public String number;
    public String weight;
    public String gold;
    public String acct_id;
    public String content;
    public String need_address;

}
