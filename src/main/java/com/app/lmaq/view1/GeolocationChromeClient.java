/*
 * Answers a page's location request with a dialog. The confirm button grants the request and the
 * cancel button denies it, each only for that request.
 */
package com.app.lmaq.view1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.app.lmaq.R;

/**
 * 网页请求地理位置时先询问用户, 允许后才授权
 */
class GeolocationChromeClient extends WebChromeClient {

    private final Context context;

    GeolocationChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);// 询问用户是否允许该网页获取位置
        builder.setTitle(context.getResources().getString(R.string.txt_tips));
        // origin names the requesting site so the user can see who is asking.
        builder.setMessage(origin + " 请求获取您的位置信息");
        builder.setPositiveButton(context.getResources().getString(R.string.txt_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The third argument, false, means the grant is not remembered, so the page is
                // asked again on its next request.
                callback.invoke(origin, true, false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A denial is not remembered either.
                callback.invoke(origin, false, false);
            }
        });
        builder.show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
