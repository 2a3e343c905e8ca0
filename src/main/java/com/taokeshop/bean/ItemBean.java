/*
 * Holds one listed commodity as private strings with getters only. Nothing in the class assigns
 * them, so every getter returns null unless the fields were filled by reflection. Prices and sales
 * stay text, so callers must parse them before doing any arithmetic.
 */
package com.taokeshop.bean;

public class ItemBean {

    private String item_id;
    private String master_image;
    private String item_type;   //"B" or "C"
    private String title;
    private String coupon_price;
    private String ygsr;
    private String old_price;
    private String sales;

    public String getItem_id() {
        return item_id;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getYgsr() {
        return ygsr;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSales() {
        return sales;
    }
}
