/*
 * Bridges script calls from a web page to Activity_dwebview_main. Each exposed method wraps one
 * activity call and hands it to onPage, which runs it on the UI thread only when the context is
 * that activity.
 */
package com.app.lmaq;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.app.lmaq.view1.Activity_dwebview_main;

/**
 * H5 页面调用的 JS 接口
 */
public class JsApi {

    private final Context context;

    public JsApi(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void jumpPage(Object msg) {
        onPage(() -> ((Activity_dwebview_main) context).jumpPage());
    }

    @JavascriptInterface
    public void jumpPage_toUnittestlist(Object msg) {
        onPage(() -> ((Activity_dwebview_main) context).jumpPage_toUnittestlist());
    }

    @JavascriptInterface
    public void closeWebview(Object msg) {
        onPage(() -> ((Activity_dwebview_main) context).closeWebViewPage());
    }

    private void onPage(Runnable action) {
        // Script calls arrive off the UI thread. With any other context the request is silently
        // dropped.
        if (context instanceof Activity_dwebview_main) ((Activity) context).runOnUiThread(action);
    }
}
