/*
 * Shows one page of a shared GetItemBean list in a grid cell layout. Each instance holds a page
 * index and a page size, and getCount, getItem, getItemId and getView all shift positions by
 * curIndex * pageSize, so several adapters over the same list each show their own slice. getView
 * reuses rows through a ViewHolder kept in the view tag, loads the image with Glide and fills in
 * the name and the needpoint value.
 */
package com.quaderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.bean.GetItemBean;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Number of cells a full page holds; it is both the step between pages and the cap returned by
     * getCount.
     */
    private int pageSize;
    /**
     * Zero-based page this adapter shows; page 0 starts at list index 0.
     */
    private int curIndex;
    private List<GetItemBean> mDatas;
    private LayoutInflater inflater;
    Context context;

    public GridViewAdapter(Context context, List<GetItemBean> mDatas,
                           int curIndex, int pageSize) {

        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public int getCount() {
        // 最后一页
        if (mDatas.size() <= (curIndex + 1) * pageSize) {
            return mDatas.size() - curIndex * pageSize;
        } else {
            return pageSize;
        }
    }


    @Override
    public Object getItem(int position) {
        // Turns the page-local position into a list index, e.g. position 4 on page 2 with pageSize
        // 10 reads item 24.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows take the holder
        // back from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_view, parent,false);
            viewHolder.image = convertView.findViewById(R.id.item_exchange_zone_image);
            viewHolder.title = convertView.findViewById(R.id.item_exchange_zone_title);
            viewHolder.price= convertView.findViewById(R.id.item_exchange_zone_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Same offset as getItem, so position 0 on page 1 with pageSize 10 binds item 10; it must
        // stay in step with getCount.
        position = position + curIndex * pageSize;

        Glide.with(context).load(mDatas.get(position).img).into(viewHolder.image);

        viewHolder.title.setText(mDatas.get(position).name);
        viewHolder.price.setText("金币：" + mDatas.get(position).needpoint);

        return convertView;
    }

    /**
     * Caches the three child views of one grid cell.
     */
    class ViewHolder {
        public ImageView image;
        public TextView price;
        public TextView title;
    }

}
