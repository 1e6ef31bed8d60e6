/*
 * Shows the privacy settings menu and sends each tapped entry to a destination. Most entries open
 * Activity_webview_agreement. They pass a Bundle under the "DATA" extra that holds "H5_url",
 * "H5_url_title" and, for per-user pages, "isShow". The account-cancellation and data-download
 * entries first read the stored user id. An empty id sends the user to Activity_reg_login instead
 * of a web page. The permissions entry opens an in-app screen. The logout entry confirms in a
 * dialog, then clears the stored user, broadcasts a logout event over EventBus and closes this
 * screen.
 */
package com.app.lmaq.view1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 *   设置
 */
@ContentView(R.layout.a1_activity_personalcenter_setting_privacy)
public class Activity_personalcenter_setting_privacy extends BaseActivity {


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
        // The injection fills the @ViewInject fields and wires getEvent to the listed ids, so it
        // must run before initView, which dereferences those fields.
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title.setText(getString(R.string.txt_setting));
        // The shared header has both a back and a close icon; only back is shown here.
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    //点击事件
    @Event({R.id.toback,
            R.id.rl_toUserService,
            R.id.rl_toUserPrivacy,
            R.id.rl_toChildPrivacy,
            R.id.rl_toAtCancel,//注销账号
            R.id.rl_toDownload,//下载个人数据
            R.id.rl_toRightDesc,//APP收集个人信息清单
            R.id.rl_toSdkDesc,//第三方SDK说明

            R.id.rl_toRights,//系统权限
            R.id.txt_logout
    })
    private void getEvent(View v) {
        // The dispatch uses the clicked view's id, and getEvent is only ever called for ids that
        // also appear in the @Event list above, so a new row needs an entry in both places.
        switch (v.getId()) {
            case R.id.toback:
                //返回
                closeActivity();
                break;
            case R.id.rl_toUserService:
                //用户服务协议
            {
                // The web screen receives its arguments as one nested Bundle under the "DATA" key
                // rather than as separate extras.
                Bundle bl = new Bundle();
                Intent intent = new Intent();
                bl.putString("H5_url", "https://open.example/doc/appPolicy/ServiceAgreement.html");
                // The title passed here is empty, while the other web entries pass a string
                // resource as the title.
                bl.putString("H5_url_title", "");
                intent.putExtra("DATA", bl);
                intent.setClass(context, Activity_webview_agreement.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_toUserPrivacy:
                //用户隐私协议
            {
                Bundle bl = new Bundle();
                Intent intent = new Intent();
                bl.putString("H5_url", "https://open.example/doc/appPolicy/PrivacyAgreement.html");
                bl.putString("H5_url_title", "");
                intent.putExtra("DATA", bl);
                intent.setClass(context, Activity_webview_agreement.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_toChildPrivacy:
                //未成年人隐私保护协议
            {
                Bundle bl = new Bundle();
                Intent intent = new Intent();
                bl.putString("H5_url", "https://open.example/doc/appPolicy/ChildPrivacyProtection.html");
                bl.putString("H5_url_title", getResources().getString(R.string.myself_yinsi_chlid) + "");
                intent.putExtra("DATA", bl);
                intent.setClass(context, Activity_webview_agreement.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_toAtCancel:
                //注销账号
                if (AppUtils.getUserID(context).equals("")){
                    Intent intent = new Intent();
                    intent.setClass(context,Activity_reg_login.class);
                    startActivity(intent);
                }else {
                    Bundle bl = new Bundle();
                    Intent intent = new Intent();
                    bl.putString("H5_url", "https://app.example/Privacy/cancelaccount/mid/"+AppUtils.getUserID(context));
                    bl.putString("H5_url_title", getResources().getString(R.string.myself_yinsi_infocancel) + "");
                    // "isShow" is set to false only for the two per-user pages, cancellation and
                    // data download.
                    bl.putBoolean("isShow", false);
                    intent.putExtra("DATA", bl);
                    intent.setClass(context, Activity_webview_agreement.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_toRights:
                //系统权限
                jumpActivity(Activity_personalcenter_setting_privacy_right.class, false);
                break;
            case R.id.rl_toRightDesc:
                //APP收集个人信息清单
            {
                Bundle bl = new Bundle();
                Intent intent = new Intent();
                bl.putString("H5_url", "https://app.example/Privacy/permission");
                bl.putString("H5_url_title", getResources().getString(R.string.myself_yinsi_appdesc) + "");
                intent.putExtra("DATA", bl);
                intent.setClass(context, Activity_webview_agreement.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_toSdkDesc:
                //第三方SDK说明
            {
                Bundle bl = new Bundle();
                Intent intent = new Intent();
                bl.putString("H5_url", "https://app.example/Privacy/sdkexplain");
                bl.putString("H5_url_title", getResources().getString(R.string.myself_yinsi_othersdk) + "");
                intent.putExtra("DATA", bl);
                intent.setClass(context, Activity_webview_agreement.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_toDownload:
                //下载个人数据
                if (AppUtils.getUserID(context).equals("")){
                    Intent intent = new Intent();
                    intent.setClass(context,Activity_reg_login.class);
                    startActivity(intent);
                }else {
                    Bundle bl = new Bundle();
                    Intent intent = new Intent();
                    bl.putString("H5_url", "https://app.example/Privacy/download/mid/"+AppUtils.getUserID(context));
                    bl.putString("H5_url_title", getResources().getString(R.string.myself_yinsi_download) + "");
                    bl.putBoolean("isShow", false);
                    intent.putExtra("DATA", bl);
                    intent.setClass(context, Activity_webview_agreement.class);
                    startActivity(intent);
                }
                break;
            case R.id.txt_logout:
                // Logout waits for confirmation in a dialog instead of acting on the tap directly.
                Dialog_logout();
                break;
            default:
                break;
        }

    }


    //显示退出的对话框
    public void Dialog_logout(){
        // The positive button does the whole logout. The negative button has a null listener, so
        // it only dismisses the dialog and leaves the user logged in.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle( getResources().getString(R.string.txt_tips));
        builder.setMessage(getResources().getString(R.string.alert_islogout));
        builder.setPositiveButton(getResources().getString(R.string.txt_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The stored user data is cleared before the event is posted, so a subscriber that
                // reads it on receipt sees the logged-out state.
                AppUtils.putXML_user_exit(context);
                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_logout_success));
                // This activity is finished after the broadcast, so it does not stay on screen for
                // a user who is no longer logged in.
                finish();
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }


}
