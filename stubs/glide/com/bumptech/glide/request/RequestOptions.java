/* Stand-in for Glide 4's RequestOptions: a transformation and an error drawable. */
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RequestOptions {

    /**
     * One transformation only; Glide 4 keeps one per resource class.
     */
    private BitmapTransformation transformation;
    private int errorId;

    public RequestOptions transform(BitmapTransformation transformation) {
        this.transformation = transformation;
        return this;
    }

    public RequestOptions error(int resId) {
        errorId = resId;
        return this;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public int getErrorId() {
        return errorId;
    }
}
