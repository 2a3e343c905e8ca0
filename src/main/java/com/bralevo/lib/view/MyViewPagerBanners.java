/*
 * Auto-cycling image banner: a ViewPager inside a FrameLayout, whose pages are ImageViews that
 * Glide loads from URLs. setImageResources builds the pages and the adapter. startImageCycle
 * schedules the turn runnable on the main-thread handler, which moves one page and reschedules
 * itself every 3 seconds. The loop runs until pushImageCycle removes it, and the pending runnable
 * keeps the view referenced until then.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * An image banner: one page per image URL, turning to the next page on its own while cycling.
 */
public class MyViewPagerBanners extends FrameLayout {
    /**
     * Milliseconds between page turns, and also before the first turn.
     */
    private static final long CYCLE_DELAY = 3000;
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            // With no adapter or a single page there is nothing to turn.
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps from the last page to the first: with 4 pages, item 3 goes to (3+1)%4 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reschedules even when there is nothing to turn, so the loop keeps running until
            // removed.
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(List<String> urls, final PagerBannersListener listener) {
        // The views are built once and kept for the adapter's life, so every page stays in memory,
        // not just the visible one.
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            // Copy of i for the lambda, which needs an effectively final value.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
            // Reports the page's index in urls so the listener can map the click back to its list.
            // listener must be non-null, or the click throws.
            imageView.setOnClickListener(v -> listener.onImageClick(position, v));
            pages.add(imageView);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt view. destroyItem removes it again when it leaves the pager's
                // kept range, so it can be added again later.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startImageCycle() {
        // Clears any pending turn first, so calling start twice does not run two loops at double
        // speed.
        pushImageCycle();
        handler.postDelayed(turn, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        // Stops the cycle by dropping the pending turn; the current page stays.
        handler.removeCallbacks(turn);
    }

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }
}
