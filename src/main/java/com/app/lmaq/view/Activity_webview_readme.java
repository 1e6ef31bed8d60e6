/*
 * Shows the bundled user agreement page from the app assets in a WebView. Pressing toNext records
 * acceptance through AppUtils.putXML_is_readme, opens Activity_home and finishes this screen so
 * back navigation does not return to it, while toback only closes the screen.
 */
package com.app.lmaq.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.app.lmaq.Activity_home;
import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.common.AppUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * APP服务协议内容
 */
@ContentView(R.layout.activity_webview_readme)
public class Activity_webview_readme extends BaseActivity {

    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toNext)
    Button toNext;
    @ViewInject(R.id.mWebview)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title.setText(getString(R.string.txt_useragreement));
    }

    @Override
    public void initData() {
        // Loads from the APK's assets folder, so the agreement displays without a network
        // connection.
        mWebview.loadUrl("file:///android_asset/user_agreement.html");
    }

    @Event({R.id.toback, R.id.toNext})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.toNext:
                // Acceptance is stored before navigating, so the flag is already set when
                // Activity_home starts.
                AppUtils.putXML_is_readme(context);
                Intent intent = new Intent();
                intent.setClass(context, Activity_home.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
