/*
 * Wraps one row view and stores itself as the row's tag, which is how CommonAdapter finds it again
 * when the row is reused.
 */
package com.bralevo.lib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Holds one item view of a CommonAdapter (kept as the view's tag).
 */
public class ViewHolder {
    final View itemView;

    ViewHolder(View itemView) {
        this.itemView = itemView;
        // Replaces any earlier tag on the view. CommonAdapter casts the tag back to ViewHolder, so
        // nothing else may set it.
        itemView.setTag(this);
    }

    /**
     * Looks the view up on every call; no ids are cached.
     */
    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, String text) {
        this.<TextView>getView(viewId).setText(text);
    }

    public void setImageResource(int viewId, String url) {
        // Loads the URL into the ImageView through Glide, which finishes asynchronously.
        Glide.with(itemView.getContext()).load(url).into(this.<ImageView>getView(viewId));
    }
}
