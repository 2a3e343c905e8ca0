/*
 * Shows one product-list tab per title passed in the launching Intent, with a title bar and a back
 * button. onCreate first copies the intent extras into fields, then initData builds one
 * TaoShopListFragment per title. initViews then binds those same fragments and titles to a
 * ViewPager and a scrollable tab strip, and opens on the requested position. The category bean and
 * the index taken from the intent stay available through public getters.
 */
package com.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.adapter.ViewPagerFraAdapter;
import com.home.bean.ClassBean;
import com.home.fragment.TaoShopListFragment;
import com.ntsshop.jushengzhuan.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 淘宝商品分模块的列表
 */
@SuppressWarnings("all")

public class TaoShopModuleActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = TaoShopModuleActivity.class.getName();
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private ViewPagerFraAdapter fragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles. The list starts empty, so a launch without a "list" extra yields no tabs and no
     * pages.
     */
    private ArrayList<String> list = new ArrayList<>();
    private TextView centerText;
    private String title_text;
    private LinearLayout backLayout;
    /**
     * Tab to open first. It stays 0 when the extra is missing.
     */
    private int position;
    private int index;
    private ClassBean classBean;
    /**
     * Returns the "index" extra, or 0 when the intent did not carry one.
     */
    public int getIndex(){
        return index;
    }
    /**
     * Returns the "class_bean" Parcelable from the extras, or null when the intent had none.
     */
    public ClassBean getClassBean(){
        return classBean;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_shop_module);
       if(getIntent().getStringExtra("title")!=null){
           title_text = getIntent().getStringExtra("title");
       }
        if(getIntent().getExtras()!=null){
            classBean = getIntent().getExtras().getParcelable("class_bean");
        }
        // The -1 default marks the extra as absent. A caller that passes -1 is treated the same
        // way, and the field keeps its default of 0.
        if(getIntent().getIntExtra("position",-1)!=-1){
            position = getIntent().getIntExtra("position",0);
        }
        if(getIntent().getExtras()!=null && getIntent().getExtras().getStringArrayList("list")!=null){
            list = getIntent().getExtras().getStringArrayList("list");
        }
        if(getIntent().getIntExtra("index",-1)!=-1){
            index = getIntent().getIntExtra("index",0);
        }
        // initData must run before initViews, because initViews hands the fragments list to the
        // pager adapter.
        initData();
        initViews();
    }

    private void initData() {
        Log.d(TAG, "initData: classBean的名字——"+(classBean==null?null:classBean.getClass_name()));
        Log.d(TAG, "initData: list长度——"+list.size());
        fragments.clear();
        // Each fragment receives its tab index, so page i matches list.get(i). For example, titles
        // A, B and C give TaoShopListFragment(0), (1) and (2).
        if(list!=null && list.size()!=0){
            for(int i =0;i<list.size();i++){
                fragments.add(new TaoShopListFragment(i));
                Log.d(TAG, "initData: 添加Fragment");
            }
        }
    }

    private void initViews() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.module_vp);
        centerText = findViewById(com.example.shidiankeji.zhengren.R.id.centerText);
        // An empty or missing title leaves whatever text the layout already defines.
        if(!TextUtils.isEmpty(title_text)){
            centerText.setText(title_text);
        }
        backLayout = findViewById(com.example.shidiankeji.zhengren.R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same list that sized fragments in initData, so tab i and page i refer
                // to the same title.
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(list.get(index));
                clipPagerTitleView.setTextSize(getResources().getDimension(R.dimen.text_size_14));
                // Unselected tabs use the text colour, and the clip colour fills the title as the
                // indicator passes under it.
                clipPagerTitleView.setTextColor(Color.parseColor("#FF8B8B8B"));
                clipPagerTitleView.setClipColor(Color.parseColor("#FFFF1E00"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5);
                indicator.setLineWidth(5);
                indicator.setColors(Color.parseColor("#FFFF3B3B"));
                return indicator;
            }
        };

        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        fragmentAdapter = new ViewPagerFraAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Forwards every pager event to the indicator so the underline tracks swipes as well as
        // tab taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // ViewPager clamps an out-of-range index to the last page. For example, position 5 with
        // three tabs opens the third tab.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        // The back layout is the only view given this activity as its click listener, and clicking
        // it closes the screen.
        if (v.getId() == com.example.shidiankeji.zhengren.R.id.backLayout) {
            finish();
        }
    }
}
