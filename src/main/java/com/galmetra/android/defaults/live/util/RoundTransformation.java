/*
 * Paints the source through a BitmapShader into a new ARGB_8888 bitmap of the out size, filling
 * only a rounded rectangle, so the cut corners stay transparent.
 */
package com.galmetra.android.defaults.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

// Rounds a bitmap's corners by radius pixels, at most half its shorter side.
public class RoundTransformation extends BitmapTransformation {

    private final int radius;

    public RoundTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not scaled: a source smaller than the out size has its edge pixels
        // stretched outward by CLAMP.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: Integer.MAX_VALUE on a 320 by 180 output gives min(MAX, 90) = 90, a pill shape;
        // a square output becomes a circle.
        float r = Math.min(radius, Math.min(outWidth, outHeight) / 2f);
        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), r, r, paint);
        return result;
    }
}
