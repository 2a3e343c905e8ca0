/*
 * Pairs a columnone label with its list of items.
 */
package com.quaderia.bean;

import java.util.List;

public class GetProductOneBean {

    public String columnone;
    public List<GetItemBean> item;
}
