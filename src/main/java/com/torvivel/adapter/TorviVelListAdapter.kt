/*
 * Binds each MzAcctListBean to an item_industry_alliance_list row: the brand icon, or a local
 * shop_ico drawable when there is none, goes into imageView, and the app name, address, hotline
 * and distance go into four text views.
 */
package com.torvivel.adapter

import android.annotation.SuppressLint
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvivel.bean.MzAcctListBean
import com.ntsshop.jushengzhuan.R
import com.utils.GlideHelper

class TorviVelListAdapter(data: List<MzAcctListBean>?)
    : BaseQuickAdapter<MzAcctListBean, BaseViewHolder>(R.layout.item_industry_alliance_list, data)  {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MzAcctListBean?) {
        // TextUtils.isEmpty is true for both null and an empty string, so a null item or a
        // brand_ico of "" both show the shop_ico fallback.
        if(!TextUtils.isEmpty(item?.brand_ico))
            GlideHelper.loadImage(mContext, helper.getView(R.id.imageView), item?.brand_ico)
        else
            GlideHelper.loadImage(mContext, helper.getView(R.id.imageView), R.drawable.shop_ico)

        // The four fields are set as they are, with no label prefix or formatting, so distance
        // appears exactly as the bean holds it.
        helper.setText(R.id.receive_coupon_item_title, item?.appname)
        helper.setText(R.id.receive_coupon_item_address, item?.address)
        helper.setText(R.id.receive_coupon_item_hotcall, item?.hotcall)
        helper.setText(R.id.receive_coupon_numdes, item?.distance)
    }
}
