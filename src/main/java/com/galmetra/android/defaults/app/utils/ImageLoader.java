package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;

public class ImageLoader {

    // Loads a round image (a radius past half the side); a blank or failing URL shows the default drawable.
    public static void setRoundImageView(ImageView imageView, String url, int defaultResId, Context context) {
        RequestOptions options = new RequestOptions().transform(new RoundTransformation(Integer.MAX_VALUE)).error(defaultResId);
        if (StringUtils.isNotBlank(url)) {
            Glide.with(context).load(url).apply(options).into(imageView);
        } else {
            Glide.with(context).load(defaultResId).apply(options).into(imageView);
        }
    }
}
