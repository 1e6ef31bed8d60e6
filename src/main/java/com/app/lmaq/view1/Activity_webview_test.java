/*
 * Reuses the agreement layout to show one of several bundled asset pages, chosen by the integer
 * "testindex" in the "DATA" bundle, with JavaScript turned on. The title is always the
 * user-agreement string. The back and next buttons act as on the agreement screen: next saves the
 * readme flag, opens Activity_home and finishes.
 */
package com.app.lmaq.view1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.app.lmaq.Activity_home;
import com.common.AppUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_webview_readme)
public class Activity_webview_test extends BaseActivity {
    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.toNext)
    Button toNext;
    @ViewInject(R.id.mWebview)
    WebView mWebview;
    @ViewInject(R.id.txt_title)
    TextView txt_title;

    /**
     * Stays 0, the agreement page, when no bundle arrives; getInt also gives 0 when the key is
     * missing.
     */
    int testindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            testindex = bundle.getInt("testindex");
        }
        initView();
        initData();
    }

    @Override
    public void initView() {
        // The title does not follow testindex, so every page shows under the user-agreement title.
        txt_title.setText(getString(R.string.txt_useragreement));


        //获得WebSettings对象
        WebSettings webSettings = mWebview.getSettings();
        //如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
    }

    @Override
    public void initData() {
        // Indexes 1, 4 and 5 open the same page. Any value outside 0 to 5 matches no case, so
        // nothing is loaded and the WebView stays blank.
        switch (testindex){
            case 0:
                mWebview.loadUrl("file:///android_asset/user_agreement.html");
                break;
            case 1:
                mWebview.loadUrl("file:///android_asset/pages/views/anquanxinyongzhi.html");
                break;
            case 2:
                mWebview.loadUrl("file:///android_asset/pages/views/anquanxinyongzhijilu.html");
                break;
            case 3:
                mWebview.loadUrl("file:///android_asset/pages/views/xinyongzhi.html");
                break;
            case 4:
                mWebview.loadUrl("file:///android_asset/pages/views/anquanxinyongzhi.html");
                break;
            case 5:
                mWebview.loadUrl("file:///android_asset/pages/views/anquanxinyongzhi.html");
                break;
        }
    }


    @Event({R.id.toback, R.id.toNext})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            // Same sequence as the agreement screen: store the flag, open Activity_home, then
            // finish this screen.
            case R.id.toNext:
                AppUtils.putXML_is_readme(context);
                Intent mIntent = new Intent();
                mIntent.setClass(context, Activity_home.class);
                startActivity(mIntent);
                finish();
                break;
        }

    }

}
