/*
 * Pairs a columntwo label with its list of items.
 */
package com.quaderia.bean;

import java.util.List;

public class GetProductTwoBean {

    public String columntwo;
    public List<GetItemBean> item;
}
