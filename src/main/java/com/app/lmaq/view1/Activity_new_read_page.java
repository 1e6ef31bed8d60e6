/*
 * Shows a page with a back button and a WebView that loads a bundled HTML page from the app's
 * assets. onCreate injects the layout and fields through xUtils. initView then configures the
 * WebView settings before initData loads the page, so the first load already uses them. Tapping
 * toback closes the screen through closeActivity.
 */
package com.app.lmaq.view1;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @文件名 Activity_new_read_page
 */
@ContentView(R.layout.a1_activity_new_read_page)
public class Activity_new_read_page extends BaseActivity{

    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.mWebview)
    WebView mWebview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the ViewInject fields. initView and initData both dereference those
        // fields, so injection has to run before them.
        x.view().inject(this);
        initView();
        initData();
    }

    /**
     * 绑定子视图
     */
    @Event(value = {R.id.toback})
    private void getEvent(View view){
        // Only toback is registered for clicks, so it is the one case handled.
        switch (view.getId()){
            case R.id.toback:
                closeActivity();
                break;
        }
    }

    /**
     * 初始化视图
     */
    public void initView(){
        // Here the title bar shows the back arrow and hides the close icon. txt_title keeps
        // whatever text the layout gives it.
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);


        // Every setting below is applied before loadUrl in initData, so scripts, DOM storage and
        // database storage are already on when the page first runs.
        WebSettings wb = mWebview.getSettings();
        wb.setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
        wb.setJavaScriptCanOpenWindowsAutomatically(true);
        wb.setAllowFileAccess(true);                                //设置可以访问文件
        wb.setSupportZoom(false);                                   //是否可以缩放，默认true
        wb.setBuiltInZoomControls(true);                            //是否显示缩放按钮，默认false
        // LOAD_NO_CACHE makes each load skip the WebView cache and read the page from its source.
        wb.setCacheMode(WebSettings.LOAD_NO_CACHE);                 //缓存模式
        wb.setGeolocationEnabled(true);                             //启用地理定位
        wb.setDomStorageEnabled(true);                              // 启用或禁用DOM缓存
        wb.setDatabaseEnabled(true);                                // 启用或禁用数据库
    }

    /**
     * 初始化数据
     */
    public void initData(){
        mWebview.loadUrl("file:///android_asset/new_read_page.html");
    }
}
