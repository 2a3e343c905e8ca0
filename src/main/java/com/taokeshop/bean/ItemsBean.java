/*
 * Wraps a list of ItemBean entries; the list stays null unless it was filled.
 */
package com.taokeshop.bean;

import java.util.List;

public class ItemsBean {

    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }
}
