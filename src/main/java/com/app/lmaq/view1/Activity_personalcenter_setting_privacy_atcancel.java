/*
 * Shows the account-cancellation screen. Its only action, the cancel button, opens a custom dialog
 * inflated from a1_dialog_sendmail, and that dialog's close view dismisses it. The screen itself
 * performs no cancellation request.
 */
package com.app.lmaq.view1;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
 *   注销账号
 */
@ContentView(R.layout.a1_activity_personalcenter_setting_privacy_atcancel)
public class Activity_personalcenter_setting_privacy_atcancel extends BaseActivity {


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
        txt_title.setText(getString(R.string.myself_yinsi_infocancel));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    //点击事件
    @Event({R.id.toback,
            R.id.txt_toCancel
    })
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                //返回
                closeActivity();
                break;
            case R.id.txt_toCancel:
                //注销账号
                Dialog_sendmail();
                break;

            default:
                break;
        }

    }


    //显示发送邮件的对话框
    private void Dialog_sendmail(){
        // The dialogNoBg style lets the inflated layout supply its own background.
        AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.dialogNoBg);
        View v=LayoutInflater.from(context).inflate(R.layout.a1_dialog_sendmail,null);
        builder.setView(v);
        // show() returns the created dialog, which is kept final so the close listener below can
        // dismiss it.
        final AlertDialog dialog=builder.show();
        // The lookup searches the inflated dialog view v, not the activity layout, because the
        // close view lives in the dialog.
        TextView txt_toBack=v.findViewById(R.id.toClose);
        txt_toBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

}
