/*
 * Shows one product category page: a grid of its subcategories, a horizontal strip of hot items
 * and a paged grid of items loaded from the shop API. The full category list arrives through
 * dataTransmission, and initView picks the entry at index tag; that entry's children fill the
 * subcategory grid and its cid drives both requests. initData builds the two item adapters and
 * then starts an automatic refresh, which fetches page 1 of the items and the hot list, while
 * load-more fetches further pages. Paging state lives in pageIndex and isLoadMore, which the
 * refresh listeners and the items result handler update together.
 */
package com.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shidiankeji.zhengren.R;
import com.home.activity.TaoShopModuleActivity;
import com.home.bean.ClassBean;
import com.home.bean.SmallClassBean;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.taokeshop.activity.CommodityDetailActivity;
import com.taokeshop.activity.CommodityListActivity;
import com.taokeshop.adapter.RecommendAdapter;
import com.taokeshop.bean.ItemBean;
import com.taokeshop.bean.ItemsBean;
import com.utils.CommodityImageHelper;
import com.utils.CustomHeader;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

//商品类型的碎片容器
public class OrtherFragment extends BaseFragment {
   /**
    * Its refresh listener sends both requests, but only the items request ends the refresh and
    * load-more animations.
    */
   private SmartRefreshLayout refreshLayout;
   private LinearLayout hotRecommendMore;//热门推荐
    private FrameLayout segmentation;//分段
    private MyGridView itemsView;//商品列表
    private MyGridView classGrid;//分类商品列表

    private CommonAdapter<SmallClassBean> classAdapter ;
    /**
     * Index into getClassBeans of the category this page shows; it is also sent as "index" when a
     * subcategory is opened.
     */
    private int tag = 1;
    private Context context;
    /**
     * Query fields sent with both requests; nothing in this class changes them from empty strings.
     */
    private String getKeyWords = "";
    private String getSortField = "";
    private String getSortDirection = "";
    private String getTag = "";
    private String getCid = "";
    private String getSubCid = "";
    /**
     * Category at index tag, set in initView; its cid is read on every refresh and load-more.
     */
    private ClassBean classBean;
    /**
     * Children of classBean shown in the subcategory grid; it starts empty, so the visibility
     * check below has a list to test even when the lookup fails.
     */
    private List<SmallClassBean> classBeans = new ArrayList<>();
    private List<ClassBean> getClassBeans = new ArrayList<>();


    //热门列表
    private List<ItemBean> recommendList = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    private RecyclerView recommendView;//热门商品列表

    //喜欢列表
    private CommonAdapter<ItemBean> itemsAdapter;
    private List<ItemBean> itemsList = new ArrayList<>();
    /**
     * One-based page number sent as "page"; while it is 1, the next items result replaces
     * itemsList instead of appending to it.
     */
    private int pageIndex = 1;
    private boolean isLoadMore = true;

    /**
     * Leaves tag at 1, the second entry of the category list.
     */
    public OrtherFragment() {
    }

    @SuppressLint("ValidFragment")
    public OrtherFragment(int tag) {
        this.tag = tag;
    }

