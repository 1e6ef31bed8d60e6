package com.utils.okhttputils;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

/** The app's HTTP calls: JSON posts and file downloads (callbacks on the main thread). */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void http_post_string(String url, StringCallback callback) {
        OkHttpUtils.post().url(url).build().execute(callback);
    }

    public static void http_post_string(String url, String json, StringCallback callback) {
        OkHttpUtils.postString().url(url).content(json).mediaType(JSON).build().execute(callback);
    }

    /** Downloads url to dir/name in the background (login: the company image the splash shows). */
    public static void downloadFile(Context context, String url, String dir, String name) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("download: " + e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                Logger.i("downloaded: " + file.getAbsolutePath());
            }
        });
    }
}
