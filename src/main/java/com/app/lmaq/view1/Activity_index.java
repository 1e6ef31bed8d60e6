/*
 * Login screen. A tap on toLogin checks that phone and password are both non-empty, then posts a
 * JSON body through HttpUtils with do_login as the callback. On state 1 it saves the phone and
 * password, downloads a launch image into storagePath, broadcasts ACTION_login_success over
 * EventBus and closes. Subscribed screens, this one included because it registers in onCreate,
 * close on that broadcast. requestPermission runs in onCreate and also sets storagePath, which the
 * later download uses.
 */
package com.app.lmaq.view1;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.login_bean;
import com.common.AppUtils;
import com.common.Constant;
import com.common.InitApp;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.okhttputils.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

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

@ContentView(R.layout.a1_fragment_homepage)
public class Activity_index extends BaseActivity {
    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;

    @ViewInject(R.id.put_phone)
    EditText put_phone;
    @ViewInject(R.id.put_pwd)
    EditText put_pwd;
    @ViewInject(R.id.toLogin)
    Button toLogin;
    @ViewInject(R.id.toReg)
    TextView toReg;
    @ViewInject(R.id.toPwd)
    TextView toPwd;
    /**
     * Limits the runtime permission request to once per activity instance.
     */
    private boolean isPermissionRequested;
    /**
     * Stays empty until requestPermission assigns the folder from InitApp.initFolder(); it is the
     * target directory for the launch-image download.
     */
    String storagePath = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == Constant.ACTION_login_success) {
            Logger.e("收到没");
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        initView();
        // storagePath is assigned inside requestPermission on every API level, so it is set before
        // any login response can arrive.
        requestPermission();
    }


    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_login));
    }


    @Override
    public void initData() {
    }

    @Event({R.id.toback, R.id.toLogin, R.id.toPwd, R.id.toReg})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.toback:
                closeActivity();
                break;

            case R.id.toLogin:
                // The request is sent only when both fields passed the check; otherwise checkViews
                // has already shown a toast.
                if (checkViews()) {
                    toNet_login();
                }

                break;

            case R.id.toReg: {
                jumpActivity(Activity_myself.class, false);
            }
            break;

            case R.id.toPwd: {
                Bundle b = new Bundle();
                b.putBoolean("isLookforPwd", true);
                // Opens the same screen as toReg, but the isLookforPwd=true extra marks the
                // password-recovery case.
                jumpActivity(Activity_myself.class, b, false);
            }
            break;
        }
    }

    /**
     * Checks the phone first and returns false at the first empty field, with the same toast for
     * both fields. Only emptiness is tested, so a field holding only spaces passes.
     */
    private boolean checkViews() {
        if (put_phone.getText().toString().isEmpty()) {
            Toast.makeText(context, "" + getResources().getString(R.string.alert_putisnotnull), Toast.LENGTH_LONG).show();
            return false;
        } else if (put_pwd.getText().toString().isEmpty()) {
            Toast.makeText(context, "" + getResources().getString(R.string.alert_putisnotnull), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    //------------EventBus手动解除注册--------------------
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestPermission() {
        // Below API 23, permissions are granted at install time, so only the storage folder setup
        // runs.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && !isPermissionRequested) {
            isPermissionRequested = true;

            ArrayList<String> permissionsList = new ArrayList<String>();

            // Collects only permissions not yet granted; if all are granted, the list stays empty
            // and no dialog is shown.
            for (String perm : Constant.permissions) {
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(perm);
                    // 进入到这里代表没有权限.
                }
            }

            if (!permissionsList.isEmpty()) {
                String[] strings = permissionsList
                        .toArray(new String[permissionsList.size()]);
                requestPermissions(strings, 0);
            }
        }
        //存放文件的地址
        storagePath = InitApp.initFolder();
    }


    private void toNet_login() {
        // The progress hud shown here is dismissed in both callback paths.
        hud.show();
        JSONObject object = new JSONObject();
        try {
            object.put("device_type", "1");
            object.put("token", "123456");
            object.put("mobile", put_phone.getText().toString());
            object.put("password", put_pwd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.http_post_string("https://api.example/interface/login", object.toString(), do_login);
    }

    /**
     * Shared by every login request; hud and context are read when the callback fires, not when
     * this field is created.
     */
    StringCallback do_login = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Dismissing only when the hud is showing keeps repeated or late callbacks from acting
            // on a hidden hud.
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            com.utils.T.show(context, "" + getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            try {
                // If the response is empty or "null", Gson returns null, js.state throws, and the
                // catch below shows the same retry toast as a network error.
                login_bean js = new Gson().fromJson(response, login_bean.class);

                // Only state 1 counts as success; any other value shows the server's msg text.
                if (js.state != 1) {
                    com.utils.T.show(context, js.msg, Toast.LENGTH_SHORT);
                } else {
                    //登陆成功
                    AppUtils.putXML_username(put_phone.getText().toString(), context);
                    // The username and password are read again from the EditTexts when the
                    // response arrives, not from the request body.
                    AppUtils.putXML_pwd(put_pwd.getText().toString(), context);//记住密码
                    //开始下载文件名字--->app_loading_img.jpg
                    //开屏广告--下载
                    HttpUtils.downloadFile(context, "https://api.example" + AppUtils.getCompany_img(context), storagePath, "app_loading_img.jpg");
                    //执行关闭所有页面
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_login_success));
                    // The success toast comes after the broadcast, and then the named login screen
                    // and this activity are closed.
                    com.utils.T.show(context, "" + getResources().getString(R.string.alert_success_login), Toast.LENGTH_LONG);
                    closeOtherActivity("Activity_login");
                    closeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.utils.T.show(context, "" + getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };


}
