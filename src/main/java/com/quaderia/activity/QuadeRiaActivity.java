/*
 * Builds a screen with an image carousel, a scrolling text line, a search box and a tabbed pager
 * whose tabs come from a server category list. onCreate binds the views, wires clicks to onClick,
 * reads the title extra, then calls requestData, which sends two independent POST requests. The
 * banner callback fills the carousel and the scrolling text. The category callback rebuilds one
 * QuadeRiaFragment per category and installs a new pager adapter. isRefreshData lets refreshData
 * re-issue both requests only after requestData has run once and before onDestroy, and onResume
 * and onStop start and pause the carousel.
 */
package com.quaderia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.activity.view.textview.MyText;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.adapter.TabLayoutAdapter;
import com.quaderia.bean.BannerBean;
import com.quaderia.bean.GetSuperBannerBean;
import com.quaderia.bean.GetSuperClassBean;
import com.quaderia.fragment.QuadeRiaFragment;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuadeRiaActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Self-reference assigned at the start of initView and used as the Context in anonymous
     * callbacks, where plain this would be the callback object; it stays null until initView runs.
     */
    public QuadeRiaActivity quadeRiaActivity;
    private LinearLayout backLayout; // 返回按钮
    private TextView centerText; // 中间标题
    private TextView record_layout; // 卷兑记录
    private MyViewPagerBanners myViewPagerBanners; // 图片轮播控件
    private MyText textView; // 文字轮播控件
    private TabLayout tabLayout; // 顶部切换
    private ViewPager viewPager; // 切换页面
    private TabLayoutAdapter tabLayoutAdapter; // 切换适配器
    private EditText searchInput; // 搜索框
    private TextView searchBtn; // 搜索按钮

    private String getTitle = ""; // 获取标题
    private List<GetSuperClassBean> titleList = new ArrayList<>(); // 标题列表
    private List<Fragment> fragmentList = new ArrayList<>(); // Fragment
    /**
     * Becomes true in requestData and false in onDestroy; refreshData reads it to decide whether
     * to reload.
     */
    private boolean isRefreshData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_volume);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        this.quadeRiaActivity = this;
        // These two ids come from a different R class than the rest; findView casts the result to
        // the type of the receiving field.
        this.backLayout = findView(com.example.shidiankeji.zhengren.R.id.backLayout);
        this.centerText = findView(com.example.shidiankeji.zhengren.R.id.centerText);
        this.record_layout = findViewById(R.id.super_volume_record_layout);
        this.myViewPagerBanners = findViewById(R.id.super_volume_banner);
        // Copies the banner's existing layout params, then sets the width to the screen width and
        // the height to half of it, so a 1080-pixel-wide screen gets a 1080 by 540 banner.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(myViewPagerBanners.getLayoutParams());
        param.width = GlobalData.getInstance().screenData.getScreenWidth();
        param.height = GlobalData.getInstance().screenData.getScreenWidth() / 2;
        this.myViewPagerBanners.setLayoutParams(param);
        this.textView = findViewById(R.id.super_volume_led_text);
        this.tabLayout = findViewById(R.id.super_volume_tab_layout);
        this.viewPager = findViewById(R.id.super_volume_view_pager);
        this.searchInput = findView(R.id.searchInput);
        this.searchBtn = findView(R.id.searchBtn);
    }

    private void setListener() {
        this.backLayout.setOnClickListener(this);
        this.record_layout.setOnClickListener(this);
        this.searchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Independent if checks rather than else-if; a clicked view matches at most one of them,
        // so only one branch runs.
        if (v == backLayout) {
            finish();
        }
        if (v == record_layout) {
            Intent intent = new Intent(QuadeRiaActivity.this, VolumeRecordListActivity.class);
            // The record list is opened with the extra "mold" set to "1".
            intent.putExtra("mold", "1");
            startActivity(intent);
        }
        if (v == searchBtn) {
            // TextUtils.isEmpty treats null and zero-length text as empty, so a query of only
            // spaces still opens the search; an empty box shows the field's hint as the toast.
            if (!TextUtils.isEmpty(searchInput.getText())) {
                Intent intent = new Intent(quadeRiaActivity, VolumeSearchActivity.class);
                intent.putExtra("keyWords", searchInput.getText().toString());
                startActivity(intent);
            } else {
                ToastHelper.INSTANCE.shortToast(quadeRiaActivity, searchInput.getHint());
            }
        }
    }

    private void initData() {
        // A missing or empty title extra leaves the "" default, so the title bar shows blank text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            getTitle = getIntent().getStringExtra("title");
        centerText.setText(getTitle);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myViewPagerBanners != null) {
            // Restarts the carousel each time the screen returns to the foreground; it is paired
            // with pushImageCycle in onStop.
            myViewPagerBanners.startImageCycle();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (myViewPagerBanners != null) {
            myViewPagerBanners.pushImageCycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, refreshData does nothing even if it is still called.
        isRefreshData = false;
    }

    /**
     * Public reload entry; it does nothing until requestData has run at least once.
     */
    public void refreshData() {
        if (isRefreshData) {
            requestData();
        }
    }

    // 请求数据
    public void requestData() {
        // The flag is set before the requests go out; the two requests do not wait for each other,
        // so their callbacks may arrive in either order, and each touches only its own views.
        isRefreshData = true;
        requestGetSuperBanner();
        requestGetSuperClass();
    }

    public void requestGetSuperBanner() {
        Map<String, String> params = new HashMap<>();
        // The account and password from UserDataCache are sent as plain form parameters with every
        // request on this screen.
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need4/getsuperbanner", params, GetSuperBannerBean.class, new HttpCallBackListener<GetSuperBannerBean>() {
            @Override
            public void onBack(HttpResult<GetSuperBannerBean> result) {
                // errcode 0 means success; any other code shows errmsg. A null or empty banner
                // list leaves the carousel as it was, and a null led string leaves the scrolling
                // text as it was.
                if (result.errcode == 0) {
                    GetSuperBannerBean bean = result.data;
                    if (bean != null) {
                        if (bean.banner != null && bean.banner.size() > 0) {
                            setBannerData(bean.banner);
                        }
                        if (bean.led != null) {
                            setMyTextData(bean.led);
                        }
                    }
                } else {
                    Toast.makeText(quadeRiaActivity, result.errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void requestGetSuperClass() {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // The class argument is the single-item type while the listener is typed to a List, so
        // result.data arrives as a list of categories.
        HttpRequest.getSingle().post("need4/getsuperclass", params, GetSuperClassBean.class, new HttpCallBackListener<List<GetSuperClassBean>>() {
            @Override
            public void onBack(HttpResult<List<GetSuperClassBean>> result) {
                if (result.errcode == 0) {
                    if (result.data != null) {
                        // titleList is refilled in place; this same list object is handed to
                        // TabLayoutAdapter below.
                        titleList.clear();
                        titleList.addAll(result.data);
                        if (titleList.size() > 0) {
                            fragmentList.clear();
                            for (int i = 0; i < titleList.size(); i++) {
                                // Fragments are built in the same order as titleList, so tab i and
                                // page i share an index: three categories give three fragments,
                                // each given its category id as classid and an empty like_name.
                                QuadeRiaFragment fragment = new QuadeRiaFragment();
                                Map<String, String> params = new HashMap<>();
                                params.put("classid", titleList.get(i).id);
                                params.put("like_name", "");
                                fragment.transmitData(params);
                                fragmentList.add(fragment);
                            }
                            // Two or fewer tabs are laid out fixed; three or more become
                            // scrollable.
                            if (titleList.size() <= 2) {
                                tabLayout.setTabMode(TabLayout.MODE_FIXED); // 如果不超出两个，不可滑动
                            } else {
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); // 如果超出两个，可以滑动
                            }
                            // A new adapter is created on every successful response, built from
                            // the freshly filled title and fragment lists.
                            tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), titleList, fragmentList);
                            // Keeps one page on each side of the current page alive while swiping.
                            viewPager.setOffscreenPageLimit(1);
                            viewPager.setAdapter(tabLayoutAdapter);
                            // Must follow setAdapter, because the tabs are created from the
                            // adapter's pages and titles at this point.
                            tabLayout.setupWithViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            tabLayoutAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(quadeRiaActivity, result.errmsg);
                }
            }
        });
    }

    // 轮播图赋值
    public void setBannerData(final List<BannerBean> bannerList) {
        // Image URLs are collected in list order, so the click position given to the listener
        // indexes straight back into bannerList.
        List<String> list = new ArrayList<>();
        for (BannerBean bean : bannerList) {
            list.add(bean.img);
        }
        myViewPagerBanners.setImageResources(list, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                Intent intent = new Intent(QuadeRiaActivity.this, WebViewActivity.class);
                intent.putExtra("title", "商家推荐");
                // Each banner opens its own url from bannerList in the web view screen, under a
                // fixed title.
                intent.putExtra("url", bannerList.get(position).url);
                startActivity(intent);
            }
        });
        // Restarts cycling after the images are replaced.
        myViewPagerBanners.startImageCycle();
    }

    // 跑马灯赋值
    public void setMyTextData(String text) {
        textView.setText(text);
        // init receives the window manager before startScroll, which starts the text moving.
        textView.init(getWindowManager());
        textView.startScroll();
    }

    // 根据id查找控件并返回
    protected <V> V findView(int id) {
        // Unchecked generic cast; a mismatched view type surfaces as a ClassCastException where
        // the result is assigned, not inside this method.
        return (V) this.findViewById(id);
    }
}
