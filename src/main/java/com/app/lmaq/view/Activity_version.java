/*
 * Shows the version screen: the app name followed by two spaces, "V" and the version name from
 * SysUtils.getVersionName.
 */
package com.app.lmaq.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.R;
import com.utils.SysUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的版本信息
 */
@ContentView(R.layout.activity_version)
public class Activity_version extends BaseActivity {

    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.visionInfo)
    TextView visionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_myself_version));
        visionInfo.setText(getResources().getString(R.string.app_name));
        // append keeps the app name set above, so the line reads as the app name then "  V" and
        // the version name, for example "  V2.1.0" after the name.
        visionInfo.append("  V"+ SysUtils.getVersionName(context));

    }

    @Override
    public void initData() {

    }

    @Event({R.id.toback})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                closeActivity();
                break;
        }
    }

}
