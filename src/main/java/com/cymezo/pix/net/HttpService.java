package com.cymezo.pix.net;

import com.cymezo.pix.net.response.Background;
import com.cymezo.pix.net.response.BaseResponse;
import com.cymezo.pix.net.response.Order;
import com.cymezo.pix.net.response.OrderList;
import com.cymezo.pix.net.response.Poster;
import com.cymezo.pix.net.response.PruneResult;
import com.cymezo.pix.net.response.PruneTask;
import com.cymezo.pix.net.response.UploadUrl;
import com.cymezo.pix.net.response.UserKey;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

//retrofit--service_method
public interface HttpService {
    /**
     * Paths are relative to the base URL set in HttpKt. A leading slash would drop its api/
     * segment.
     */
    @DELETE("order/{order_id}")
    Object deleteOrder(@Path("order_id") String order_id, Continuation<? super BaseResponse> continuation);

    @GET("background_color")
    Object background(Continuation<? super Background> continuation);

    @GET("user/id")
    Object user(Continuation<? super UserKey> continuation);

    @GET("order")
    Object orderList(Continuation<? super OrderList> continuation);

    @GET("poster")
    Object createPoster(@Query("order_id") String order_id, Continuation<? super Poster> continuation);

    @POST("order")
    Object createOrder(@Body RequestBody orderParams, Continuation<? super Order> continuation);

    @PUT
    Object upload(@Url String uploadUrl, @Body RequestBody photo, Continuation<? super Response<ResponseBody>> continuation);

    @GET("image/oss_url")
    Object uploadUrl(Continuation<? super UploadUrl> continuation);

    /**
     * This is the only method here without a continuation parameter; it returns its Call result
     * directly instead of an Object.
     */
    @GET("image/matting/{task_id}")
    Call<PruneResult> pruneResult(@Path("task_id") String task_id);

    @POST("image/matting")
    Object pruneTask(@Body RequestBody imgName, Continuation<? super PruneTask> continuation);
}
