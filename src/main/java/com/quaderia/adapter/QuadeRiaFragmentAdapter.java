/*
 * Binds each GetSuperItemBean to an item_super_volume row for BaseQuickAdapter. It loads the image
 * with Glide and fills in the name, a line with the gold amount that can be deducted, and the cash
 * price, all taken straight from the bean.
 */
package com.quaderia.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.bean.GetSuperItemBean;

import java.util.List;

public class QuadeRiaFragmentAdapter extends BaseQuickAdapter<GetSuperItemBean,BaseViewHolder> {

    public QuadeRiaFragmentAdapter(@Nullable List<GetSuperItemBean> data) {
        // The base class inflates this layout for every row and renders the given list as the
        // data.
        super(R.layout.item_super_volume, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSuperItemBean item) {
        ImageView imageView = helper.getView(R.id.commodityImage);
        Glide.with(mContext).load(item.img).into(imageView);
        helper.setText(R.id.commodityTitle,item.name);
        helper.setText(R.id.commodityCouponsPrice,"可抵扣"+item.gold+"喜豆");
        helper.setText(R.id.commodityPriceText,"现金："+item.money);
    }
}
