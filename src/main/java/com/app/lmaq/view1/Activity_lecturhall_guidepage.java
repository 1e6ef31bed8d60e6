/*
 * Shows a bundled HTML guide from the app assets in a WebView with JavaScript and DOM storage on
 * and caching off. The study button routes by login state. With an empty user id it opens
 * Activity_reg_login; otherwise it posts ACTION_to_fragment_lecturehall_enter over EventBus for a
 * subscriber to handle. In both cases this screen finishes. It posts events but never registers as
 * a subscriber itself.
 */
package com.app.lmaq.view1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.common.AppUtils;
import com.common.Constant;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.a1_activity_lecturhall_guidepage)
public class Activity_lecturhall_guidepage extends BaseActivity {
    @ViewInject(R.id.mWebview)
    WebView mWebview;                   //webview

    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.toback)
    Button toback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // The back icon is shown and the close icon hidden in the title bar.
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        WebSettings settings = mWebview.getSettings();

        settings.setJavaScriptEnabled(true);                           //让JavaScript可用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);                             //允许访问文件
        settings.setSupportZoom(false);                                 //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true);                         //设置内置的缩放控件。若为false，则该WebView不可缩放
        // LOAD_NO_CACHE makes every load read the page afresh instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);     //关闭webview中缓存

        settings.setGeolocationEnabled(true);

        //缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    @Override
    public void initData() {
        mWebview.loadUrl("file:///android_asset/lecturhall_guidepage.html");
    }

    @Event({R.id.toback, R.id.txt_toStudy})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.txt_toStudy: {
                // An empty stored user id is treated as not logged in.
                if (AppUtils.getUserID(context).equals("")) {
                    Intent intent = new Intent(context, Activity_reg_login.class);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_to_fragment_lecturehall_enter));
                }
                // finish() runs in both branches, so the guide page never stays on the back stack.
                finish();
            }
            break;

        }
    }
}
