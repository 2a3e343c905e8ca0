/*
 * Detail record for one item, with every value, numeric ones included, held as a String.
 */
package com.quaderia.bean;

public class SuperItemDetailBean {

    public String id;
    public String name;
    public String class_id;
    public String img;
    public String desc;
    public String content;
    public String needpoint;
    public String gold;
    public String number;
    public String acct_id;
    public String need_address;
    public String mode;                 //兑换类型
    public String postage;              //邮费
    public String money;                //现金
    public String old_price;
    public String is_remark;
    public String weight;
    public String balance;

    /**
     * Starts as an empty string, while every other field starts as null.
     */
    public String productnum = "";      //商品数量

}
