/*
 * Lists exchange records from SuperChangeBean. Each row shows the image, the product name, a price
 * line whose label depends on p_mode, the exchange time converted from a seconds timestamp by
 * times, and the shipping and payment states, each read from a "0"-or-other string flag.
 */
package com.quaderia.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralevo.util.ChangeColorUtil;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.bean.SuperChangeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VolumeRecordListAdapter extends BaseQuickAdapter<SuperChangeBean, BaseViewHolder> {

    public VolumeRecordListAdapter(@Nullable List<SuperChangeBean> data) {
        super(R.layout.item_volume_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuperChangeBean item) {
        Glide.with(mContext).load(item.img).into((ImageView) helper.getView(R.id.item_exchange_record_image));
        helper.setText(R.id.item_exchange_record_title,item.p_name);

        // p_mode "0" labels the point value as balance and "1" as gold coins; other values set
        // nothing on this view.
        if ("0".equals(item.p_mode)){
            helper.setText(R.id.item_exchange_record_price, String.valueOf(ChangeColorUtil.changeColor("余额："+item.p_point,"#000000",0,3)));

        }else if ("1".equals(item.p_mode)){
            helper.setText(R.id.item_exchange_record_price, String.valueOf(ChangeColorUtil.changeColor("金币："+item.p_point,"#000000",0,3)));
        }

        helper.setText(R.id.item_exchange_record_time,"兑换时间：" + times(item.created));
        // Only the exact string "0" counts as not shipped; any other value, null included, shows
        // as shipped.
        boolean issend = "0".equals(item.status);
        if (issend){
            helper.setText(R.id.item_exchange_record_number,"状态：未发货");
        }else {
            helper.setText(R.id.item_exchange_record_number,"状态：已发货");
        }

        // Same rule for payment: only "0" shows unpaid, everything else shows paid.
        if ("0".equals(item.pay_status)){
            helper.setText(R.id.item_exchange_record_pay_staus,"订单状态：未支付");
        }else {
            helper.setText(R.id.item_exchange_record_pay_staus,"订单状态：已支付");
        }
    }

    /**
     * Parses a Unix time in seconds and formats it in the device's default time zone; e.g. "1"
     * becomes Date(1000), one second after the epoch. A null or non-numeric string throws
     * NumberFormatException.
     */
    public String times(String str){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = Integer.parseInt(str);//一个timeStamp的字符串
        // Multiplying by 1000L keeps the product in long; in int arithmetic a present-day value
        // such as 1600000000 times 1000 would overflow.
        return simpleDateFormat.format(new Date(i * 1000L));
    }
}
