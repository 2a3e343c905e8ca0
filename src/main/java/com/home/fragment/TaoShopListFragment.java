/*
 * Shows one subcategory's shop items in a two-column grid, loaded page by page from a remote items
 * endpoint, with four header buttons that change the sort field and direction. initView binds the
 * views and click listeners, and initData then reads the category from HomeActivity.classBeans
 * using the host TaoShopModuleActivity's index and the child at position tag, builds the adapter
 * and starts a refresh; initData uses views bound in initView, so initView must run first.
 * Pull-to-refresh and load-more both call requestData with the shared query and sort fields, and
 * its callback replaces or extends itemsList, the same list the adapter draws from. Tapping an
 * item opens CommodityDetailActivity with that item's item_id.
 */
package com.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shidiankeji.zhengren.R;
import com.home.activity.HomeActivity;
import com.home.activity.TaoShopModuleActivity;
import com.home.adapter.TaoShopListAdapter;
import com.home.bean.ClassBean;
import com.home.bean.SmallClassBean;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.BaseApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taokeshop.activity.CommodityDetailActivity;
import com.taokeshop.bean.ItemBean;
import com.taokeshop.bean.ItemsBean;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 列表界面
 */

@SuppressLint("ValidFragment")
public class TaoShopListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Its spinners are stopped in the requestData callback whatever the response holds.
     */
    private SmartRefreshLayout refreshLayout;
    private LinearLayout one_layout;
    private LinearLayout two_layout;
    private LinearLayout three_layout;
    private LinearLayout four_layout;
    private TextView one_text;
    private TextView two_text;
    private TextView three_text;
    private TextView four_text;
    private ImageView two_image;
    private ImageView three_image;
    private ImageView four_image;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * The query and sort strings below are shared state: onClick rewrites them, and every refresh
     * or load-more sends their current values.
     */
    private String getKeyWords = "";
    private String getSortField = "";
    private String getSortDirection = "";
    private String getTag = "";
    private String getCid = "";
    private String getSubCid = "";
    /**
     * These flags choose the next direction for each header button. isOneUp starts false, so the
     * first tap on the first button sends desc and the second tap sends asc. The other three start
     * true, so their first tap sends desc with a down icon.
     */
    private boolean isOneUp = false;
    private boolean isTwoUp = true;
    private boolean isThreeUp = true;
    private boolean isFourUp = true;
    /**
     * Cleared and filled in place, never replaced, because the adapter keeps this same list object
     * and item clicks index into it.
     */
    private List<ItemBean> itemsList = new ArrayList<>();
    /**
     * Index into the category's children. With the no-argument constructor it stays 0.
     */
    private int tag;
    private TaoShopListAdapter adapter;
    /**
     * 1-based page number that is sent with every request.
     */
    private int pageIndex = 1;

    public TaoShopListFragment() {
    }


    /**
     * Android rebuilds fragments through the no-argument constructor, so after such a rebuild tag
     * falls back to 0.
     */
    @SuppressLint("ValidFragment")
    public TaoShopListFragment(int tag) {
        this.tag = tag;
    }


    @Override
    public int getResouceLayoutId() {
        return com.ntsshop.jushengzhuan.R.layout.fragment_tao_shop_list;
    }

    @Override
    public void initView() {
        // Kept until onDestroy and used for colors and toasts.
        context = getActivity();
        refreshLayout = findView(R.id.refreshLayout);
        one_layout = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_one_layout);
        two_layout = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_two_layout);
        three_layout = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_three_layout);
        four_layout = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_four_layout);
        one_text = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_one_text);
        two_text = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_two_text);
        three_text = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_three_text);
        four_text = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_four_text);
        two_image = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_two_image);
        three_image = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_three_image);
        four_image = findView(com.ntsshop.jushengzhuan.R.id.commodity_list_screen_four_image);
        recyclerView = findView(com.ntsshop.jushengzhuan.R.id.tao_shop_list_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        setListener();
    }

    //设置监听
    private void setListener() {
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Throws if the host activity is not a TaoShopModuleActivity, or if its index or tag is
        // outside the lists.
        ClassBean classBean = HomeActivity.classBeans.get(((TaoShopModuleActivity) getActivity()).getIndex());
        getTag = classBean.getClass_name();
        // The subcategory name becomes the search keyword; the same child's cid fills both cid
        // fields.
        getKeyWords = classBean.getChildren().get(tag).getClass_name();
        getCid = classBean.getChildren().get(tag).getCid();
        getSubCid = classBean.getChildren().get(tag).getCid();
        initItemsAdapter();
        initRefresh();
    }

    //初始化刷新
    private void initRefresh() {
        // The first load depends on this refresh reaching the onRefresh listener attached below.
        refreshLayout.autoRefresh();//加载图标
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the callback clear the list before it adds the new
                // page.
                pageIndex = 1;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid, getSubCid);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. If the server returns an error code, the
                // callback steps it back.
                pageIndex++;
                requestData(getKeyWords, getTag, getSortField, getSortDirection, getCid, getSubCid);
            }
        });
    }

    private void initItemsAdapter() {
        adapter = new TaoShopListAdapter(itemsList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                // Position i matches itemsList because the adapter shows that same list.
                intent.putExtra("item_id", itemsList.get(i).getItem_id());
                startActivity(intent);
            }
        });
    }


    /**
     * Left empty; this fragment ignores results passed in by the activity.
     */
    @Override
    public void onActivityFragmentResult(String jsonData) {
    }

    //切换排序方式
    @Override
    public void onClick(View view) {
        //综合
        if (view == one_layout) {
            // An empty sort field leaves the order to the server; only the direction changes.
            getSortField = "";
            if (isOneUp) {
                getSortDirection = "asc";
                isOneUp = false;
            } else {
                getSortDirection = "desc";
                isOneUp = true;
            }
            one_text.setTextColor(context.getResources().getColor(com.bralevo.lib.R.color.main_color));
            two_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            three_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            four_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            // Clears the grid and reloads from page 1 with the new sort.
            autoRefresh();
        }
        //价格
        if (view == two_layout) {
            // The arrow icon follows the direction just sent: desc shows the down icon and asc
            // shows the up icon.
            getSortField = "price";
            if (isTwoUp) {
                getSortDirection = "desc";
                isTwoUp = false;
                two_image.setImageResource(com.ntsshop.jushengzhuan.R.mipmap.icon_down);
            } else {
                getSortDirection = "asc";
                isTwoUp = true;
                two_image.setImageResource(com.ntsshop.jushengzhuan.R.mipmap.icon_up);
            }
            one_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            two_text.setTextColor(context.getResources().getColor(com.bralevo.lib.R.color.main_color));
            three_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            four_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            autoRefresh();
        }
        //返现
        if (view == three_layout) {
            // Each button keeps its own flag, so switching to another field and back continues
            // that field's earlier toggle.
            getSortField = "discount";
            if (isThreeUp) {
                getSortDirection = "desc";
                isThreeUp = false;
                three_image.setImageResource(com.ntsshop.jushengzhuan.R.mipmap.icon_down);
            } else {
                getSortDirection = "asc";
                isThreeUp = true;
                three_image.setImageResource(com.ntsshop.jushengzhuan.R.mipmap.icon_up);
            }
            one_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            two_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            three_text.setTextColor(context.getResources().getColor(com.bralevo.lib.R.color.main_color));
            four_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            autoRefresh();
        }
        //排行
        if (view == four_layout) {
            // Every branch colors its own label with main_color and greys the other three, so only
            // one label is highlighted.
            getSortField = "sales";
            if (isFourUp) {
                getSortDirection = "desc";
                isFourUp = false;
                four_image.setImageResource(com.ntsshop.jushengzhuan.R.mipmap.icon_down);
            } else {
                getSortDirection = "asc";
                isFourUp = true;
                four_image.setImageResource(com.ntsshop.jushengzhuan.R.mipmap.icon_up);
            }
            one_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            two_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            three_text.setTextColor(context.getResources().getColor(com.ntsshop.jushengzhuan.R.color.gray_85));
            four_text.setTextColor(context.getResources().getColor(com.bralevo.lib.R.color.main_color));
            autoRefresh();
        }
    }

    //请求网络
    private void requestData(String keyWords, String tag, String sortField, String sortDirection, String Cid,
                             String subCid) {
        // All paging values go as strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("q", keyWords);
        map.put("sort_field", sortField);
        map.put("sort_direction", sortDirection);
        map.put("cid", 0);
        map.put("subcid", subCid);
        // With a page size of 10, page 3 asks for the items after the first 20.
        map.put("pagesize", "10");
        map.put("page", String.valueOf(pageIndex));
        map.put("tag", "");

        // The app id and key come from string resources and go to HttpUtils.post along with the
        // request.
        String appId = BaseApplication.appContext.getString(com.ntsshop.jushengzhuan.R.string.diy4);
        String appKey = BaseApplication.appContext.getString(com.ntsshop.jushengzhuan.R.string.diy5);
        // ItemsBean.class tells HttpUtils what type to parse the response data into; it is cast
        // back in the callback.
        HttpUtils.post(appId, appKey, "http://shop-api.example/api/items", map, getActivity(), ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                // Both spinners are stopped first, so neither keeps spinning whatever the response
                // holds.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    // The list is handled only when what is 1 and errcode is 200. Other values of
                    // what change nothing and show no message.
                    if (hrn.what == 1) {
                        if (hrn.getErrcode() == 200) {
                            if (hrn.getData() != null) {
                                ItemsBean itemsBean = (ItemsBean) hrn.getData();
                                // Page 1 replaces the contents and later pages append. For
                                // example, a refresh shows 10 items and one load-more brings the
                                // grid to 20.
                                if (pageIndex == 1) {
                                    itemsList.clear();
                                }
                                // If the item list is null the page adds nothing, but the adapter
                                // is still notified.
                                if (itemsBean.getItem() != null) {
                                    itemsList.addAll(itemsBean.getItem());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any errcode other than 200 is shown to the user as a short toast
                            // with the server message. A failed load-more asks for the same page
                            // next time.
                            if (pageIndex > 1) pageIndex--;
                            ToastHelper.INSTANCE.shortToast(context, hrn.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity reference held since initView.
        if (context != null)
            context = null;
    }

    /**
     * Empties the list and notifies the adapter so the old order disappears at once, then starts a
     * refresh whose onRefresh resets pageIndex to 1. Any exception is printed and ignored.
     */
    private void autoRefresh() {
        try {
            if (refreshLayout != null) {
                itemsList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
