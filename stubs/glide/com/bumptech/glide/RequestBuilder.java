/* Stand-in for Glide 4's RequestBuilder: loads off the main thread, shows on it; the error drawable on failure. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {

    private final Context context;
    private Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder load(Integer resId) {
        model = resId;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        // The newest request for a view wins, as a recycled row asks again.
        view.setTag(model);
        final Object request = model;
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread per request and no cache; Glide 4 uses its own executors and memory and
        // disk caches.
        new Thread(() -> {
            Bitmap bitmap = decode(request);
            main.post(() -> {
                if (view.getTag() != request) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (options.getErrorId() != 0) {
                    view.setImageResource(options.getErrorId());
                }
            });
        }).start();
    }

    private Bitmap decode(Object request) {
        try {
            Bitmap bitmap;
            if (request instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) request);
            } else {
                try (InputStream in = new URL((String) request).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            if (bitmap != null && options.getTransformation() != null) {
                // Passes the bitmap's own size; Glide 4 passes the target's size, such as the
                // ImageView's.
                bitmap = options.getTransformation().transform(bitmap, bitmap.getWidth(), bitmap.getHeight());
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
