/*
 * Shows the signed-in user's account details and sends taps on its rows and buttons to other
 * screens or web pages. onCreate binds the views, attaches this activity as click listener to
 * eight of them, then sets up pull-to-refresh with auto refresh turned on. Each refresh asks
 * UserDataCache to reload, and 2500 ms later a delayed message makes the handler stop the refresh
 * indicator and copy the cached account, balance, expiry and points into the text views. Logout
 * clears the cache and preferences, then restarts at the login screen in a fresh task.
 */
package com.bralevo.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.bumptech.glide.Glide
import com.bralevo.activity.manager.ManagerStoreLoginActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.refreshview.XRefreshView
import com.bralevo.lib.util.EncryptionUtil
import com.ntsshop.jushengzhuan.R
import com.taokeshop.utils.GlideCircleTransform
import com.utils.TaoShopHelper
import com.webview.activity.WebViewActivity

/**
 * 个人中心
 */
class PersonalCenterActivity : BaseActivity(), View.OnClickListener {

    /**
     * Pull-to-refresh container; the handler calls completeRefresh on it, so initView must have
     * set it before any message arrives.
     */
    private var xRefreshView: XRefreshView? = null
    private var head_image: ImageView? = null
    private var user_name: TextView? = null
    private var userGold: TextView? = null
    private var time: TextView? = null
    private var exchange_order: LinearLayout? = null
    private var single_query: LinearLayout? = null
    private var recommen: LinearLayout? = null
    private var feed_back: LinearLayout? = null
    private var valid_query: LinearLayout? = null
    private var login_out: Button? = null
    private var card_recharge: TextView? = null
    private var tvCoin: TextView? = null
    private var online_recharge: LinearLayout? = null
    /**
     * Starts empty and is filled by the handler with the encoded account on each refresh message.
     */
    private var username = ""
    private var promptDialog: CustomDialog? = null

