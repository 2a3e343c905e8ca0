/*
 * Loads one product's details by the item_id extra and then runs an exchange flow for it. The
 * detail callback fills the views, renders the HTML description in a WebView, and stores
 * superItemDetailBean and the is_remark flag. The confirm button is ignored until the details have
 * loaded; after that it requests the user's address. A found address leads either to a remark
 * input dialog or straight to the exchange request, according to the flag. A missing address opens
 * a profile page instead. A successful exchange opens a web page built from the returned order id.
 * Every request shows a progress dialog and cancels it as soon as its callback runs, whatever the
 * outcome.
 */
package com.quaderia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ToastUtil;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.bean.SuperExchangeBean;
import com.quaderia.bean.SuperItemDetailBean;
import com.quaderia.bean.UserAddressBean;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class VolumeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView exchange_details_image;
    private TextView exchange_details_title;
    private TextView exchange_details_price;
    private TextView exchange_details_number;
    private TextView exchange_details_fee;
    private TextView exchange_details_sales;
    private TextView exchange_details_old_price;
    private WebView webView;
    private TextView exchange_details_confirm;

    private CustomDialog promptDialog; // 提示框
    private CustomDialog inputDialog; // 输入框
    private CustomDialog exchangeResultDialog; // 兑换结果框

    /**
     * Taken from the "item_id" extra and reused for the exchange request; a missing extra gives
     * null, which is sent as the item_id parameter.
     */
    private String getItemId = ""; // 获取商品id
    /**
     * Copied from the detail response. "0" routes to the remark input dialog and "1" sends the
     * exchange with an empty remark; any other value does nothing after an address is found.
     */
    private String getIsRemark = ""; // 是需要添加备注

    /**
     * Stays null until a detail request succeeds; onClick checks it, so the address and exchange
     * steps never run without it.
     */
    private SuperItemDetailBean superItemDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_details);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        addBackListener();
        this.exchange_details_image = findViewById(R.id.exchange_details_image);
        // Both width and height are set to the screen width, making the product image a square as
        // wide as the screen.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(exchange_details_image.getLayoutParams());
        param.width = GlobalData.getInstance().screenData.getScreenWidth();
        param.height = GlobalData.getInstance().screenData.getScreenWidth();
        this.exchange_details_image.setLayoutParams(param);
        this.exchange_details_title = findViewById(R.id.exchange_details_title);
        this.exchange_details_price = findViewById(R.id.exchange_details_price);
        this.exchange_details_number = findViewById(R.id.exchange_details_number);
        this.exchange_details_fee = findViewById(R.id.exchange_details_fee);
        this.exchange_details_sales = findViewById(R.id.exchange_details_sales);
        this.exchange_details_old_price = findViewById(R.id.exchange_details_old_price);
        this.webView = findViewById(R.id.exchange_details_web);
        this.exchange_details_confirm = findViewById(R.id.exchange_details_confirm);
    }

    private void setListener() {
        this.exchange_details_confirm.setOnClickListener(this);
    }

    private void initData() {
        setMidTitle("兑换详情");
        getItemId = getIntent().getStringExtra("item_id");
        requestSuperItemDetail(getItemId);
    }

    private void initWeb(String html) {
        // The HTML is loaded before the settings below are applied; the base URL is null, so
        // relative links in the content have no host to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setDefaultTextEncodingName("UTF-8");
        // Wide viewport together with overview mode shrinks wide HTML content to fit the screen
        // width.
        settings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked inside the description load in this same WebView; returning true
                // tells the WebView the app has handled the URL itself.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    // 商品详情
    public void requestSuperItemDetail(String getId) {
        showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("item_id", getId);
        HttpRequest.getSingle().post("need4/superitemdetail", params, SuperItemDetailBean.class, new HttpCallBackListener<SuperItemDetailBean>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onBack(HttpResult<SuperItemDetailBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    superItemDetailBean = result.data;
                    if (superItemDetailBean != null) {
                        // Glide loads the image URL into the square ImageView; context comes from
                        // BaseActivity and is cast to Activity for Glide.
                        Glide.with((Activity) context).load(superItemDetailBean.img).into(exchange_details_image);
                        exchange_details_title.setText(superItemDetailBean.name);
                        // The price line joins the gold and money fields into one text, with
                        // spaces between the two amounts.
                        exchange_details_price.setText("喜豆：" + superItemDetailBean.gold + "     现金：" + superItemDetailBean.money);
                        exchange_details_number.setText("库存：" + superItemDetailBean.number);
                        getIsRemark = superItemDetailBean.is_remark;
                        // Without content the WebView is never set up and stays blank.
                        if (superItemDetailBean.content != null) {
                            initWeb(superItemDetailBean.content);
                        }
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    // 兑换请求
    public void requestSuperExchange(String getId, String addressId, String content) {
        showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("item_id", getId); // 商品id
        params.put("address_id", addressId); // 地址列表id
        params.put("remark", content); // 留言
        HttpRequest.getSingle().post("need4/superexchange", params, SuperExchangeBean.class, new HttpCallBackListener<SuperExchangeBean>() {
            @Override
            public void onBack(HttpResult<SuperExchangeBean> result) {
                // Cancelled before anything else, so the progress dialog closes on both success
                // and error paths.
                cancelProgressDialog();
                if (result.errcode == 0) {
                    SuperExchangeBean bean = result.data;
                    // Only a non-empty orderId opens the result page; the URL is the home_url
                    // string resource, a fixed path, then the order id. When orderId is empty,
                    // nothing on screen changes after the dialog closes.
                    if (!TextUtils.isEmpty(bean.orderId)) {
                        String str = getString(com.bralevo.push.R.string.home_url) + "goldshop/supertlement/order_id/" + bean.orderId;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("url", str);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    // 地址列表
    public void requestUserAddress() {
        showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need3/useraddress", params, UserAddressBean.class, new HttpCallBackListener<UserAddressBean>() {
            @Override
            public void onBack(HttpResult<UserAddressBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    UserAddressBean bean = result.data;
                    // A non-empty address_id means the user has an address on file, and the flow
                    // continues according to getIsRemark.
                    if (!TextUtils.isEmpty(bean.address_id)) {
                        String messgae = "你即将花费" + superItemDetailBean.money + "兑换该产品？";
                        if ("0".equals(getIsRemark)) {
                            inputDialog(bean.address_id);
                        } else if ("1".equals(getIsRemark)) {
                            requestSuperExchange(getItemId, bean.address_id, "");
                        }
                    } else {
                        // Without an address, bean.msg is shown, then a profile page is opened.
                        // Its sign is the MD5 of the package id, account and manager key joined by
                        // commas, and the URL carries aid, username and sign as path segments.
                        ToastUtil.show(bean.msg);
                        String sign = EncryptionUtil.md5Encode(AppInfoUtil.getInstance().getPackageId() + "," + UserDataCache.getSingle().getAccount() + "," + AppInfoUtil.getInstance().getMain_manager_key());
                        String url = GlobalData.getInstance().appInfoUtil.getHostUrl() + "/sync/personInfo/aid/" + AppInfoUtil.getInstance().getPackageId() + "/username/" + UserDataCache.getSingle().getAccount() + "/sign/" + sign;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", "订单管理");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and only once details have loaded, so
        // superItemDetailBean is non-null when the address callback reads it.
        if (v == exchange_details_confirm) {
            if (superItemDetailBean != null) {
                requestUserAddress();
            }
        }
    }

    // 提示框
    private void promptDialog(String content, final String addressId) {
        // A new dialog is built each call and replaces the field. Cancel only closes it; confirm
        // closes it and then follows the same is_remark routing as the address callback.
        promptDialog = new CustomDialog(context, R.layout.dialog_exchange_details_prompt);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();
        promptDialog.setText(R.id.prompt_msg, content);
        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                if ("0".equals(getIsRemark)) {
                    inputDialog(addressId);
                } else if ("1".equals(getIsRemark)) {
                    requestSuperExchange(getItemId, addressId, "");
                }
            }
        });
    }

    // 输入框
    private void inputDialog(final String addressId) {
        // A new dialog replaces the field on each call; the addressId parameter is final so the
        // confirm listener can send it with the request.
        inputDialog = new CustomDialog(context, R.layout.dialog_exchange_details_input);
        inputDialog.setGravity(Gravity.CENTER);
        inputDialog.show();
        inputDialog.setOnItemClickListener(R.id.input_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.setOnItemClickListener(R.id.input_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputDialog.getText(R.id.input_address);
                // An empty remark keeps the dialog open and shows a toast; otherwise the exchange
                // is sent with the typed remark before the dialog is dismissed.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入商品备注");
                } else {
                    requestSuperExchange(getItemId, addressId, content);
                    inputDialog.dismiss();
                }
            }
        });
    }

    // 兑换结果
    private void exchangeResultDialog(String getMessage) {
        // Shows the given message in a centred dialog whose only button closes it.
        exchangeResultDialog = new CustomDialog(context, R.layout.dialog_exchange_result);
        exchangeResultDialog.setGravity(Gravity.CENTER);
        exchangeResultDialog.show();
        exchangeResultDialog.setText(R.id.exchange_result_msg, getMessage);
        exchangeResultDialog.setOnItemClickListener(R.id.exchange_result_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeResultDialog.dismiss();
            }
        });
    }

}
