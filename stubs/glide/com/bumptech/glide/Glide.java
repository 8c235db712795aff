/* Stand-in for Glide 4, whose AAR needs androidx artifacts that no reachable registry serves. */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }
}
