/*
 * Loads images through Picasso, always resized to the requested size and center-cropped, with an
 * optional placeholder or a circular crop.
 */
package com.utils.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class PicassoUtils {

    private static RequestCreator load(Context context, String url, int width, int height) {
        // An empty url becomes null, which Picasso treats as no image, leaving only the
        // placeholder; an empty path string would be rejected. centerCrop needs the resize before
        // it.
        return Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).resize(width, height).centerCrop();
    }

    public static void Picasso_displayImage(Context context, String url, int width, int height, ImageView view) {
        load(context, url, width, height).into(view);
    }

    public static void Picasso_displayImage(Context context, String url, int width, int height, ImageView view, int placeholder) {
        load(context, url, width, height).placeholder(placeholder).into(view);
    }

    //圆形头像
    public static void Picasso_Circle(Context context, String url, int size, ImageView view) {
        load(context, url, size, size).transform(new CircleTransform()).into(view);
    }

    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Crops the centered square first: a 300×200 source gives size 200 at offset (50, 0),
            // and a circle of radius 100 is then painted on a transparent ARGB_8888 bitmap.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // createBitmap can return the source itself when the square is the whole image, so
            // square is recycled only when it is a separate bitmap. Picasso expects a
            // transformation to recycle the source it replaces.
            if (square != source) square.recycle();
            source.recycle();
            return out;
        }

        @Override
        public String key() {
            // This key becomes part of Picasso's cache key, keeping circular and plain copies of
            // the same image apart.
            return "circle";
        }
    }
}
