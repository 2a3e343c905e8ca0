/*
 * Shows a paged list of exchange records split into three status tabs, with a header action that
 * clears the records. Picking a tab sets getType and starts a refresh. The refresh empties
 * dataList, resets pageIndex to 1 and calls requestSuperChangeList, while load-more asks for the
 * next page. Each response is appended to dataList, which is the same list the adapter displays,
 * so only a notify is needed afterwards. The confirm dialog sends a clear request for the current
 * type and mold, and on success it starts the same refresh path.
 */
package com.quaderia.activity

import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaderia.adapter.VolumeRecordListAdapter
import com.quaderia.bean.SuperChangeBean
import com.utils.TaoShopHelper

/**
 * 兑换记录列表
 */
class VolumeRecordListActivity : BaseActivity() {

    private var adapter: VolumeRecordListAdapter? = null

    private var promptDialog: CustomDialog? = null

    /**
     * Defaults to "1" and is replaced by a non-empty "mold" intent extra; both the list request
     * and the clear request send it.
     */
    private var getMold = "1"
    private var getType = "1" //1未付款 2未发货3已发货

    private val titleList = listOf("未付款", "已付款未发货", "已发货")
    /**
     * The adapter holds this same list and item clicks index into it, so it is only ever changed
     * in place and never reassigned.
     */
    private val dataList = ArrayList<SuperChangeBean>()
    /**
     * 1-based page number sent to the server: reset to 1 on refresh, raised on load-more, and
     * lowered again when a later page fails.
     */
    private var pageIndex = 1

    /**
     * Stays false while a load-more request is pending, so repeated load-more events cannot skip
     * pages; every response sets it back to true.
     */
    private var isLoadMore = true

    override fun getLayoutResource(): Int = R.layout.activity_volume_record_list

    override fun initView() {
        this.findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE

        // A missing or empty extra keeps the default mold.
        if (!TextUtils.isEmpty(intent.getStringExtra("mold"))) {
            getMold = intent.getStringExtra("mold")
        }

        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.mode = QMUITabSegment.MODE_FIXED
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.setHasIndicator(true)
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.setIndicatorWidthAdjustContent(true)
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultNormalColor(ContextCompat.getColor(mBaseActivity(), R.color.gray_6b))
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultSelectedColor(ContextCompat.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.reset()
        // Tabs are added in titleList order, and the tab listener maps tab index i to type i+1.
        titleList.indices.forEach {
            this.findViewById<QMUITabSegment>(R.id.tabLayout)?.addTab(QMUITabSegment.Tab(titleList[it]))
        }
        // Selecting the first tab matches the default getType of "1".
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.selectTab(0)
        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.notifyDataChanged()

        this.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                GridLayoutManager(mBaseActivity, 1)
    }

    override fun setListener() {
        this.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener { this@VolumeRecordListActivity.finish() }
        this.findViewById<TextView>(R.id.rightText)?.setOnClickListener { promptDialog() }

        this.findViewById<QMUITabSegment>(R.id.tabLayout)?.addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // For example, tab 2 sets type "3"; any other index would leave getType unchanged.
                when (index) {
                    0 -> getType = "1"
                    1 -> getType = "2"
                    2 -> getType = "3"
                }
                try {
                    // Starting a refresh runs the refresh listener, which reloads page 1 for the
                    // new type; this call has no null check, so any exception is caught and
                    // printed.
                    this@VolumeRecordListActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabReselected(index: Int) {}
            override fun onTabUnselected(index: Int) {}
            override fun onDoubleTap(index: Int) {}
        })
    }

    override fun initData() {
        this.findViewById<TextView>(R.id.centerText)?.text = "兑换记录"

        setAdapter()
        initRefresh()
    }

    //适配器
    private fun setAdapter() {
        adapter = VolumeRecordListAdapter(dataList)
        this.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // The detail URL is home_url plus the order path plus the order_id of the clicked record
        // in dataList.
        adapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
                    var weburl = getString(com.bralevo.push.R.string.home_url)
                    weburl += "goldshop/supertlement/order_id/" + dataList[i].order_id
                    TaoShopHelper.openWebView(mBaseActivity, "", weburl)
                }
    }

    private fun initRefresh() {
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // Clearing first removes the previous tab's records before the new request returns.
            dataList.clear()
            adapter?.notifyDataSetChanged()

            pageIndex = 1
            requestSuperChangeList(getType, getMold)
        }
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            // For example, after page 1 a load-more asks for page 2 and closes the gate, and a
            // second event before the reply is ignored.
            if (isLoadMore) {
                pageIndex++
                isLoadMore = false

                requestSuperChangeList(getType, getMold)
            }
        }
    }

    //兑换记录列表
    private fun requestSuperChangeList(type: String, mold: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["page"] = pageIndex.toString()
        map["pagesize"] = "10"
        map["type"] = type
        map["mold"] = mold
        HttpRequest.getSingle().post("need4/superchangelist", map, SuperChangeBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // Runs on both success and failure; both finish calls are made, so whichever
                // indicator is active stops.
                isLoadMore = true
                this@VolumeRecordListActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                this@VolumeRecordListActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (result.errcode == 0) {
                    // An empty page adds nothing but still notifies, so a cleared list is redrawn.
                    val list = result.data as ArrayList<SuperChangeBean>
                    if (!list.isEmpty()) {
                        dataList.addAll(list)
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    // Rolling back means the next load-more asks for the same page again: a failed
                    // page 3 sets pageIndex to 2, and the next attempt requests 3. A failed
                    // refresh keeps page 1.
                    if (pageIndex > 1) pageIndex--
                    Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    //清空订单确认框
    private fun promptDialog() {
        // A new dialog is built on every tap and replaces the earlier reference.
        promptDialog = CustomDialog(mBaseActivity, R.layout.dialog_prompt)
        promptDialog?.setGravity(Gravity.CENTER)
        promptDialog?.show()
        promptDialog?.setText(R.id.prompt_content, "是否清空我的订单？")
        promptDialog?.setText(R.id.prompt_confirm, "确定")
        promptDialog?.setOnItemClickListener(R.id.prompt_cancel) {
            promptDialog?.dismiss()
        }
        promptDialog?.setOnItemClickListener(R.id.prompt_confirm) {
            promptDialog?.dismiss()
            // The clear request uses the currently selected tab's type and the screen's mold.
            requestClean(getType, getMold)
        }
    }

    //清空订单
    private fun requestClean(type: String, mold: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["type"] = type
        map["mold"] = mold
        HttpRequest.getSingle().post("need4/supershopclean", map, String::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    // Refreshing after a successful clear reloads page 1 of the current tab; the
                    // server message is shown whether or not the clear succeeded.
                    this@VolumeRecordListActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                }
                Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

}