    @Override
    public void dataTransmission(Object data) {
        super.dataTransmission(data);
        if (data!= null){
            getClassBeans.clear();
            getClassBeans = (List<ClassBean>) data;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached host activity, used for adapters, intents and requests, and cleared in onDestroy.
        context = getActivity();
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.refreshLayout);//刷新
        refreshLayout.setRefreshHeader(new CustomHeader(context));
        refreshLayout.setHeaderHeight(70);

        //查看更多点击事件
        hotRecommendMore = findView(com.ntsshop.jushengzhuan.R.id.hotRecommendMore);
        hotRecommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full item list with a fixed tag string and an empty cid rather than
                // this category's cid.
                toCommodityList("热门推荐", "mtid,4092", "");
            }
        });

        segmentation = findView(com.ntsshop.jushengzhuan.R.id.segmentation);//分类商品部分
        // The subcategory grid uses the id items_view, while the item grid below uses grid_view.
        classGrid = findView(com.ntsshop.jushengzhuan.R.id.items_view);//分类商品列表

        // If the lookup throws, for example when tag is past the end of getClassBeans, the trace
        // is printed and classBeans keeps its earlier value, so an empty list hides the section.
        try{
            classBean = getClassBeans.get(tag);
            classBeans = classBean.getChildren();
        }catch (Exception e){
            e.printStackTrace();
        }


                    if (classBeans.size() == 0){
                        segmentation.setVisibility(View.GONE);
                    }else{
                        segmentation.setVisibility(View.VISIBLE);
                    }

                    // Each cell shows a child's name and an image resource taken from getImg.
                    classAdapter = new CommonAdapter<SmallClassBean>(context, classBeans, com.ntsshop.jushengzhuan.R.layout.common_class_item_layout) {
                        @Override
                        public void convert(ViewHolder holder, SmallClassBean classBean) {
                            holder.setText(com.ntsshop.jushengzhuan.R.id.class_name, classBean.getClass_name());
                            holder.setImageResource(com.ntsshop.jushengzhuan.R.id.class_icon, classBean.getImg());
                        }
                    };
                    classGrid.setAdapter(classAdapter);
                    classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(context, TaoShopModuleActivity.class);
                            // The title comes from the category at tag in getClassBeans as it is
                            // at tap time.
                            intent.putExtra("title", getClassBeans.get(tag).getClass_name());
                            // i is the tapped child's index, which matches its place in the two
                            // name and cid lists built below.
                            intent.putExtra("position", i);
                            intent.putExtra("index", tag);
                            Bundle bundle = new Bundle();
                            // This classBean is the field, the parent category, because the loop
                            // variables of the same name exist only inside the loops.
                            bundle.putParcelable("class_bean", classBean);

                            ArrayList<String> list = new ArrayList<>();
                            // Both lists follow classBeans order, so index i in "list" and "lists"
                            // gives the tapped child's name and cid.
                            for (SmallClassBean classBean : classBeans) {
                                list.add(classBean.getClass_name());
                            }
                            bundle.putStringArrayList("list", list);

                            ArrayList<String> lists = new ArrayList<>();
                            for (SmallClassBean classBean : classBeans) {
                                lists.add(classBean.getCid());
                            }
                            bundle.putStringArrayList("lists", lists);

                            intent.putExtras(bundle);
                            startActivity(intent);
                            }
                    });

        recommendView = findView(com.ntsshop.jushengzhuan.R.id.recommend_list);
        recommendView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendView.setFocusable(false);

            itemsView = findView(com.ntsshop.jushengzhuan.R.id.grid_view);//商品列表
            itemsView.setFocusable(false);
    }

    /**
     * The adapters are built before initRefresh, because the refresh it starts leads to result
     * handlers that notify them.
     */
    @Override
    public void initData() {
                    initItemsAdapter();//设置适配
                    initAdapter();
                    initRefresh();
    }

    private void initRefresh() {//刷新
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // Page 1 makes the items result replace the list, and the hot request is sent with
                // page 1 as well.
                pageIndex = 1;
                // Requests go out only when the category has a cid. Otherwise the refresh ends at
                // once.
                if (!TextUtils.isEmpty(classBean.getCid())) {
                        requestLikeData(classBean.getCid());
                        requestHotData(classBean.getCid());
                    } else {
                        refreshLayout.finishRefresh();
                    }
                }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The flag blocks a second page request while one is pending. It is set back to
                // true in the result handler of requestLikeData, or at once when no request goes
                // out.
                if (isLoadMore) {
                    // With pageIndex at 1, this asks for page 2; if the result has a non-200
                    // errcode, the handler brings it back to 1.
                    pageIndex += 1;
                    isLoadMore = false;
                    if (!TextUtils.isEmpty(classBean.getCid())) {

                        requestLikeData(classBean.getCid());
                                } else {
                                    // Undo the increment so the next load-more asks for the same
                                    // page.
                                    pageIndex -= 1;
                                    isLoadMore = true;
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        }
        });
    }

    private void initItemsAdapter() {//整个商品列表
        itemsAdapter = new CommonAdapter<ItemBean>(context, itemsList, com.ntsshop.jushengzhuan.R.layout.item_commodity_grid, true) {
            @Override
            public void convert(ViewHolder holder, ItemBean itemBean) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder helper, ItemBean itemBean, int position) {
                super.convert(helper, itemBean, position);
                ImageView commodityImage = helper.getView(com.ntsshop.jushengzhuan.R.id.commodityImage);
                Glide.with(context).load(itemBean.getMaster_image()).into(commodityImage);
                TextView commodityTitle = helper.getView(com.ntsshop.jushengzhuan.R.id.commodityTitle);
                // The title text comes from the helper, which is given the item type along with
                // the title.
                commodityTitle.setText(CommodityImageHelper.INSTANCE.setCommodityLeftImage(context, itemBean.getItem_type(), itemBean.getTitle()));
                // For a coupon price of 5, this reads "可抵扣5元".
                helper.setText(com.ntsshop.jushengzhuan.R.id.commodityCouponsPrice, "可抵扣" + itemBean.getCoupon_price() + "元");
                TextView returnPrice = helper.getView(com.ntsshop.jushengzhuan.R.id.commodityReturnPrice);
                returnPrice.setText("再返利" + itemBean.getYgsr() + "元");
                // The rebate text is filled in but the view is always hidden.
                returnPrice.setVisibility(View.GONE);
                helper.setText(com.ntsshop.jushengzhuan.R.id.commodityPriceText, "¥" + itemBean.getOld_price());
                helper.setText(com.ntsshop.jushengzhuan.R.id.commoditySaleNumber, itemBean.getSales() + "人已买");//销量
            }
        };
        itemsView.setAdapter(itemsAdapter);
        itemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                // i indexes itemsList, the same list the adapter displays.
                intent.putExtra("item_id", itemsList.get(i).getItem_id());
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {//热门推荐列表
        // The adapter shares recommendList, so the hot handler changes that list in place and then
        // calls notifyDataSetChanged.
        recommendAdapter = new RecommendAdapter(recommendList);
        recommendView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
             @Override
             public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 Intent intent = new Intent(context, CommodityDetailActivity.class);
                 intent.putExtra("item_id", recommendList.get(position).getItem_id());
                 startActivity(intent);
             }
         });
    }

    //获取你可能喜欢
    private void requestLikeData(String cid) {
        // Requests ten items from the "api/items" path of the tk_url base, using the page number
        // current at call time.
        HashMap<String, String> map = new HashMap<>();
        map.put("q", getKeyWords);
        map.put("sort_field", getSortField);
        map.put("sort_direction", getSortDirection);
        map.put("cid", cid);
        map.put("pagesize", "10");
        map.put("page", String.valueOf(pageIndex));
        map.put("tag", getTag);
        // The response data is parsed as an ItemsBean, whose item list feeds the grid.
        HttpUtils.post(BaseApplication.appContext.getString(com.ntsshop.jushengzhuan.R.string.diy4), BaseApplication.appContext.getString(com.ntsshop.jushengzhuan.R.string.diy5), getString(com.ntsshop.jushengzhuan.R.string.tk_url) + "api/items", map, context,ItemsBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {//返回数据
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew httpResultNew = (HttpResultNew) iBaseModel;
                    // The handler acts only when what equals 1, the same value passed to post just
                    // before the final true.
                    if (httpResultNew.what == 1) {
                        // Any such result ends both animations and clears the load-more block,
                        // whatever its errcode, so one failed page does not stop later load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isLoadMore = true;
                        if (httpResultNew.getErrcode() == 200) {
                            if (httpResultNew.getData() != null) {
                                ItemsBean itemsBean = (ItemsBean) httpResultNew.getData();
                                // After a refresh, page 1 replaces the old items; after load-more,
                                // page 2 adds up to ten more to the end.
                                if (pageIndex == 1) {
                                    itemsList.clear();
                                }
                                // A null item list leaves the current items in place, but the grid
                                // is still notified.
                                if (itemsBean.getItem() != null) {
                                    itemsList.addAll(itemsBean.getItem());
                                }
                                itemsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed load-more asks for the same page next time.
                            if (pageIndex > 1) pageIndex--;
                            ToastHelper.INSTANCE.shortToast(context, httpResultNew.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * Sends the same parameters to the "api/classhot" path and reads the data as a list of
     * ItemBean; it never ends the refresh animation.
     */
    private void requestHotData(String cid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("q", getKeyWords);
        map.put("sort_field", getSortField);
        map.put("sort_direction", getSortDirection);
        map.put("cid", cid);
        map.put("pagesize", "10");
        map.put("page", String.valueOf(pageIndex));
        map.put("tag", getTag);
        HttpUtils.post(BaseApplication.appContext.getString(com.ntsshop.jushengzhuan.R.string.diy4), BaseApplication.appContext.getString(com.ntsshop.jushengzhuan.R.string.diy5), getString(com.ntsshop.jushengzhuan.R.string.tk_url) + "api/classhot", map, context,ItemBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew httpResultNew = (HttpResultNew) iBaseModel;
                    if (httpResultNew.what == 1) {
                        if (httpResultNew.getErrcode() == 200) {
                            if (httpResultNew.getData() != null) {
                                List<ItemBean> list = (List<ItemBean>) httpResultNew.getData();
                                // An empty result keeps the previous hot items instead of clearing
                                // the strip.
                                if (list.size() > 0) {
                                    recommendList.clear();
                                    recommendList.addAll(list);
                                }
                                recommendAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Only a toast is shown here; pageIndex is left alone.
                            ToastHelper.INSTANCE.shortToast(context, httpResultNew.getMsg());
                        }
                    }
                }
            }
        }, 1, true);
    }

    /**
     * No handling is done for results passed back from the activity.
     */
    @Override
    public void onActivityFragmentResult(String str) {

    }

    /**
     * Drops the cached activity reference when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null) {
            context = null;
        }
    }

    /**
     * Opens the item list screen with title, tag and cid extras; the hot-recommend "more" button
     * calls it.
     */
    private void toCommodityList(String title, String tag, String cid) {
        Intent intent = new Intent(context, CommodityListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("cid", cid);
        startActivity(intent);
    }

    /**
     * Builds the same detail intent that both item click listeners create inline.
     */
    private void toCommodityDetail(String item_id) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra("item_id", item_id);
        startActivity(intent);
    }

    /**
     * Layout whose views initView looks up with findView.
     */
    @Override
    public int getResouceLayoutId() {
        return com.ntsshop.jushengzhuan.R.layout.fragment_orther;
    }
}
