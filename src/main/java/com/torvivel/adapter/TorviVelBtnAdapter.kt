/*
 * Binds each ClassBean to an item_industry_alliance_btn row, loading its img into imageView
 * through GlideHelper and putting its name in titleText.
 */
package com.torvivel.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvivel.bean.ClassBean
import com.ntsshop.jushengzhuan.R
import com.utils.GlideHelper

class TorviVelBtnAdapter(data: List<ClassBean>?)
    : BaseQuickAdapter<ClassBean, BaseViewHolder>(R.layout.item_industry_alliance_btn, data)  {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ClassBean?) {
        // The item is nullable, so img and name may be passed on as null.
        GlideHelper.loadImage(mContext, helper.getView(R.id.imageView), item?.img)
        helper.setText(R.id.titleText, item?.name)
    }
}
