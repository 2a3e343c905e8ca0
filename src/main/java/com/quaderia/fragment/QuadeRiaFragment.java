/*
 * Shows a paged two-column grid of GetSuperItemBean items, filtered by a class id and a fuzzy name
 * that arrive through transmitData. initView must run before initData, because initAdapter and
 * setRefresh use the views it finds. A pull-to-refresh resets to page 1 and clears the list; a
 * load-more moves to the next page; both go through requestGetSuperItem, whose callback ends both
 * animations, reopens load-more and appends the results to the same list the adapter renders.
 * Tapping an item opens VolumeDetailsActivity with that item's id.
 */
package com.quaderia.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.jushengzhuan.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quaderia.activity.VolumeDetailsActivity;
import com.quaderia.adapter.QuadeRiaFragmentAdapter;
import com.quaderia.bean.GetSuperItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuadeRiaFragment extends BaseFragment {

    /**
     * Both filters default to empty strings, so requests made before transmitData, or with no map,
     * send empty values.
     */
    private String getClassId = "";                      //传递的分类id
    private String getLikeName = "";                     //模糊搜索

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QuadeRiaFragmentAdapter adapter;
    private List<GetSuperItemBean> dataList = new ArrayList<>();

    private int pageIndex = 1;
    /**
     * Allows only one load-more request at a time: onLoadMore clears it and every callback sets it
     * again.
     */
    private boolean isLoadMore = true;                              //是否可以加载
    private boolean isVisibleToUser = false;

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_super_volume;
    }

    @Override
    public void transmitData(Map map) {
        // A missing key makes get return null, and toString then throws; the catch swallows it.
        // classid is read first, so it is kept even when only like_name is missing.
        if (map != null){
            try {
                getClassId = map.get("classid").toString();
                getLikeName = map.get("like_name").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.super_volume_refresh);
        recyclerView = findView(com.example.shidiankeji.zhengren.R.id.recyclerView);
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void initData() {
        initAdapter();
        setRefresh();
    }

    @Override
    public void onActivityFragmentResult(String message) {

    }

    private void setRefresh() {

        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and clearing the list before the request lets the callback
                // append page 1 onto an empty list; notifying at once empties the grid while the
                // request runs.
                pageIndex = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestGetSuperItem(getClassId,getLikeName);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLoadMore){
                    // Example: after pages 1 and 2 have loaded, this asks for page 3.
                    pageIndex++;
                    isLoadMore = false;
                    requestGetSuperItem(getClassId,getLikeName);
                }
            }
        });

    }

    private void initAdapter() {
        adapter = new QuadeRiaFragmentAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), VolumeDetailsActivity.class);
                // The adapter renders dataList itself, so the click position indexes it directly.
                intent.putExtra("item_id",dataList.get(position).id);
                startActivity(intent);
            }
        });
    }


    /**
     * 请求列表数据
     */
    public void requestGetSuperItem(String getClassId, String likeName) {

        // Sends the cached account and password with the filters, the current page and a fixed
        // page size of 10.
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("classid",getClassId);              //分类id
        map.put("like_name",likeName);              //模糊搜索
        map.put("page",String.valueOf(pageIndex));      //第几页
        map.put("pagesize","10");

        HttpRequest.getSingle().post("need4/getsuperitem", map, GetSuperItemBean.class, new HttpCallBackListener<List<GetSuperItemBean>>() {
            @Override
            public void onBack(HttpResult<List<GetSuperItemBean>> result) {

                // Both animations are ended whichever action started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // Set before errcode is checked, so a failed request still reopens load-more.
                isLoadMore = true;
                if (result.errcode == 0) {
                    if (result.data != null) {
                        // An empty page adds nothing but still refreshes the grid; null data skips
                        // the refresh.
                        if (result.data.size() > 0) {
                            dataList.addAll(result.data);
                        }
                        adapter.notifyDataSetChanged();
                    }


                } else if (pageIndex > 1) {
                    // A failed load-more asks for the same page next time.
                    pageIndex--;
                }
            }
        });

    }

}
