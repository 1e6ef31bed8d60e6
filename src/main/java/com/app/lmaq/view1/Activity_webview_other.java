/*
 * Shows a remote web page in a WebView under a title bar, with an optional logout row, all driven
 * by the "DATA" bundle of the starting Intent. onCreate copies the URL, title and logout flag into
 * fields, registers with EventBus and asks for any missing runtime permissions. It then runs
 * initView, which sets up the title, buttons and WebView settings, and initData, which loads the
 * page and attaches the clients. Clicks on the back and logout views reach getEvent. A confirmed
 * logout saves the exit through AppUtils, posts ACTION_logout_success and finishes. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.app.lmaq.view1;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

@ContentView(R.layout.a1_activity_webview_other)
public class Activity_webview_other extends BaseActivity {
    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.toNext)
    Button toNext;
    @ViewInject(R.id.mWebview)
    WebView mWebview;
    @ViewInject(R.id.ll_logout)
    LinearLayout ll_logout;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    /**
     * Guards requestPermission so the system is asked at most once per activity instance, even if
     * the method is called again.
     */
    private boolean isPermissionRequested;
    /**
     * Stays empty only when no bundle arrives; a bundle without the "H5_url" key sets it to null,
     * because Bundle.getString returns null for a missing key.
     */
    String H5_url = "";
    String H5_url_title = "";
    /**
     * Boxed Boolean; getBoolean's default of false keeps the logout row hidden when the sender
     * omits "isShow".
     */
    Boolean isShow_logout_bt =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only touches window flags and bar tint, so it does not depend on the injected views.
        setTintColor();
        // Must run before initView and initData, which use the injected fields; it also registers
        // the @Event click handler.
        x.view().inject(this);
        // The fields are filled here, before initView and initData read them.
        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            H5_url = bundle.getString("H5_url");
            H5_url_title = bundle.getString("H5_url_title");
            isShow_logout_bt = bundle.getBoolean("isShow", false);
        }
        // Registration needs at least one @Subscribe method in this class, which onMoonEvent
        // supplies; onDestroy removes it.
        EventBus.getDefault().register(this);
        // The request does not block; initView and initData run at once, and the page loads
        // whether or not the user grants anything.
        requestPermission();
        initView();
        initData();

    }

    /**
     * Only on KitKat and later: makes the status bar translucent, then paints the status and
     * navigation bar areas with color_pinpaise. On older devices it does nothing.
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

    /**
     * OR sets the translucent-status bit and AND with its complement clears it, leaving every
     * other window flag as it was.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The flags changed on winParams take effect only once they are written back to the window
        // here.
        win.setAttributes(winParams);
    }

    /**
     * Runtime checks exist from Marshmallow on. Permissions that are not yet granted are gathered
     * and requested in one call with request code 0. For example, if only the two location
     * permissions are missing, the array passed holds just those two.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isPermissionRequested) {
                Logger.i("检查权限");
                isPermissionRequested = true;
                ArrayList<String> permissionsList = new ArrayList<>();
                String[] permissions = {
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                };
                for (String perm : permissions) {
                    if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        //进入到这里代表没有权限
                        permissionsList.add(perm);
                        Logger.i("meiyou");
                    } else {
                        Logger.i("ok");
                    }
                }
                // When every permission is already granted the list is empty and no dialog is
                // shown.
                if (!permissionsList.isEmpty()) { //未授予的权限
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
                }
            }
        }
    }

    @Override
    public void initView() {
        // The concatenation turns a null title into the text "null" instead of throwing.
        txt_title.setText(""+H5_url_title);
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        // The logout row appears only when the sender put "isShow" as true in the bundle.
        if(isShow_logout_bt){
            ll_logout.setVisibility(View.VISIBLE);
        }else{
            ll_logout.setVisibility(View.GONE);
        }
        WebSettings webSettings = mWebview.getSettings();
        //如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        // The three file settings together keep pages from reading local files through file: URLs.
        webSettings.setAllowFileAccess(false);//设置是否允许WebView使用File协议
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(false);//设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);//设置是否使用内置的缩放机制
        // With LOAD_NO_CACHE, every load, back navigation included, is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        webSettings.setGeolocationEnabled(true);//启用地理定位

        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能

    }

    @Override
    public void initData() {
        Logger.i("URL = "+H5_url);
        mWebview.loadUrl(H5_url);
        //设置Web视图
        mWebview.setWebChromeClient(new GeolocationChromeClient(context));
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.i("内URL = "+request.getUrl());
                    if(String.valueOf(request.getUrl()).startsWith("tel:")){
                        // startsWith has just matched "tel:", so indexOf returns 0 and the cut
                        // starts at index 4; for example "tel:12345" yields "12345", which is
                        // handed to AppUtils.call.
                        String phone =String.valueOf(request.getUrl()).substring(String.valueOf(request.getUrl()).indexOf("tel:")+4,String.valueOf(request.getUrl()).length());
                        AppUtils.call(context, phone);
                        return true;
                    }else{
                        // Any other link is loaded into this same WebView, and true is returned so
                        // the system does not open it elsewhere.
                        view.loadUrl(String.valueOf(request.getUrl()));
                        return true;
                    }

                }
                // On releases before Lollipop the default handling applies.
                return super.shouldOverrideUrlLoading(view, request);

            }
        });
    }

    /**
     * xUtils routes clicks on both ids here; txt_logout is the clickable text inside ll_logout.
     */
    @Event({R.id.toback, R.id.txt_logout})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.txt_logout:
                Dialog_logout();
                break;
        }
    }


    /**
     * Posted MessageEvents are delivered on the main thread and ignored; the method exists so that
     * the register call in onCreate finds a subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from holding this destroyed activity
        // and delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 退出弹出
     *
     */
    public void Dialog_logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.txt_tips));
        builder.setMessage(getResources().getString(R.string.alert_islogout));
        // On confirm, the order is: save the exit through AppUtils, post ACTION_logout_success so
        // other subscribers can react, then close this screen.
        builder.setPositiveButton(getResources().getString(R.string.txt_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //执行确定
                AppUtils.putXML_user_exit(context);
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_logout_success));
                finish();
            }
        });
        // A null listener means "取消" only dismisses the dialog, leaving the user logged in.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

}
