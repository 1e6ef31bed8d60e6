/*
 * Hosts an H5 page in a dsbridge DWebView and exposes a JsApi instance to the page's JavaScript.
 * The page URL comes from "H5_url" in the "DATA" bundle, and a value without "http" is prefixed
 * with the fixed app host. A custom WebViewClient dials tel: links, closes the screen on URLs
 * containing "closeWebview", sends links to other hosts to an external app, and loads same-host
 * links in place. Back finishes the screen and posts a fragment-switch event, and onDestroy posts
 * a refresh event. A separate callback decodes a member-info response and stores the user data
 * when icon is 1.
 */
package com.app.lmaq.view1;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.JsApi;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.a1_regin_bean;
import com.common.AppUtils;
import com.common.Constant;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.utils.T;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * 开发者调试方法：DWebView.setWebContentsDebuggingEnabled(true)是在API 19添加的方法，作用是允许开发人员可以在 Chrome 的开发者工具
 * 中调试 WebView。
 * 使用方法：在 Chrome 浏览器中输入chrome://inspect/#devices ，就可以找对相应的 WebView 进行调试啦！
 */
@ContentView(R.layout.a1_activity_dwebview_main)
public class Activity_dwebview_main extends BaseActivity {

    @ViewInject(R.id.toNext)
    Button toNext;
    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.dWebview)
    DWebView dWebView;

    String H5_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTintColor();
        x.view().inject(this);
        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            H5_url = bundle.getString("H5_url");
        }
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * From API 19, makes the status bar translucent and tints both the status and navigation bars
     * with color_pinpaise.
     */
    private void setTintColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.color_pinpaise));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Passing true ORs the translucent-status bit into the window flags, and passing false
        // clears only that bit with AND-NOT, leaving the other flags unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void initView() {
        txt_title.setText("");

        // This static switch turns on Chrome remote debugging for every WebView in the app
        // process, not just this one.
        DWebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = dWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        // LOAD_NO_CACHE makes every load go to the network rather than reuse cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        dWebView.setWebChromeClient(new WebChromeClient());

        JsApi jsApi = new JsApi(this);
        // Registers jsApi with dsbridge under the name "this", so scripts on the loaded page can
        // call its methods.
        dWebView.addJavascriptObject(jsApi, "this");
    }

    @Override
    public void initData() {
        Logger.i("URL = " + H5_url);
        if (H5_url.indexOf("http") < 0) {
            Logger.i("缺少http");
            H5_url = "https://app-host.example" + H5_url;
        } else {
            Logger.i("url正常");
        }
        dWebView.loadUrl(H5_url);

        // The client is attached after loadUrl, so the initial load is not routed through
        // shouldOverrideUrlLoading.
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//大于5.0使用此方法
                    Logger.i("内URL = " + request.getUrl());
                    //返回true表示由应用自行处理该链接
                    if (String.valueOf(request.getUrl()).startsWith("tel:")) {
                        // Keeps everything after "tel:". For example, "tel:10086" passes "10086"
                        // to AppUtils.call.
                        String toReplace = String.valueOf(request.getUrl()).substring(
                                String.valueOf(request.getUrl()).indexOf("tel:") + 4,
                                String.valueOf(request.getUrl()).length());
                        AppUtils.call(context, toReplace);
                        return true;
                    } else if (String.valueOf(request.getUrl()).indexOf("closeWebview") >= 0) {
                        closeWebViewPage();
                        return true;
                    } else if (!Uri.parse(H5_url).getHost().equals(request.getUrl().getHost())) {// 站外链接交给浏览器打开, 不带 JsApi
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                        } catch (ActivityNotFoundException e) {
                            Logger.e(e.getMessage());
                        }
                        return true;
                    } else {
                        // Same-host links are loaded into this view explicitly, and the method
                        // still returns true at the end.
                        view.loadUrl(String.valueOf(request.getUrl()));
                    }
                } else {// 否则都使用 false 表示使用webview打开
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }
        });
    }

    /**
     * Finishes the activity held in context, then posts ACTION_to_fragment_lecturehall_enter so a
     * subscriber can switch to that fragment.
     */
    public void jumpPage() {
        ((Activity) context).finish();
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_lecturehall_enter));
    }

    public void jumpPage_toUnittestlist() {
        ((Activity) context).finish();
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_unittestlist));
    }

    public void closeWebViewPage() {
        // Passes this class's simple name to closeOtherActivity and then closes this screen
        // itself.
        closeOtherActivity("Activity_dwebview_main");
        closeActivity();
    }

    @Event({R.id.toback, R.id.toNext})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                jumpPage();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {

    }

    @Override
    protected void onDestroy() {
        // The refresh event is posted before unregistering, while this activity is still
        // subscribed, though its empty handler ignores it.
        EventBus.getDefault().post(new MessageEvent(Constant.ACTION_reflash_lec));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 用户信息
     */
    StringCallback do_URL_getmember = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Logger.e(e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // The response body is decoded with AppUtils.getDecodeString before Gson parses it.
            // Only icon == 1 stores bean.data as the logged-in user, and a parse exception shows
            // the retry toast instead.
            response = AppUtils.getDecodeString(response);

            try {
                a1_regin_bean bean = new Gson().fromJson(response, a1_regin_bean.class);
                if (bean.icon == 1) {
                    AppUtils.putXML_user_login(bean.data, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };

    private void toNet_URL_getmember() {
        // hud is shown here and dismissed in do_URL_getmember.onResponse.
        hud.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device_number", "YOUR_DEVICE_NUMBER");
            params.put("device_type", "1");
            params.put("token", "token");
            params.put("member_id", AppUtils.getUserID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i("https://app-host.example/interface/getmember");
        Logger.i("" + params);
        HttpUtils.http_post_string("https://app-host.example/interface/getmember", params.toString(), do_URL_getmember);
    }

}
