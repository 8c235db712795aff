package com.galmetra.android.defaults;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    // Sign-in is not rebuilt here: its stand-in is the signed-in user and company as settings.
    public static String getCurrentUserId() {
        return context.getString(R.string.user_id);
    }

    public static String getCorpCode() {
        return context.getString(R.string.corp_code);
    }
}
