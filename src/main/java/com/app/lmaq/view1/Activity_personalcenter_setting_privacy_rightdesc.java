/*
 * Shows the screen for the list of personal information the app collects, with a back button and a
 * logout entry. Logout uses the same confirmation flow as the settings menu. Confirming clears the
 * stored user, posts ACTION_logout_success over EventBus and finishes this activity.
 */
package com.app.lmaq.view1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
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

/**
 *   APP收集个人信息清单
 */
@ContentView(R.layout.a1_activity_personalcenter_setting_privacy_rightdesc)
public class Activity_personalcenter_setting_privacy_rightdesc extends BaseActivity {


    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.toback)
    Button toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title.setText(getString(R.string.myself_yinsi_appdesc));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    //点击事件
    @Event({R.id.toback,
            R.id.txt_logout
    })
    private void getEvent(View v) {
        // Only the ids listed in the @Event annotation reach this dispatch.
        switch (v.getId()) {
            case R.id.toback:
                //返回
                closeActivity();
                break;
            case R.id.txt_logout:
                Dialog_logout();
                break;

            default:
                break;
        }

    }
    //显示退出的对话框
    public void Dialog_logout(){
        // The negative button has a null listener, so it only dismisses the dialog; all logout
        // work sits in the positive handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle( getResources().getString(R.string.txt_tips));
        builder.setMessage(getResources().getString(R.string.alert_islogout));
        builder.setPositiveButton(getResources().getString(R.string.txt_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing comes before the post, so subscribers reacting to the event read the
                // logged-out state.
                AppUtils.putXML_user_exit(context);
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_logout_success));
                finish();
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

}
