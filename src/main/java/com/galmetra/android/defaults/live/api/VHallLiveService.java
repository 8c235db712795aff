/*
 * Declares the Retrofit call that lists broadcasts: a POST to loadActivityInfo, relative to the
 * client's base URL, with the page as JSON body and status, orderValue, userId and corpCode as
 * query parameters.
 */
package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VHallLiveService {

    @POST("loadActivityInfo")
    Call<ResponseModel<Page<VHallActivityInfo>>> loadActivityInfo(@Query("status") String status, @Query("orderValue") int orderValue,
            @Body Page<VHallActivityInfo> page, @Query("userId") String userId, @Query("corpCode") String corpCode);
}