    // 下拉刷新结束后刷新用户信息
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The refresh indicator is stopped for a message of any what value, before the what
            // check below.
            xRefreshView!!.completeRefresh()
            // Only onRefresh sends messages, and it always sends what 1, so this branch runs after
            // every refresh.
            if (msg.what == 1) {
                // The avatar always comes from the launcher drawable, not from user data, cropped
                // to a circle by GlideCircleTransform.
                Glide.with(context)
                        .load(R.drawable.ic_launcher)
                        .transform(GlideCircleTransform(context))
                        .into(head_image)
                username = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().account)
                user_name?.text = "账号：" + UserDataCache.getSingle().account
                card_recharge?.text = "购物余额：" + UserDataCache.getSingle().userInfo.exchange_balance
                // The same exchange_balance value feeds both card_recharge and tvCoin, each with
                // its own label prefix.
                tvCoin?.text = "余额：" + UserDataCache.getSingle().userInfo.exchange_balance
                time?.text = "有效期：" + UserDataCache.getSingle().userInfo.expdate
                userGold?.text = "喜豆：" + UserDataCache.getSingle().userInfo.point
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView, because findView looks the ids up in it.
        setContentView(R.layout.activity_personal_center)
        initView()
        // setListener and initData dereference fields with !!, so both must run after initView or
        // they throw NullPointerException.
        setListener()
        initData()
    }


    private fun initView() {
        // A line throws ClassCastException if the layout declares another view type for its id.
        xRefreshView = findView(R.id.personal_center_refresh)
        head_image = findView(R.id.personal_center_head_image)
        user_name = findView(R.id.personal_center_user_name)
        userGold = findView(R.id.userGold)
        time = findView(R.id.personal_center_time)

        exchange_order = findView(R.id.personal_center_exchange_order)
        single_query = findView(R.id.personal_center_single_query)
        recommen = findView(R.id.personal_center_recommen)
        feed_back = findView(R.id.personal_center_feed_back)
        valid_query = findView(R.id.personal_center_valid_query)
        login_out = findView(R.id.personal_center_login_out)
        card_recharge = findView(R.id.personal_center_card_recharge)
        tvCoin = findView(R.id.tv_coin)
        online_recharge = findView(R.id.personal_center_online_recharge)
    }

    private fun setListener() {
        exchange_order!!.setOnClickListener(this)
        single_query!!.setOnClickListener(this)
        recommen!!.setOnClickListener(this)
        feed_back!!.setOnClickListener(this)
        valid_query!!.setOnClickListener(this)
        login_out!!.setOnClickListener(this)
        online_recharge!!.setOnClickListener(this)
        card_recharge!!.setOnClickListener(this)
    }

    private fun initData() {
        initRefresh()
    }

    /**
     * The checks are separate ifs compared against each stored view; a view that matches no field
     * does nothing.
     */
    override fun onClick(view: View) {
        if (view == exchange_order) {
            startActivity(Intent(context, ManagerStoreLoginActivity::class.java))
        }
        if (view == single_query) {
            // Opens RechargeActivity with no extras, unlike the card_recharge branch below, which
            // passes a title.
            startActivity(Intent(context, RechargeActivity::class.java))
        }
        if (view == recommen) {
            // The guide URL is built from two string resources: tk_url as the base and diy4 as the
            // app_id query value.
            TaoShopHelper.openWebView(context, "用户指南", "${getString(R.string.tk_url)}/mdschool/index.html?app_id=${getString(R.string.diy4)}")
        }
        if (view == feed_back) {
            startActivity(Intent(context, MyCouponActivity::class.java))
        }
        if (view == valid_query) {
            TaoShopHelper.openWebView(context, "", "http://admin-portal.example:2016/admin/login")
        }
        if (view == login_out) {
            logout()
        }
        if (view == card_recharge) {
            val intent = Intent(context, RechargeActivity::class.java)
            intent.putExtra("title", "充值卡充值")
            startActivity(intent)
        }
        if (view == online_recharge) {
            TaoShopHelper.openWebView(context, "", "http://query-portal.example/appzquery/login")
        }
    }

    /**
     * 初始化下拉刷新
     */
    private fun initRefresh() {
        xRefreshView!!.setPullRefreshEnable(true)
        // Load-more is turned off, which is why onLoadMore below is empty.
        xRefreshView!!.setPullLoadEnable(false)
        // Auto refresh makes the view start a refresh by itself, so onRefresh fills the screen on
        // first show without a pull.
        xRefreshView!!.setAutoRefresh(true)
        xRefreshView!!.setXRefreshViewListener(object : XRefreshView.XRefreshViewListener {
            override fun onRelease(direction: Float) {
            }

            override fun onHeaderMove(headerMovePercent: Double, offsetY: Int) {

            }

            override fun onLoadMore(isSilence: Boolean) {
            }

            override fun onRefresh() {
                UserDataCache.getSingle().refreshData(this@PersonalCenterActivity)
                // The screen is updated after a fixed 2500 ms; nothing here waits on a result from
                // refreshData, so it shows whatever the cache holds at that moment.
                handler.sendEmptyMessageDelayed(1, 2500)
            }
        })
    }

    override fun onDestroy() {
        // A refresh message still pending must not fill the views of a closed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 登出操作，该过程按同步顺序执行
     */
    private fun logout() {
        //LinPhone注销并退出服务
        LinphoneHelper.exit()
        //清除缓存数据
        UserDataCache.getSingle().clearAll()
        //清除SharedPreference
        PreferenceUtils.clearPref(context)
        //跳转到登录页面
        startActivity(Intent(context, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        // The login screen was started with CLEAR_TASK plus NEW_TASK, which removes the existing
        // task's activities so Back cannot return here; finish also ends this instance at once.
        finish()
        //清除WebView缓存
        WebViewActivity.clearWebViewCache()
    }
}
