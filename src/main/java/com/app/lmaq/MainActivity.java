/*
 * Startup screen that decides where the app goes after launch. onCreate shows a stored splash
 * image and then branches on AppUtils.getVersion_int: above zero it checks storage permissions,
 * and otherwise it shows an agreement dialog whose accept button requests them. With storage
 * granted it creates the storage folder and posts an update check, whose answer opens the expire
 * screen or the update screen, or falls through. Without storage, or when no update is needed,
 * getUserInfo refreshes the saved login if a user ID exists. Those remaining paths end in
 * ProgressAsyncTask, which waits and then opens the home or guide screen.
 */
package com.app.lmaq;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.lmaq.bean.a1_regin_bean;
import com.app.lmaq.bean.check_update_bean;
import com.app.lmaq.view.Activity_expire;
import com.app.lmaq.view.Activity_update;
import com.app.lmaq.view1.Activity_guide;
import com.app.lmaq.view1.Activity_webview_agreement;
import com.common.AppUtils;
import com.common.Constant;
import com.common.InitApp;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.utils.ScreenUtils;
import com.utils.SysUtils;
import com.utils.okhttputils.HttpUtils;
import com.utils.picasso.PicassoUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Set to this in onCreate; the network callbacks, the dialogs and the async task all read it,
     * so it must be assigned before any of them run.
     */
    Context context;
    Message m = null;
    //检查权限
    String permissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,////读写
    };

    /**
     * Starts true and is only ever cleared, so one missing storage permission makes it false for
     * the rest of this instance.
     */
    boolean isGot = true;

    /**
     * Filled by InitApp.initFolder() only in initApp1 or requestPermission; on the path without
     * storage permission it stays empty.
     */
    String storagePath = "";//须有手机权限...

    /**
     * Screen height and width, read in load_app_img and passed as the target size for the splash
     * image.
     */
    int pic_hight = 0;
    int pic_width = 0;

    @ViewInject(R.id.loading_bg_view)
    ImageView loading_bg_view;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTintColor();
        x.view().inject(this);
        context = this;
        // Must run after the inject call because it draws into loading_bg_view.
        load_app_img();

        // A stored value above zero skips the agreement dialog; zero or less shows it.
        // ProgressAsyncTask applies the same test later to choose between the home and guide
        // screens.
        if (AppUtils.getVersion_int(context)>0){
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 只要有一个权限没有被授予, 则 isGot 为 false
                    isGot = false;
                }
            }
            // The denied branch does not request anything here; it skips folder creation and the
            // update check and goes straight to the user-info step.
            if (!isGot) {
                Logger.i("读写没有授权");
                initApp2();
            } else {
                Logger.i("读写已授权");
                initApp1();
            }
        }else {
            //弹出用户协议框
            Dialog_1();
        }
    }

    /**
     * 沉浸式状态栏的设置
     */
    private void setTintColor() {
        // The tint is applied only on KITKAT and later, since FLAG_TRANSLUCENT_STATUS does not
        // exist on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.title_main));
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The bit is OR-ed in or masked out, so every other flag already in winParams is preserved
        // when the attributes are written back.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void initView() {

    }

    /**
     * 监测权限...
     */
    private void checkRights() {
        // The result arrives at doSomething or doFailSomething, which are matched to this request
        // by the shared code 100.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }
    @Override
    public void initData() {}

    //获取个人信息
    private void getUserInfo() {
        // An empty user ID means no stored login, so the network call is skipped and only the
        // splash delay runs.
        if (!AppUtils.getUserID(context).equals("")){
            toNet_URL_getmember();
        }else {
            initApp3();
        }
    }

    /**
     * 监测权限回调...
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Granted from the agreement dialog path: same flow as permissions already held at
        // startup.
        initApp1();
    }
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // Denied: same flow as a startup without storage permission.
        initApp2();
    }

    //得到所有权限后的初始化
    private void initApp1() {
        // The folder is created before the update check so it exists by the time the update screen
        // could be opened.
        storagePath = InitApp.initFolder();
        toNet_check_update();
    }

    //如果没有给权限
    private void initApp2() {
        getUserInfo();
    }

    //运行
    private void initApp3() {
        // The 2000 passed here is ignored by doInBackground; the actual wait length comes from
        // Constant.SPLASH_TIME.
        new ProgressAsyncTask().execute(2000);
    }


    /**
     * 异步延时后跳转..
     */
    public class ProgressAsyncTask extends AsyncTask<Integer, Integer , String> {
        @Override
        protected String doInBackground(Integer... params) {
            // Blocks the background thread for the splash time, then returns a marker string that
            // onPostExecute checks.
            new NetOperator().operator();
            return "jieshu";
        }
        /**
         * Runs on the main thread. The marker is always "jieshu", so the branch is always taken,
         * and getVersion_int is read again at this point rather than reusing the value from
         * onCreate.
         */
        protected void onPostExecute(String result) {
            if (result.equals("jieshu")){
                if (AppUtils.getVersion_int(context)>0){
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_home.class);
                    startActivity(intent);
                    // finish() removes the splash screen from the back stack so Back does not
                    // return to it.
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_guide.class);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

    public class NetOperator{
        public void operator(){
            try {
                // If the thread is interrupted, the trace is printed and the wait simply ends
                // early.
                Thread.sleep(Constant.SPLASH_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查更新
     */
    private void checkVision(int version, String url, String meg) {
        int testVersionCode = SysUtils.getVersionCode(context);
        Logger.i("服务器版本 " + version);
        Logger.i("本机版本 " + testVersionCode);
        // A server version of exactly 108 opens Activity_expire and finishes, whatever the
        // installed version is.
        if (version == 108){
            Intent intent = new Intent();
            intent.setClass(context, Activity_expire.class);
            startActivity(intent);
            finish();
        }else {
            // For example, server 12 against installed 10 opens the update screen, with the
            // version passed as the string "12". Server 10 against installed 10 logs "no update"
            // and continues to the user-info step.
            if (testVersionCode < version) {
                Logger.i("update....");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("meg", meg);
                bundle.putString("version", version + "");
                jumpActivity(Activity_update.class, bundle, true);
            } else {
                Logger.i("no update");
                //网络请求
                initApp2();
            }
        }
    }


    //加载启动图片
    private void load_app_img() {
        // The path is read from stored app data; the splash image is replaced only when that file
        // is present.
        String imgPath = AppUtils.getLoadingImgPath(context);
        File file = new File(imgPath);
        pic_width = ScreenUtils.getScreenWidth(context);
        pic_hight = ScreenUtils.getScreenHeight(context);
        if (!imgPath.equals("") && imgPath!=null && file.exists()){
            PicassoUtils.Picasso_displayImage(context,"file://"+imgPath,pic_width,pic_hight,loading_bg_view,R.mipmap.loading_bg);
        }
    }


    /**
     * 动态权限...
     */
    private boolean isPermissionRequested;
    private void requestPermission() {
        // The request runs only on M and later, and at most once per activity instance because of
        // the isPermissionRequested guard. Only permissions not yet granted are collected.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !isPermissionRequested) {
            isPermissionRequested = true;
            ArrayList<String> permissionsList = new ArrayList<>();

            String[] permissions = {
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,

                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,                                 //读写
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,

                    Manifest.permission.READ_PHONE_STATE
            };
            for (String perm : permissions) {
                Logger.i("perm = " + perm);
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    // 没有授权的权限
                    permissionsList.add(perm);
                    Logger.i("没有授权：" + perm);
                }
            }
            if (!permissionsList.isEmpty()) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),0);
            }
        }
        // requestPermissions returns before the user answers, so the folder is created right away
        // whatever the grant outcome.
        storagePath = InitApp.initFolder();
    }


    /************************************** 网络接口 *****************************************************/
    StringCallback do_check_update = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The hud is not shown for the update call, so both callbacks check isShowing before
            // dismissing it.
            if (hud.isShowing()) hud.dismiss();
            Logger.e(e.getMessage());
            // A network failure does not block startup; the flow continues to the user-info step.
            initApp2();
        }

        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) hud.dismiss();
            Logger.e("更新：" + response);
            try {
                Gson gson = new Gson();
                // Gson returns null for an empty body, so reading version then throws. That error
                // is caught below and handled the same as a parse failure.
                check_update_bean check_update_bean = gson.fromJson(response, check_update_bean.class);
                checkVision(check_update_bean.version, check_update_bean.url, check_update_bean.meg);

            } catch (Exception e) {
                e.printStackTrace();
                initApp2();
            }
        }
    };
    private void toNet_check_update(){
        // Posted with no request body; the result is handled by do_check_update.
        HttpUtils.http_post_string("https://api.example/index/download", do_check_update);
    }



    //用户信息
    private static class HandlerExtension extends Handler{
        /**
         * A weak reference, so a pending message does not keep a finished activity from being
         * collected.
         */
        public WeakReference<MainActivity> mActivity;
        HandlerExtension(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity theActivity = mActivity.get();
            if (theActivity == null) {
                theActivity = new MainActivity();
            }
        }
    }
    StringCallback do_URL_getmember = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (hud.isShowing()) hud.dismiss();
            Logger.e(e.getMessage());
            // Even on failure the splash delay and the next screen still run.
            initApp3();
        }
        @Override
        public void onResponse(String response, int id) {
            if (hud.isShowing()) hud.dismiss();

            // The response is decoded by AppUtils.getDecodeString before JSON parsing; the
            // undecoded text is never parsed.
            String decoderesult = AppUtils.getDecodeString(response);

            try {
                Gson gson = new Gson();
                a1_regin_bean res = gson.fromJson(decoderesult, a1_regin_bean.class);
                // An icon of 1 stores res.data as the current login; any other value clears the
                // stored login.
                if (res.icon==1){
                    //保存数据
                    AppUtils.putXML_user_login(res.data, context);
                }else {
                    AppUtils.putXML_user_exit(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // finally guarantees the splash delay runs whether parsing succeeded, failed or
                // threw.
                initApp3();
            }
        }
    };
    private void toNet_URL_getmember(){
        // Shown before the request; both do_URL_getmember callbacks dismiss it.
        hud.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device_number", "99999android201704231312a0b9c8n6m3j5g2f5c6");
            params.put("device_type", "1");
            params.put("token", "token");
            // getUserInfo has already checked that this ID is non-empty before calling here.
            params.put("member_id", AppUtils.getUserID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.http_post_string("https://api.example/interface/getmember", params.toString(), do_URL_getmember);
    }



    //dialog框....
    private void Dialog_1() {
        final android.app.AlertDialog show;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.dialogNoBg);
        View view = LayoutInflater.from(context).inflate(R.layout.a1_dialog_guide_right1, null);
        TextView toCancel, toSure;
        builder.setView(view);
        // show() both creates and displays the dialog; the returned handle lets the button
        // handlers dismiss it.
        show = builder.show();
        TextView txt_main_context = (TextView) view.findViewById(R.id.txt_main_context);
        // Without LinkMovementMethod, the ClickableSpans below would not receive taps.
        txt_main_context.setMovementMethod(LinkMovementMethod.getInstance());
        // Spans are placed at fixed character offsets 54–64 and 65–77 of right_dialog_2. Editing
        // or translating that string requires updating the offsets, and an end past the string
        // length makes setSpan throw.
        SpannableString spanableInfo = new SpannableString(""+getResources().getString(R.string.right_dialog_2));
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("H5_url", "https://docs.example/doc/appPolicy/PrivacyAgreement.html");
                bundle.putString("H5_url_title","");

                jumpActivity(Activity_webview_agreement.class, bundle ,false);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the link colour comes from the
                // ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }
        }, 54, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_pinpaise)),
                54, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("H5_url", "https://docs.example/doc/appPolicy/ServiceAgreement.html");
                bundle.putString("H5_url_title","");

                jumpActivity(Activity_webview_agreement.class, bundle,false);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 65, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_pinpaise)),
                65, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_main_context.setText(spanableInfo);

        toCancel = (TextView) view.findViewById(R.id.toCancel);
        toSure = (TextView) view.findViewById(R.id.toSure);
        toCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel opens the second dialog first and then dismisses this one, so one dialog
                // stays on screen throughout.
                Dialog_2();
                show.dismiss();
            }
        });
        toSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                // Accepting starts the permission request, and startup resumes in doSomething or
                // doFailSomething.
                checkRights();
            }
        });
    }


    private void Dialog_2() {
        final android.app.AlertDialog show;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.dialogNoBg);
        View view = LayoutInflater.from(context).inflate(R.layout.a1_dialog_guide_right2, null);
        TextView toCancel, toSure;
        builder.setView(view);
        show = builder.show();
        TextView txt_main_context = (TextView) view.findViewById(R.id.txt_main_context);
        txt_main_context.setMovementMethod(LinkMovementMethod.getInstance());
        // Same layout and link pattern as Dialog_1, but the offsets 22–32 and 33–45 belong to
        // right_dialog_6 and must be kept in step with that string.
        SpannableString spanableInfo = new SpannableString(""+getResources().getString(R.string.right_dialog_6));
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("H5_url", "https://docs.example/doc/appPolicy/PrivacyAgreement.html");
                bundle.putString("H5_url_title","");

                jumpActivity(Activity_webview_agreement.class, bundle ,false);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 22, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_pinpaise)),
                22, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("H5_url", "https://docs.example/doc/appPolicy/ServiceAgreement.html");
                bundle.putString("H5_url_title","");

                jumpActivity(Activity_webview_agreement.class, bundle,false);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 33, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_pinpaise)),
                33, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_main_context.setText(spanableInfo);

        toCancel = (TextView) view.findViewById(R.id.toCancel);
        toSure = (TextView) view.findViewById(R.id.toSure);
        toCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                // Declining a second time closes the activity without running any of the startup
                // flow.
                closeActivity();
            }
        });
        toSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                // Going back reopens Dialog_1, so the user cycles between the two dialogs until
                // they accept or quit.
                Dialog_1();
            }
        });
    }



}
