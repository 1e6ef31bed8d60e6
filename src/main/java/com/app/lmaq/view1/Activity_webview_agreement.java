/*
 * Shows a web page in a WebView under a tinted status bar. The URL, the title and whether to show
 * a logout row arrive in the "DATA" bundle of the starting intent. initView applies these and
 * configures the WebView settings. initData then loads the URL and installs a client that sends
 * tel: links to AppUtils.call and opens a new instance of this screen for links containing
 * cancelagree. Every other link is loaded in the same WebView. The logout row asks for
 * confirmation, then clears the stored user, posts a logout event and finishes.
 */
package com.app.lmaq.view1;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.common.AppUtils;
import com.common.Constant;
import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 协议
 * */
@ContentView(R.layout.a1_activity_webview_other)
public class Activity_webview_agreement extends BaseActivity {
    @ViewInject(R.id.mWebview)
    WebView mWebview;
    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toNext)
    Button toNext;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.ll_logout)
    LinearLayout ll_logout;

    private boolean isPermissionRequested;// 是否赋予权限
    /**
     * Registered on the bus, but ignores every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTintColor();
        x.view().inject(this);
        // A missing bundle leaves the defaults: empty URL and title, with the logout row hidden.
        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            H5_url = bundle.getString("H5_url");
            H5_url_title = bundle.getString("H5_url_title");
            isShow_logout_bt = bundle.getBoolean("isShow", false);
        }
        EventBus.getDefault().register(this);
        initView();
        initData();
    }
    private void setTintColor() {
        // Android 4.4 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);// 设置状态栏全透明
            SystemBarTintManager tintManager = new SystemBarTintManager(this);// 再用SytemBarTintManager 去处理 自己的需要样式
            tintManager.setStatusBarTintEnabled(true);//状态栏
            tintManager.setNavigationBarTintEnabled(true);//虚拟键
            tintManager.setTintColor(getResources().getColor(R.color.color_pinpaise));
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared, and other window flags are kept. For
        // example, flags 0 with on true become FLAG_TRANSLUCENT_STATUS.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //定位权限
    private void requestPermission() {
        // 6.0以上 动态检查 6.0以下 不检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPermissionRequested) {
            Logger.i("检查权限");
            isPermissionRequested = true;
            ArrayList<String> permissionsList = new ArrayList<>();
            String[] mpermissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, };
            for (String perm : mpermissions) {
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
                    permissionsList.add(perm);
                    Logger.i("meiyou");
                } else {
                    Logger.i("ok");
                }
            }
            if (!permissionsList.isEmpty()) { // 请求权限 方法
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
            }
        }
    }
    /**
     * Defaults used when no bundle is passed. onCreate fills them before initView and initData
     * read them.
     */
    String H5_url = "";
    String H5_url_title = "";
    Boolean isShow_logout_bt = false;
    @Override
    public void initView() {
        txt_title.setText("" + H5_url_title);
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        // The logout row shows only when the caller passed isShow as true.
        if (isShow_logout_bt) {
            ll_logout.setVisibility(View.VISIBLE);
        } else {
            ll_logout.setVisibility(View.GONE);
        }

        // JavaScript, window opening, file access, geolocation and DOM and database storage are
        // turned on. Zoom support is off, and the cache is bypassed so each load goes to the
        // network.
        WebSettings mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        //设置缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //获取地理位置参数
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setDomStorageEnabled(true); // 开启本地DOM存储
        mWebSettings.setDatabaseEnabled(true);
    }

    @Override
    public void initData() {
        Logger.i("URL = " + H5_url);
        mWebview.loadUrl(H5_url);
        // 设置地理位置权限
        mWebview.setWebChromeClient(new GeolocationChromeClient(context));
        //判断是H5还是native界面
        mWebview.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 21 and above, every link is handled here and consumed. Older versions
                // fall through to the default handling.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//5.0以上
                    Logger.i("内URL = " + request.getUrl());
                    if (String.valueOf(request.getUrl()).startsWith("tel:")) {// 电话号码
                        String tel_tag = "tel:";
                        // Takes everything after the first "tel:" (for example, tel:123 gives 123)
                        // and hands it to AppUtils.call.
                        String phone = String.valueOf(request.getUrl()).substring((String.valueOf(request.getUrl()).indexOf(tel_tag) + tel_tag.length()), String.valueOf(request.getUrl()).length());
                        AppUtils.call(context, phone);
                        return true;
                    } else if (String.valueOf(request.getUrl()).indexOf("cancelagree") >= 0) {// 注销 协议
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putString("H5_url", "https://docs.example/doc/appPolicy/LogoffAgreement.html");
                        bundle.putString("H5_url_title", "" + getResources().getString(R.string.myself_yinsi_infocancel_str));
                        intent.putExtra("DATA", bundle);
                        intent.setClass(context, Activity_webview_agreement.class);
                        startActivity(intent);
                        return true;
                    } else {
                        // Loading the link here and returning true keeps navigation inside this
                        // WebView.
                        view.loadUrl(String.valueOf(request.getUrl()));// 在本App页面 中 跳转 web
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * toback closes the page, while txt_logout asks for confirmation before logging out.
     */
    @Event(value = {R.id.toback, R.id.txt_logout})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback://返回
                closeActivity();// 关闭
                break;
            case R.id.txt_logout://退出登陆
                Dialog_logout();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Only the positive button acts: it clears the stored user, posts ACTION_logout_success for
     * other screens, and finishes this one. Cancel just closes the dialog.
     */
    public void Dialog_logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.txt_tips));
        builder.setMessage(getResources().getString(R.string.alert_islogout));
        builder.setPositiveButton(getResources().getString(R.string.txt_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.putXML_user_exit(context);// 退出用户delete 指令
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_logout_success));// 通知 退出登陆
                finish();// 关闭
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
