/*
 * Builds one Retrofit client on the first call, with the server_url string resource as base URL
 * and Gson for bodies, then creates service proxies from it; synchronized keeps two first callers
 * from building two clients.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

    private static Retrofit retrofit;

    public static synchronized <T> T getCallService(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ResourcesUtils.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
