/*
 * Shows search results grouped by category, with the screen title set to the keyword passed in
 * through the intent. It first fetches the category list. It then builds one QuadeRiaFragment per
 * category and gives each one that category's id and the keyword. Finally it links a ViewPager and
 * TabLayout to the fragments. No pager content exists until the category request succeeds with at
 * least one entry.
 */
package com.quaderia.activity

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.jushengzhuan.R
import com.quaderia.adapter.TabLayoutAdapter
import com.quaderia.bean.GetSuperClassBean
import com.quaderia.fragment.QuadeRiaFragment
import com.utils.ToastHelper

/**
 * 搜索
 */
class VolumeSearchActivity : BaseActivity() {

    private var tabLayoutAdapter: TabLayoutAdapter? = null

    /**
     * Stays empty unless the "keyWords" extra is non-empty; it is sent to every fragment as
     * like_name.
     */
    private var getKeyWords = ""
    private val titleList = ArrayList<GetSuperClassBean>()
    private val fragmentList = ArrayList<Fragment>()

    override fun getLayoutResource(): Int = R.layout.activity_volume_search

    override fun initView() {
        this.findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
    }

    override fun setListener() {
        this.findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener { this@VolumeSearchActivity.finish() }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(this.intent.getStringExtra("keyWords"))) {
            getKeyWords = this.intent.getStringExtra("keyWords")
        }

        this.findViewById<TextView>(R.id.centerText)?.text = getKeyWords

        requestGetSuperClass()
    }

    //获取分类
    private fun requestGetSuperClass() {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("need4/getsuperclass", map, GetSuperClassBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    val list = result.data as ArrayList<GetSuperClassBean>
                    // The titles are replaced rather than appended, so a second response does not
                    // duplicate tabs.
                    titleList.clear()
                    titleList.addAll(list)
                    if (titleList.size > 0) {
                        // The fragments are rebuilt in the same order as titleList, so pager
                        // position i pairs category i with its fragment.
                        fragmentList.clear()
                        for (i in 0 until titleList.size) {
                            val fragment = QuadeRiaFragment()
                            // This local map shadows the request map above and holds only that one
                            // fragment's arguments.
                            val map = HashMap<String, String>()
                            map["classid"] = titleList[i].id
                            map["like_name"] = getKeyWords
                            fragment.transmitData(map)
                            fragmentList.add(fragment)
                        }

                        // One or two categories share the width as fixed tabs; three or more, for
                        // example five, switch to scrollable tabs.
                        if (titleList.size <= 2) {
                            this@VolumeSearchActivity.findViewById<TabLayout>(R.id.tabLayout)?.tabMode = TabLayout.MODE_FIXED
                        } else {
                            this@VolumeSearchActivity.findViewById<TabLayout>(R.id.tabLayout)?.tabMode = TabLayout.MODE_SCROLLABLE
                        }

                        tabLayoutAdapter = TabLayoutAdapter(supportFragmentManager, titleList, fragmentList)
                        // Keeps one page on each side of the current one alive.
                        this@VolumeSearchActivity.findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
                        this@VolumeSearchActivity.findViewById<ViewPager>(R.id.viewPager)?.adapter = tabLayoutAdapter
                        // setupWithViewPager builds the tabs from the pager's adapter, so the
                        // adapter must be set before this call.
                        this@VolumeSearchActivity.findViewById<TabLayout>(R.id.tabLayout)?.setupWithViewPager(this@VolumeSearchActivity.findViewById(R.id.viewPager))
                        this@VolumeSearchActivity.findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
                        tabLayoutAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // On failure the tabs and pager stay empty and only the server message is
                    // shown.
                    ToastHelper.shortToast(mBaseActivity, result.errmsg)
                }
            }
        })
    }

}
