/*
 * Prepares a photo for upload. It gives the camera an output Uri, turns a picked Uri into a file
 * path, decodes a file downsampled to a target size, reads the EXIF rotation, rotates a bitmap by
 * that angle and writes a bitmap out as PNG. The methods are static and share no state, so the
 * caller chains them itself: for example, read the degree from a path, decode that path, rotate
 * the result, then save it.
 */
package com.utils.uploadpic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.utils.v24.v_2_4;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureUtils {

    //拍照存储的Uri
    public static Uri createPhotoUri(Context context) {
        // From API 24 up the Uri is a FileProvider content Uri, below that a plain file Uri; both
        // come from v_2_4.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? v_2_4.get24MediaFileUri(context) : v_2_4.getMediaFileUri(context);
    }

    //相册返回的Uri -> 文件路径
    public static String getRealFilePath(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Reads the DATA column of the first row; path stays null when the cursor is null or
        // empty, and try-with-resources closes the cursor.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        return path;
    }

    //按尺寸采样压缩
    public static Bitmap compressBySize(String path, int targetWidth, int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; it allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Takes the larger of the two ratios, rounded up, and never less than 1. Example: a
        // 4000x3000 file with target 1000x1000 gives ceil(4.0)=4 and ceil(3.0)=3, so the sample
        // size is 4. A file smaller than the target gives 1.
        opts.inSampleSize = Math.max(1, Math.max((int) Math.ceil(opts.outWidth / (float) targetWidth),
                (int) Math.ceil(opts.outHeight / (float) targetHeight)));
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    //拍照旋转角度
    public static int readPictureDegree(String path) {
        try {
            // Only the three plain rotations map to an angle; mirrored orientations, a missing tag
            // and an IOException all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // For 0 the same instance comes back; any other angle returns a new bitmap.
        if (angle == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveFile(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // An IOException is only printed, so the caller cannot tell whether the file was
            // written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
