/*
 * Measures with an exact height derived from the width spec's size, ignoring whatever height the
 * parent asks for.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// An ImageView whose height follows its width at 16:9.
public class RatioImageView extends ImageView {

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 320 gives 320 * 9 / 16 = 180; integer division drops the rest, so
        // 100 gives 56.
        int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
