/*
 * Shows a header of category buttons in a five-column grid above a one-column list of accounts. On
 * start the refresh layout auto-refreshes, and its listener empties both lists. `requestClass`
 * then loads the categories, and if at least one arrives, `requestMzAcctList` loads the list for
 * the first category using the intent's type. Tapping a category opens `TorviVelListActivity` with
 * the title, the type and that category's id. Tapping a row opens `BusinessHomePageActivity`. Both
 * adapters wrap the same `ArrayList` instances that the requests fill, so new data appears only
 * after `notifyDataSetChanged`.
 */
package com.torvivel.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvivel.adapter.TorviVelBtnAdapter
import com.torvivel.adapter.TorviVelListAdapter
import com.torvivel.bean.ClassBean
import com.torvivel.bean.MzAcctListBean
import com.bralevo.activity.BusinessHomePageActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.jushengzhuan.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_industry_alliance.*

import java.util.ArrayList
import java.util.HashMap

class TorviVelActivity : BaseActivity() {

    /**
     * Inflated in `initView`. `initAdapter` adds it as the list's header, so it must already exist
     * when `initAdapter` runs.
     */
    private var headerView: View? = null
    private var btnRecyclerView: RecyclerView? = null
    private var btnAdapter: TorviVelBtnAdapter? = null

    /**
     * Default title, kept when the intent's title extra is absent or empty.
     */
    private var getTitle = "行业联盟"
    private var getType = ""
    /**
     * The button adapter is built on this exact instance, so the list is cleared and refilled in
     * place and never reassigned.
     */
    private var btnDataList = ArrayList<ClassBean>()

    override fun getLayoutResource(): Int {
        return R.layout.activity_industry_alliance
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        if (backLayout != null) {
            backLayout.visibility = View.VISIBLE
        }

        // Inflated with no parent because it is attached later as an adapter header; the
        // `InflateParams` suppression on the method covers this null root.
        headerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.header_industry_alliance, null)

        btnRecyclerView = findView(headerView, R.id.btnRecyclerView)
        if (btnRecyclerView != null) {
            // Five columns, so categories wrap into rows of five inside the header.
            btnRecyclerView!!.layoutManager = GridLayoutManager(mBaseActivity(), 5)
        }

        if (recyclerView != null) {
            recyclerView.layoutManager = GridLayoutManager(mBaseActivity(), 1)
        }

    }

    override fun setListener() {
        // 返回
        if (backLayout != null) {
            backLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

    }

    override fun initData() {
        // `TextUtils.isEmpty` treats null and "" alike, so a missing extra leaves the default in
        // place.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        if (centerText != null) {
            centerText.text = getTitle
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
            getType = intent.getStringExtra("type")
        }


        // `initAdapter` attaches the header that holds `btnRecyclerView` before `initBtnAdapter`
        // gives that view its adapter. `initRefresh` runs last because its refresh fills both
        // lists.
        initAdapter()
        initBtnAdapter()
        initRefresh()
    }


    private var mAdapter: TorviVelListAdapter? = null
    private var dataList = ArrayList<MzAcctListBean>()

    private fun initAdapter() {
        mAdapter = TorviVelListAdapter(dataList)
        if (mAdapter != null) {
            mAdapter!!.addHeaderView(headerView)
        }
        if (recyclerView != null) {
            recyclerView.adapter = mAdapter
        }
        if (mAdapter != null) {
            mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    val intent = Intent(mBaseActivity(), BusinessHomePageActivity::class.java)
                    intent.putExtra("businessId", dataList[position].id)
                    startActivity(intent)
                }
            })
        }
    }


    private fun initBtnAdapter() {

        btnAdapter = TorviVelBtnAdapter(btnDataList)
        if (btnRecyclerView != null) {
            btnRecyclerView!!.adapter = btnAdapter
        }
        if (btnAdapter != null) {
            btnAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    val intent =Intent(mBaseActivity(),TorviVelListActivity::class.java)
                    intent.putExtra("title",getTitle)
                    intent.putExtra("type",getType)
                    // The category id is sent under "businessId", which `TorviVelListActivity`
                    // reads back as its class id.
                    intent.putExtra("businessId",btnDataList[position].id)
                    startActivity(intent)
                }
            })
        }
    }


    private var pageIndex = 1
    private var isLoadMore = true


    private fun initRefresh() {
        // 自动刷新
        if (refreshLayout != null) {
            refreshLayout.autoRefresh()
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false)
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // 重置
                    btnDataList.clear()
                    if (btnAdapter != null) {
                        btnAdapter!!.notifyDataSetChanged()
                    }

                    pageIndex = 1
                    dataList.clear()
                    if (mAdapter != null) {
                        mAdapter!!.notifyDataSetChanged()
                    }
                    // The list request is started only from `requestClass`'s success path, so the
                    // account list always follows a completed category load.
                    requestClass()
                }
            })
        }

    }


    @SuppressLint("SetTextI18n")
    private fun requestClass() {

        val map = HashMap<String, String>()

        map.put("username", UserDataCache.getSingle().account)
        map.put("password", UserDataCache.getSingle().password)

        // Credentials are read from `UserDataCache` on every call. `ClassBean::class.java` tells
        // `HttpRequest` how to parse the reply, and the callback casts `result.data` to
        // `ArrayList<ClassBean>`.
        HttpRequest.getSingle().post("need2/class", map, ClassBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                isLoadMore = true
                if (refreshLayout != null) {
                    // The refresh indicator is stopped before `errcode` is checked, so it also
                    // ends on a failed reply.
                    refreshLayout.finishRefresh()
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore()
                }
                // `errcode` 0 means success. Any other value shows `errmsg` as a toast, and both
                // lists stay empty after the refresh's clear.
                if (result.errcode == 0) {
                    val data = result.data as ArrayList<ClassBean>
                    if (data.isNotEmpty()) {
                        btnDataList.addAll(data)
                    }
                    if (btnAdapter != null) {
                        btnAdapter!!.notifyDataSetChanged()
                    }

                    if (btnDataList.isNotEmpty()) {
                        // Only the first category's accounts are loaded. For example, categories
                        // [A, B, C] load the list for A's id. With no categories, no list request
                        // is made.
                        requestMzAcctList(getType, btnDataList[0].id)
                    }

                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)

                }
            }
        })

    }


    @SuppressLint("SetTextI18n")
    private fun requestMzAcctList(getType: String, getClassId: String) {

        val map = HashMap<String, String>()

        map.put("username", UserDataCache.getSingle().account)
        map.put("password", UserDataCache.getSingle().password)
        // This is the intent's type, which is "" when the extra was absent.
        map.put("type", getType)
        map.put("classid", getClassId)

        HttpRequest.getSingle().post("need2/MzacctList", map, MzAcctListBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                if (result.errcode == 0) {
                    val data = result.data as ArrayList<MzAcctListBean>
                    // A reply replaces the list, so one left over from an earlier pull adds no rows twice.
                    dataList.clear()
                    if (data.isNotEmpty()) {
                        dataList.addAll(data)
                    }
                    if (mAdapter != null) {
                        mAdapter!!.notifyDataSetChanged()
                    }

                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)

                }
            }
        })

    }


}
