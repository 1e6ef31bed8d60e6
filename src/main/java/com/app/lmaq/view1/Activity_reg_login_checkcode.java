/*
 * Runs the verification-code step of a phone-number sign-in. It reads the caller's DATA bundle,
 * asks the server to send a code, collects six one-character boxes and posts the joined code to
 * the register endpoint. onCreate injects the views, registers with EventBus, then calls initView
 * to wire the box-to-box focus and disable submit, and initData to mask the number and request a
 * code. A send the server accepts starts a 60-second countdown that keeps the resend link
 * disabled. A successful register stores the returned user data, posts a login event and routes
 * onward by jumpurl_json, isService or toWhere.
 */
package com.app.lmaq.view1;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.app.lmaq.bean.a1_regin_bean;
import com.app.lmaq.bean.a1_sendyzm_bean;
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

@ContentView(R.layout.a1_activity_reg_checkcode)
public class Activity_reg_login_checkcode extends BaseActivity {

    @ViewInject(R.id.img_back)
    ImageView img_back;
    @ViewInject(R.id.img_close)
    ImageView img_close;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.txt_mobile_number)
    TextView txt_mobile_number;
    @ViewInject(R.id.toSubmit)
    Button toSubmit;
    @ViewInject(R.id.txt_summary1)
    TextView txt_summary1;
    @ViewInject(R.id.put_code1)
    EditText put_code1;
    @ViewInject(R.id.put_code2)
    EditText put_code2;
    @ViewInject(R.id.put_code3)
    EditText put_code3;
    @ViewInject(R.id.put_code4)
    EditText put_code4;
    @ViewInject(R.id.put_code5)
    EditText put_code5;
    @ViewInject(R.id.put_code6)
    EditText put_code6;

    /**
     * Optional JSON text from the caller. An empty string selects routing by isService and toWhere
     * after login; otherwise it is parsed for isjump and the two jump paths.
     */
    String jumpurl_json;

    boolean isLogin = false;
    String mobile;
    /**
     * Filled by checkViews on each submit tap and read by to_URL_register, so checkViews must run
     * before every register request.
     */
    String code = null;
    String toWhere = "";
    /**
     * After login, "service" opens the people-check screen and "nuitlist" opens the unit-list
     * flow; any other value falls through to the toWhere checks.
     */
    String isService = "";
    String isTo = "";
    /**
     * Assigned only inside requestPermission.
     */
    String storagePath = "";
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        event.getMessageType();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The DATA bundle is optional; without it every field keeps its declared default and
        // mobile stays null.
        if(getIntent().getBundleExtra("DATA")!=null) {
            Bundle pBundle = getIntent().getBundleExtra("DATA");
            isLogin = pBundle.getBoolean("isLogin",false);
            mobile = pBundle.getString("mobile");
            jumpurl_json = pBundle.getString("jumpurl_json", "");
            isService = pBundle.getString("isService", "");
            isTo = pBundle.getString("isTo", "");
            toWhere = pBundle.getString("toWhere", "");
            Logger.i("isService = "+isService+"  isTo = "+isTo+" Activity_reg_login_checkcode  toWhere = "+toWhere);
        }
        // Paired with the unregister call in onDestroy, so the registration lasts exactly as long
        // as this activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }
    @Override
    public void initView() {
        toSubmit.setText(""+getResources().getString(R.string.txt_login_));
        img_back.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.GONE);
        txt_summary1.setEnabled(false);
        // Submit starts greyed and disabled; only a change that leaves the sixth box holding one
        // character enables it.
        changeView(0);
        // Each watcher moves focus forward once its box holds exactly one character, so typing 7
        // into box 1 jumps to box 2. Deleting back to empty leaves the focus where it is.
        put_code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1){
                    put_code1.clearFocus();
                    put_code2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        put_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1){
                    put_code2.clearFocus();
                    put_code3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        put_code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1){
                    put_code3.clearFocus();
                    put_code4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        put_code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1){
                    put_code4.clearFocus();
                    put_code5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        put_code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1){
                    put_code5.clearFocus();
                    put_code6.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        put_code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no next box, so it enables the submit button instead of moving
                // focus.
                if(s.length() == 1){
                    put_code6.clearFocus();
                    changeView(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void initData() {
        // The masked number is shown on screen, while the raw mobile is kept for both requests.
        txt_mobile_number.setText(AppUtils.getMobileNumberToSecurty(mobile));
        // this number skips sending the verification code
        if(!mobile.equals("10000000000")) {
            to_URL_sendyzm();
        }else{
            // No code is requested and no countdown runs for this number, so the resend link stays
            // disabled for the life of the screen.
            txt_summary1.setEnabled(false);
        }
    }

    /**
     * xUtils binds clicks on these three view ids to this private method during the inject call in
     * onCreate.
     */
    @Event(value = {R.id.toback, R.id.toSubmit, R.id.txt_summary1})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.toSubmit:
                // checkViews both builds the code field and validates the boxes, so it has to run
                // before to_URL_register.
                if(checkViews()) {
                    hideInput();
                    to_URL_register();
                }
                break;
            case R.id.txt_summary1:
                // The link is enabled only after a countdown finishes or a send fails.
                // changeView(0) greys submit again, and it re-enables only when the sixth box's
                // text next changes.
                if(txt_summary1.isEnabled()) {
                    changeView(0);
                    to_URL_sendyzm();
                }
                break;
        }
    }

    private boolean checkViews() {
        // Joins the boxes in order, so boxes holding 1 through 6 give "123456". It is built before
        // the emptiness check, so a rejected tap still leaves the partial join in code.
        code = put_code1.getText().toString()
                + put_code2.getText().toString()
                + put_code3.getText().toString()
                + put_code4.getText().toString()
                + put_code5.getText().toString()
                + put_code6.getText().toString();
        // Only emptiness is tested here; any empty box shows the prompt toast and blocks the
        // request.
        if(put_code1.getText().toString().isEmpty()
                || put_code2.getText().toString().isEmpty()
                || put_code3.getText().toString().isEmpty()
                || put_code4.getText().toString().isEmpty()
                || put_code5.getText().toString().isEmpty()
                || put_code6.getText().toString().isEmpty()){
            Toast.makeText(context,""+getResources().getString(R.string.txt_checkcode_put),Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * A state of 0 greys and disables submit; any other value gives it the active style and
     * enables it.
     */
    private void changeView(int state) {
        if( state == 0){
            toSubmit.setBackground(getResources().getDrawable(R.drawable.a1_kuang_button_gray_gray_juxing_qianse_style));
            toSubmit.setTextColor(getResources().getColor(R.color.color_font_fuzhu));
            toSubmit.setEnabled(false);
        }else{
            toSubmit.setBackground(getResources().getDrawable(R.drawable.a1_kuang_button_style));
            toSubmit.setTextColor(getResources().getColor(R.color.color_white));
            toSubmit.setEnabled(true);
        }
    }
    /**** 影藏键盘 */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window decor has not been created yet, and in that
        // case nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops onTick and onFinish from updating the resend link after the
        // activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }
//*********************************************************************************
    /**
     ============================ 判断权限 ===============================
     */
    private boolean isPermissionRequested;
    /**
     * On API 23 and above, this asks only for the entries of Constant.permissions not yet granted,
     * and asks at most once per activity instance because of the flag. storagePath is set on every
     * call, whatever the API level.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isPermissionRequested) {
            isPermissionRequested = true;
            ArrayList<String> permissionsList = new ArrayList<>();
            for (String s : Constant.permissions) {
                if (checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(s);
                }
            }
            if (!permissionsList.isEmpty()) {//请求未授予的权限
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 0);
            }
        }
        storagePath = InitApp.initFolder();
    }
    //********************************************************************************
    private void lastTime() {
        // The resend link is disabled at once. Any running timer is cancelled before a new one is
        // made, so two countdowns never update the link together.
        txt_summary1.setEnabled(false);
        if (mc != null) {
            mc.cancel();
        }
        // Runs for 60000 ms and ticks about every 1000 ms, which gives a label counting down from
        // roughly 59 seconds.
        mc = new MyCountDownTimer(60000,1000);
        mc.start();
    }
    private MyCountDownTimer mc;
    /**
     * The countdown that drives the resend link. Ticks show the seconds left in a muted color, and
     * onFinish restores the brand color and re-enables the link.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=10000 表示10秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1秒 调用一次 onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            txt_summary1.setTextColor(getResources().getColor(R.color.color_pinpaise));
            txt_summary1.setText(""+getResources().getString(R.string.txt_reget_checkcode));
            txt_summary1.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms remaining is shown as 59.
            txt_summary1.setText((millisUntilFinished/1000) +getResources().getString(R.string.txt_reget_checkcode2));
            txt_summary1.setTextColor(getResources().getColor(R.color.color_font_fuzhu));
        }

    }
    //*********************************** URL_sendyzm接口 *****************************************************

    StringCallback do_URL_sendyzm = new StringCallback() {
        // Network failure: the progress dialog is closed, and the resend link is re-enabled right
        // away so the user can try again without waiting for a countdown.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            txt_summary1.setTextColor(getResources().getColor(R.color.color_pinpaise));
            txt_summary1.setEnabled(true);
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }
        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            // The body is decoded by AppUtils before Gson parses it; a decode or parse failure
            // ends in the catch and shows the retry toast.
            response = AppUtils.getDecodeString(response);
            try {
                Gson gson = new Gson();
                a1_sendyzm_bean bean = gson.fromJson(response, a1_sendyzm_bean.class);
                // An icon value of 1 means the server sent the code, which starts the countdown.
                // Any other value shows the server's msg and re-enables resend.
                if (bean.icon == 1) {
                    lastTime();
                } else {
                    txt_summary1.setTextColor(getResources().getColor(R.color.color_pinpaise));
                    txt_summary1.setEnabled(true);
                    T.show(context,bean.msg,Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };
    private void to_URL_sendyzm() {
        String url = "https://app.example/interface/sendyzm";
        // The progress dialog opened here is closed by whichever do_URL_sendyzm callback runs.
        hud.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            params.put("device_type", "1");
            params.put("token", "token");
            params.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post is asynchronous, so this method returns before the server answers, and
        // do_URL_sendyzm handles the result.
        HttpUtils.http_post_string(url,params.toString(),do_URL_sendyzm);
    }

//*********************************** register 登录接口 *****************************************************
    StringCallback do_URL_register = new StringCallback() {
        // On failure the entered boxes are kept, so the user can tap submit again without
        // retyping.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            Logger.e(e.getMessage());
            T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
        }
        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) {
                hud.dismiss();
            }
            response = AppUtils.getDecodeString(response);
            try {
                Gson gson = new Gson();
                a1_regin_bean a1_reg_bean = gson.fromJson(response, a1_regin_bean.class);
                // An icon value of 1 means the code was accepted; any other value only shows the
                // server's msg and leaves this screen open.
                if (1 == a1_reg_bean.icon) {
                    lastTime();
                    // User data is saved before the login event is posted, so subscribers that
                    // react to ACTION_login_success can read it.
                    AppUtils.putXML_user_login(a1_reg_bean.data,context);
                    EventBus.getDefault().post(new MessageEvent(Constant.ACTION_login_success));//登录成功
                    // With no jump JSON, isService is checked first. toWhere is consulted only
                    // when isService is neither "service" nor "nuitlist", and if no branch matches
                    // the screen simply closes after the toast.
                    if(jumpurl_json.equals("")){
                        T.show(context,""+getResources().getString(R.string.alert_success_login),Toast.LENGTH_LONG);
                        closeOtherActivity("Activity_reg_login");closeActivity();
                        if(isService.equals("service")){
                            Intent intent = new Intent();
                            Bundle pBundle = new Bundle();
                            pBundle.putString("isService",isService);
                            pBundle.putString("isTo",isTo);
                            intent.putExtra("DATA",pBundle);
                            intent.setClass(context,Activity_personalcenter_people_check.class);
                            startActivity(intent);
                        }else if(isService.equals("nuitlist")){
                            // An entrance flag of "1" hands the unit list to an event subscriber;
                            // any other value opens the enrollment page in the web-view activity.
                            if(AppUtils.getIsEntrance(context).equals("1")){
                                EventBus.getDefault().post(new MessageEvent(Constant.ACTION_lec_tounitlist));
                            }else {
                                Bundle pBundle = new Bundle();
                                Intent intent = new Intent();
                                pBundle.putString("H5_url", "https://app.example/daily/enrollment/type/5");
                                intent.putExtra("DATA", pBundle);
                                intent.setClass(context, Activity_dwebview_main.class);
                                startActivity(intent);
                            }
                        }else  if(toWhere.equals("to_my_right_list")){
                            EventBus.getDefault().post(new MessageEvent(Constant.ACTION_personal_dialog));
                            closeOtherActivity("Activity_reg_login");closeActivity();
                        }else if(toWhere.equals("to_home")){
                            EventBus.getDefault().post(new MessageEvent(Constant.ACTION_home_right_dialog));
                            closeOtherActivity("Activity_reg_login");closeActivity();
                        }
                    }else {
                        T.show(context,""+getResources().getString(R.string.alert_success_login),Toast.LENGTH_LONG);
                        String jump_url1 = "",jump_url2 = "",isJump = "";
                        try {
                            // Keys are read in order, so a missing key throws and leaves it and
                            // every later value as an empty string. If "isjump" itself is missing,
                            // isJump stays empty and no page is opened.
                            JSONObject jb = new JSONObject(jumpurl_json);
                            isJump = jb.getString("isjump");

                            jb.getString("jump_type");
                            jump_url1 = jb.getString("jump_url_1");
                            jump_url2 = jb.getString("jump_url_2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only an isjump value of "1" opens a page. An entrance flag of "1" uses
                        // jump_url_2, otherwise jump_url_1. The path and user id are appended to
                        // the host, so path /a with user id 42 gives host + "/a/mid/42".
                        if(isJump.equals("1")) {
                            if (AppUtils.getIsEntrance(context).equals("1")) {
                                Logger.i("1 跳转地址 = https://app.example" + jump_url2 + "/mid/" + AppUtils.getUserID(context));
                                Bundle pBundle = new Bundle();
                                Intent intent = new Intent();
                                pBundle.putString("H5_url","https://app.example" + jump_url2 + "/mid/"+AppUtils.getUserID(context));
                                intent.putExtra("DATA", pBundle);
                                intent.setClass(context, Activity_dwebview_main.class);
                                context.startActivity(intent);
                            } else {
                                // Only the non-entrance branch closes an existing web-view
                                // activity before opening the new one.
                                closeOtherActivity("Activity_dwebview_main");
                                Logger.i("2 跳转地址 = https://app.example" + jump_url1 + "/mid/" + AppUtils.getUserID(context));
                                Bundle pBundle = new Bundle();
                                Intent intent = new Intent();
                                pBundle.putString("H5_url","https://app.example" + jump_url1 + "/mid/"+AppUtils.getUserID(context));
                                intent.putExtra("DATA", pBundle);
                                intent.setClass(context, Activity_dwebview_main.class);
                                context.startActivity(intent);
                            }
                        }
                        // Runs whether or not a page was opened, so this screen and the earlier
                        // login screen always close on success here.
                        closeOtherActivity("Activity_reg_login");closeActivity();
                    }
                } else {
                    // The server's msg explains the rejection. The boxes are left as typed, so the
                    // user can correct them and submit again.
                    T.show(context,a1_reg_bean.msg,Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.show(context, getResources().getString(R.string.alert_again), Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * The request sends code as checkViews last built it, together with the mobile taken from the
     * caller's bundle.
     */
    private void to_URL_register() {
        String url = "https://app.example/interface/register";
        hud.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device_number", "1");
            params.put("device_type", "1");
            params.put("token", "token");
            params.put("mobile", mobile);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like the send request, this returns at once, and do_URL_register closes the progress
        // dialog and acts on the reply.
        HttpUtils.http_post_string(url, params.toString(), do_URL_register);
    }
}
