/*
 * Downloads an updated APK from the URL passed in the "DATA" bundle, shows its progress and hands
 * the file to the system package installer. onCreate reads url, meg and version, then initView
 * shows meg and initData checks the storage permission. With the permission in place,
 * createPhoto_path builds storagePath and an initial downloadApkPath, and downloadFile then
 * streams the file into storagePath under apkName. On success, onResponse replaces downloadApkPath
 * with the saved file's absolute path and calls installApk, which the toInstall button can also
 * trigger. onDestroy cancels any request still tagged with this activity.
 */
package com.app.lmaq.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.lmaq.BaseActivity;
import com.app.lmaq.MessageEvent;
import com.app.lmaq.R;
import com.common.Constant;
import com.orhanobut.logger.Logger;
import com.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("SetTextI18n")
@ContentView(R.layout.activity_update)
public class Activity_update extends BaseActivity {

    @ViewInject(R.id.toback)
    LinearLayout toback;
    @ViewInject(R.id.txt_title)
    TextView txt_title;
    @ViewInject(R.id.toInstall)
    Button toInstall;
    @ViewInject(R.id.update_info)
    TextView update_info;
    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;
    @ViewInject(R.id.progressBar_txt)
    TextView progressBar_txt;

    String url;
    String meg;
    String version;
    /**
     * Fixed file name, used both as the download target inside storagePath and in the path that
     * installApk later looks up.
     */
    String apkName = "lmaq_new.apk";
    String downloadApkPath;
    /**
     * Set as a side effect of get7MediaFileUri or getMediaFileUri, so it is null until
     * createPhoto_path has run.
     */
    String storagePath;
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    private File newFile;
    private Uri contentUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // greenrobot EventBus rejects registering an object with no @Subscribe method, so the
        // empty onMoonEvent below is what lets this call succeed.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getBundleExtra("DATA");
        if (bundle != null) {
            url = bundle.getString("url");
            meg = bundle.getString("meg");
            version = bundle.getString("version");
        }
        // Any key missing from the bundle, or a missing bundle, leaves the matching field null,
        // and downloadFile is then called with a null url.
        Logger.e("url = " + url + "  meg = " + meg + "  version = " + version);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the download tagged with this activity in downloadFile; its onError then sees a
        // cancelled call and shows no toast.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {

    }

    @Override
    public void initView() {
        txt_title.setText("" + getResources().getString(R.string.txt_update));
        toback.setVisibility(View.VISIBLE);

        update_info.setText(meg);
    }

    @Override
    public void initData() {
        CheckPerission_STORAGE();
    }

    @Event({R.id.toback, R.id.toInstall})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.toback:
                closeActivity();
                break;
            case R.id.toInstall:
                installApk();
                break;
            default:
                break;
        }
    }

    /**
     * 获取设备读写权限
     */
    private void CheckPerission_STORAGE() {
        //如果 API level 是大于等于 23(Android 6.0) 时
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Constant.REQUEST_TAKE_STORAGE_PERMISSION);
                T.show(context, "" + getResources().getString(R.string.alert_again_Permission),
                        Toast.LENGTH_LONG);
                closeActivity();
            } else {
                createPhoto_path();
                downloadFile(url, storagePath);
            }
        } else {    //权限已被授予
            createPhoto_path();
            downloadFile(url, storagePath);
        }
    }

    /**
     * 创建 应用私有目录 files/lmaq
     * 获取安装包保存路径地址
     */
    private void createPhoto_path() {
        // Both branches set storagePath to files/lmaq and differ only in how the initial
        // downloadApkPath string is formed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            downloadApkPath = get7MediaFileUri(context);
        } else {
            downloadApkPath = getMediaFileUri(context);
        }
        Logger.i("downloadApkPath = " + downloadApkPath);
    }

    /**
     * 跳转下载列表
     *
     * @param context
     */
    private void openDownloadsPage(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装APP
     */
    private void installApk() {
        Logger.i("downloadApkPath = " + downloadApkPath);
        if (TextUtils.isEmpty(downloadApkPath)) {
            T.show(context, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG);
            return;
        }
        Uri fileUri = Uri.parse(downloadApkPath);
        File file = new File(fileUri.getPath());
        if (!file.exists()) {
            T.show(context, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG);
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(
                    FileProvider.getUriForFile(context, "com.lmaq.android.fileprovider", file),
                    "application/vnd.android.package-archive");
        } else {
            // Before API 24 the installer reads the file directly, so the file is made readable to
            // all and its private parent directory is made traversable.
            file.setReadable(true, false);
            file.getParentFile().setExecutable(true, false);
            installIntent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(installIntent);
    }

    /**
     * Returns only the path component of the FileProvider content URI, whose form depends on the
     * provider's path mapping rather than on the real file location. onResponse later overwrites
     * it with the actual absolute path.
     */
    public String get7MediaFileUri(Context context) {
        storagePath = context.getFilesDir()
                .getAbsolutePath() +
                File.separator + "lmaq";
        File appDir = new File(storagePath);
        appDir.mkdirs();
        // The second mkdirs runs only if the folder still does not exist after the first attempt.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File toFile = new File(storagePath + "/" + apkName);
        Logger.i(" = " + toFile.getPath());
        Uri fileUri = FileProvider.getUriForFile(context.getApplicationContext(),
                "com.lmaq.android.fileprovider", toFile);
        return fileUri.getPath();
    }

    public String getMediaFileUri(Context context) {
        storagePath = context.getFilesDir()
                .getAbsolutePath() +
                File.separator + "lmaq";
        File appDir = new File(storagePath);
        appDir.mkdirs();
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File toFile = new File(storagePath + "/" + apkName);
        return Uri.fromFile(toFile).getPath();
    }

    public void downloadFile(String downloadUrl, String DESTINATION_DIR) {
        Logger.i("url =" + downloadUrl);
        OkHttpUtils
                .get()
                .url(downloadUrl)
                .tag(this)
                .build()
                .execute(new FileCallBack(DESTINATION_DIR, apkName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only failures that did not come from cancellation show the retry toast.
                        Logger.e("onError :" + e.getMessage());
                        if (!call.isCanceled()) {
                            T.show(context, "" + getResources().getString(R.string.alert_again), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1. For example, 0.427 becomes 42.7,
                        // which the int cast truncates to 42 and shows as "42%".
                        progressBar.setProgress((int) (100 * progress));
                        progressBar_txt.setText((int) (100 * progress) + "%");
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Logger.e("onResponse :" + file.getAbsolutePath());
                        // Switches downloadApkPath to the real saved file before installApk checks
                        // that it exists.
                        downloadApkPath = file.getAbsolutePath();
                        toInstall.setEnabled(true);
                        installApk();
                    }
                });
    }

}
