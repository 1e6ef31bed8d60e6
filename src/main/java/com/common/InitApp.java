/*
 * Returns the app folder under DCIM, creating it if needed. When that fails, it returns a folder
 * of the same name in the app's private files directory.
 */
package com.common;

import android.os.Environment;

import org.xutils.x;

import java.io.File;

public class InitApp {

    //创建应用目录(DCIM/lmaq), 不可写时用应用私有目录
    public static String initFolder() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Constant.PRO_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(x.app().getFilesDir(), Constant.PRO_DIR);
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
