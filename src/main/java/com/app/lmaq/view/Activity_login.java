/*
 * Login screen: it checks that phone and password are filled in, posts them to the login endpoint
 * and, on success, saves both, downloads the company image into the app folder, broadcasts
 * ACTION_login_success, closes other screens and closes itself. onCreate registers it on EventBus
 * and requests missing runtime permissions; requestPermission also sets storagePath, which the
 * success path needs for the download. onDestroy unregisters the EventBus subscription. Register
 * and forgot-password both open Activity_myself; only forgot-password passes the isLookforPwd
 * flag.
 */
package com.app.lmaq.view;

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
import com.app.lmaq.view1.Activity_myself;
import com.common.AppUtils;
import com.common.Constant;
import com.common.InitApp;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.utils.T;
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

@ContentView(R.layout.activity_login)
public class Activity_login extends BaseActivity {
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.toReg)
    TextView toReg;
    @ViewInject(R.id.toPwd)
    TextView toPwd;

    @ViewInject(R.id.put_phone)
    EditText put_phone;
    @ViewInject(R.id.put_pwd)
    EditText put_pwd;
    @ViewInject(R.id.toLogin)
    Button toLogin;


    /**
     * Runs on the main thread. Because this activity is registered, it also receives its own
     * ACTION_login_success post, as does any other open login screen, which then closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event.getMessageType()== Constant.ACTION_login_success){
            Logger.e("收到没");
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Registration must be paired with the unregister call in onDestroy; otherwise EventBus
        // keeps a reference to the finished activity.
        EventBus.getDefault().register(this);

        initView();
        // Must run before a successful login, because it assigns the storagePath used for the
        // image download.
        requestPermission();
    }

    @Override
    public void initView() {
        txt_title.setText(getResources().getString(R.string.txt_login));
    }

    @Override
    public void initData() {

    }

    @Event(value = {R.id.toback,R.id.toReg,R.id.toPwd,R.id.toLogin}, type = View.OnClickListener.class)
    private void getEvent(View v) {
        switch (v.getId()){
            case R.id.toback:
                closeActivity();
                break;
            case R.id.toReg:
                jumpActivity(Activity_myself.class,false);
                break;
            case R.id.toPwd:
                // Same target as register; the isLookforPwd flag is the only thing that tells
                // Activity_myself to start in password-recovery mode.
                Bundle dataBundle =new Bundle();
                dataBundle.putBoolean("isLookforPwd",true);
                jumpActivity(Activity_myself.class, dataBundle,false);
                break;
            case R.id.toLogin:
                if (checkViews()){
                    toNet_login();
                }
                break;
        }
    }

    /**
     * Rejects only empty text; a field holding only spaces passes and is sent as typed.
     */
    private boolean checkViews() {
        if (put_phone.getText().toString().isEmpty()||put_pwd.getText().toString().isEmpty()){
            Toast.makeText(context,""+getResources().getString(R.string.alert_putisnotnull),Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Stops repeated permission prompts within one instance; a newly created activity starts again
     * with false.
     */
    private boolean isPermissionRequested;

    /**
     * Runtime permissions exist only from API 23 (M), so older devices skip the request. Only
     * permissions from Constant.permissions that are not yet granted are requested, under request
     * code 0.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isPermissionRequested) {
                isPermissionRequested = true;
                ArrayList<String> permissionsList = new ArrayList<>();
                for (String per : Constant.permissions) {
                    if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                        permissionsList.add(per);
                    }
                }
                if (!permissionsList.isEmpty()) {
                    // The array is sized to the list, so toArray fills it directly instead of
                    // allocating a new one.
                    String[] strings = new String[permissionsList.size()];
                    requestPermissions(permissionsList.toArray(strings), 0);
                }
            }
        }

        //路径
        storagePath = InitApp.initFolder();
    }
    String storagePath="";

    private void toNet_login() {
         hud.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_type", "1");
            jsonObject.put("token", "123456");

            jsonObject.put("mobile", put_phone.getText().toString());//用户名 手机号
            jsonObject.put("password", put_pwd.getText().toString());//密码

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The password goes into the JSON body as typed; nothing in this class transforms it.
        HttpUtils.http_post_string("https://service.example/interface/login", jsonObject.toString(), do_login);
    }

    StringCallback do_login = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if ( hud.isShowing()) {
                  hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show( context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
            if ( hud.isShowing()) {
                  hud.dismiss();
            }
            try {
                login_bean dataBean = new Gson().fromJson(response, login_bean.class);
                // A state other than 1 shows the server's msg and stores nothing, so the user
                // stays on this screen.
                if (dataBean.state != 1) {
                    T.show( context, dataBean.msg, Toast.LENGTH_SHORT);
                } else {
                     // The phone and password are read from the fields at response time and saved
                     // only after a successful login.
                     AppUtils.putXML_username(put_phone.getText().toString(),context);
                     AppUtils.putXML_pwd(put_pwd.getText().toString(),context);
                     // The image URL joins the server base with the company image path that
                     // AppUtils returns, and the file is saved as app_loading_img.jpg in
                     // storagePath.
                     HttpUtils.downloadFile(context, "https://service.example"+AppUtils.getCompany_img(context),storagePath,"app_loading_img.jpg");

                     EventBus.getDefault().post(new MessageEvent(Constant.ACTION_login_success));

                     T.show( context,""+getResources().getString(R.string.alert_success_login), Toast.LENGTH_LONG);

                     // Closes other screens, passing this class's name, after the event and the
                     // toast, and before closing this screen itself.
                     closeOtherActivity("Activity_login");

                     closeActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show( context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };

}
