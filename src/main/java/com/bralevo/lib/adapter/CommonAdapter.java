/*
 * Generic list adapter that inflates one layout per new row, keeps a ViewHolder on each row, and
 * leaves binding to subclasses.
 */
package com.bralevo.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List and one item layout. With withPosition set, getView binds an item
 * through convert(holder, item, position), otherwise through convert(holder, item).
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;
    private final int layoutId;
    /**
     * Chooses which convert overload getView calls. The positional one is empty by default, so a
     * subclass that sets this must override it.
     */
    private final boolean withPosition;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this(context, data, layoutId, false);
    }

    public CommonAdapter(Context context, List<T> data, int layoutId, boolean withPosition) {
        this.context = context;
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.data = data;
        this.layoutId = layoutId;
        this.withPosition = withPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids change whenever items move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, set by the ViewHolder constructor.
        // A new row is inflated with parent for layout params but is not attached to it.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        if (withPosition) {
            // Whichever overload runs must rebind every view, because a recycled row still shows
            // its previous item.
            convert(holder, getItem(position), position);
        } else {
            convert(holder, getItem(position));
        }
        return holder.itemView;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * Empty default, called only when withPosition is true.
     */
    public void convert(ViewHolder holder, T item, int position) {
    }
}
