/*
 * Builds the home screen: a row of scrollable category tabs above a ViewPager of fragments, plus a
 * search entry. initView binds the views, setListener wires the search box, and initData fires one
 * POST to the category endpoint. Only a successful, non-empty reply fills the parallel titles and
 * fragments lists, and then initAdapter binds both lists to the tab strip and the pager. Until
 * that reply arrives, neither the tab strip nor the pager has an adapter. The parsed category list
 * is kept in a static field, so every instance reads and replaces the same list.
 */
package com.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.base.BaseActivity;
import com.example.shidiankeji.zhengren.R;
import com.home.adapter.ViewPagerFraAdapter;
import com.home.bean.ClassBean;
import com.home.fragment.HomeFragment;
import com.home.fragment.OrtherFragment;
import com.taokeshop.activity.NewSearchActivity;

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
 * 首页
 */

@SuppressWarnings("all")

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView centerText;
    private LinearLayout searchLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Kept in step with titles: entry i is the page shown under tab i, so both lists must always
     * have the same size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Holds only the last OrtherFragment built in the loop in requestMainClass; each earlier one
     * is reachable only through fragments.
     */
    private OrtherFragment ortherFragment;
    /**
     * Static, so the value survives past this activity and is shared with any other instance. It
     * is replaced on each successful response and set to null in onDestroy.
     */
    public static List<ClassBean> classBeans = new ArrayList<>();
    /**
     * Returns the shared static list, not a per-instance copy, so it yields null once onDestroy
     * has run.
     */
    public List<ClassBean> getClassBeans(){
        return classBeans;
    }
    @Override
    protected int getLayoutResource() {
        return com.ntsshop.jushengzhuan.R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The centre title gets a custom font loaded from the app assets. createFromAsset throws
        // if that file is absent from the assets folder.
        centerText = findView(R.id.centerText);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/MicrosoftYaqiHei-2.ttf");
        centerText.setTypeface(typeface);
        centerText.setTextSize(20);
        searchLayout = findView(com.ntsshop.jushengzhuan.R.id.searchLayout);
        magicIndicator = findView(com.ntsshop.jushengzhuan.R.id.magicIndicator);
        viewPager = findView(R.id.viewPager);
    }

    @Override
    protected void setListener() {
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == searchLayout) {
            // An empty "cid" extra opens the search screen without a category filter attached.
            Intent intent = new Intent(mBaseActivity(), NewSearchActivity.class);
            intent.putExtra("cid", "");
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // No tabs or pages exist until this request succeeds, because initAdapter is called only
        // from its callback.
        requestMainClass();
    }


    private void initAdapter() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, tabs keep their natural width and the strip scrolls sideways
        // instead of squeezing every title into the screen width.
        commonNavigator.setAdjustMode(false);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, while the pager count comes from fragments.
                // requestMainClass fills both to the same length before this adapter is created.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextSize(getResources().getDimension(com.ntsshop.jushengzhuan.R.dimen.text_size_14));
                clipPagerTitleView.setTextColor(ContextCompat.getColor(context, com.ntsshop.jushengzhuan.R.color.white));
                clipPagerTitleView.setClipColor(ContextCompat.getColor(context, com.ntsshop.jushengzhuan.R.color.white));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager. The page listener below then moves the
                        // indicator, so both travel one path.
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
                indicator.setColors(ContextCompat.getColor(context, com.ntsshop.jushengzhuan.R.color.white));
                return indicator;
            }
        };

        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerFraAdapter fragmentAdapter = new ViewPagerFraAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // Forwards every pager event to the indicator so the underline follows swipes, including
        // partial drags through positionOffset.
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
        viewPager.setCurrentItem(0);
    }

    private void requestMainClass() {
        // Posts to the category endpoint under the tk_url base, with no body parameters, and asks
        // for ClassBean results. The callback runs the checks below in order, and failing any one
        // of them leaves the screen without tabs.
        HttpUtils.post(getString(com.ntsshop.jushengzhuan.R.string.diy4), getString(com.ntsshop.jushengzhuan.R.string.diy5), getString(com.ntsshop.jushengzhuan.R.string.tk_url) + "api/classv2", null, this, ClassBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel result) {
                if(result instanceof HttpResultNew){
                    HttpResultNew hrn = (HttpResultNew) result;
                    // what must equal 1 and errcode must equal 200. Any other value, or a null or
                    // empty data list, skips the rebuild entirely.
                    if(hrn.what == 1){
                        if(hrn.getErrcode() == 200){
                            if(hrn.getData()!=null){
                                classBeans = (List<ClassBean>) hrn.getData();
                                if(classBeans.size()!=0){
                                    //添加具体分类Fragment
                                    titles.clear();
                                    for(ClassBean classBean : classBeans){
                                        titles.add(classBean.getClass_name());
                                    }
                                    fragments.clear();
                                    for (int i = 0; i < titles.size(); i++) {
                                        // Page 0 is always HomeFragment, and every later page is
                                        // an OrtherFragment given its index and the whole category
                                        // list. For example, three categories give HomeFragment,
                                        // OrtherFragment(1) and OrtherFragment(2).
                                        if (i == 0) {
                                            fragments.add(new HomeFragment());
                                        } else {
                                            ortherFragment = new OrtherFragment(i);
                                            ortherFragment.dataTransmission(classBeans);
                                            fragments.add(ortherFragment);
                                        }
                                    }
                                    initAdapter();
                                }
                            }
                        }
                    }
                }
            }
        }, 1, true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static list, so code that reads getClassBeans after this activity is
        // destroyed gets null.
        if (classBeans != null) {
            classBeans = null;
        }
    }

}
