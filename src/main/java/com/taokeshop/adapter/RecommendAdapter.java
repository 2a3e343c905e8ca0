/*
 * Passes its ItemBean list straight to TaoShopListAdapter and adds no behaviour of its own.
 */
package com.taokeshop.adapter;

import com.home.adapter.TaoShopListAdapter;
import com.taokeshop.bean.ItemBean;

import java.util.List;

public class RecommendAdapter extends TaoShopListAdapter {

    public RecommendAdapter(List<ItemBean> data) {
        super(data);
    }
}
