/*
 * Binds ItemBean commodities to cells of item_commodity_grid through BaseQuickAdapter, which calls
 * convert for each row with a recycled holder.
 */
package com.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.jushengzhuan.R;
import com.taokeshop.bean.ItemBean;
import com.utils.CommodityImageHelper;
import com.utils.GlideHelper;

import java.util.List;

public class TaoShopListAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public TaoShopListAdapter(List<ItemBean> data) {
        super(R.layout.item_commodity_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // The image goes through GlideHelper with mContext, which BaseQuickAdapter provides.
        GlideHelper.INSTANCE.loadImage(mContext, helper.getView(R.id.commodityImage), item.getMaster_image());
        // The title cell shows whatever setCommodityLeftImage returns for the item's type and
        // title.
        helper.setText(R.id.commodityTitle, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));
        // Values are joined into the text as given, so a null field shows as the text null.
        helper.setText(R.id.commodityCouponsPrice, "可抵扣" + item.getCoupon_price() + "元");
        helper.setText(R.id.commodityReturnPrice, "再返利" + item.getYgsr() + "元");
        helper.setText(R.id.commodityPriceText, "¥" + item.getOld_price());
        helper.setText(R.id.commoditySaleNumber, item.getSales() + "人已买");
    }
}
