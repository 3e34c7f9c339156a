/*
 * Decodes picture files at a reduced size and turns inflated marker layouts into bitmaps. The two
 * createBitmapFromView methods fill a layout's views and hand it to drawView, which measures it,
 * lays it out and paints it onto a new bitmap. createBitmapFromView_folder_img first decodes its
 * file through decodeFile with a 100 by 100 target.
 */
package com.galridor.mapoffline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galridor.mapoffline.R;

/**
 * Pictures at reduced size, and markers drawn from a layout with a picture in it.
 */
public class BitmapUtils {

    /**
     * Decodes the file at a power-of-two reduction that still covers width x height; null when the
     * file is not a picture.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, without allocating any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        // The scale doubles while halving once more still reaches both targets. Example: a
        // 1000x800 file with a 100x100 target stops at 8, giving 125x100, because 16 would give
        // 62x50.
        while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        // An inSampleSize of 8 makes the decoder keep every eighth pixel in each direction.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The layout (an ImageView img_convert_bitmap) with the given picture, drawn to a bitmap. */
    public static Bitmap createBitmapFromView_from_Internet(Context context, Bitmap bitmap, int layoutId) {
        // Inflated without a parent, so the root's layout params are not applied and drawView
        // sizes the view from its own content.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((ImageView) view.findViewById(R.id.img_convert_bitmap)).setImageBitmap(bitmap);
        return drawView(view);
    }

    /** The layout (ImageView imv_anh_thumuc, TextView tv) with the picture file and its caption. */
    public static Bitmap createBitmapFromView_folder_img(Context context, String path, String description, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((ImageView) view.findViewById(R.id.imv_anh_thumuc)).setImageBitmap(decodeFile(path, 100, 100));
        ((TextView) view.findViewById(R.id.tv)).setText(description);
        return drawView(view);
    }

    private static Bitmap drawView(View view) {
        // UNSPECIFIED lets the view take the size it wants, with no limit from a parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
        // height when the view measures empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        // Drawing on a Canvas backed by the bitmap paints the view's pixels into it, producing the
        // marker image.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
