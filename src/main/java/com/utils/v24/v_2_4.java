/*
 * Builds the single camera output file, named Constant.UPLOAD_PIC_TEMP_NAME under
 * InitApp.initFolder(), as a Uri: get24MediaFileUri goes through the FileProvider authority,
 * getMediaFileUri returns a plain file Uri.
 */
package com.utils.v24;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.common.Constant;
import com.common.InitApp;

import java.io.File;

//拍照输出文件(应用目录/temp.png)的Uri: 7.0以上经FileProvider
public class v_2_4 {

    private static File photoFile() {
        return new File(InitApp.initFolder(), Constant.UPLOAD_PIC_TEMP_NAME);
    }

    public static Uri get24MediaFileUri(Context context) {
        return FileProvider.getUriForFile(context, Constant.AUTHORITY, photoFile());
    }

    public static Uri getMediaFileUri(Context context) {
        return Uri.fromFile(photoFile());
    }
}
