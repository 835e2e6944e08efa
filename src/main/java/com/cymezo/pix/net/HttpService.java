/*
 * Declares the server's REST calls for Retrofit. Each method with a Continuation parameter is a
 * Kotlin suspend function seen from Java: it returns either the parsed response or the coroutine
 * suspension marker, so Java callers cannot use the Object result directly. Paths without a
 * leading slash resolve against HttpKt.API_URL. When the service is built by HttpKt, every call
 * carries that class's headers. RequestBody parameters are JSON bodies such as those from
 * HttpKt.requestParams.
 */
package com.cymezo.pix.net;

import com.cymezo.pix.net.response.AliPayBean;
import com.cymezo.pix.net.response.AppSwitch;
import com.cymezo.pix.net.response.Background;
import com.cymezo.pix.net.response.BaseResponse;
import com.cymezo.pix.net.response.Order;
import com.cymezo.pix.net.response.OrderState;
import com.cymezo.pix.net.response.OrderList;
import com.cymezo.pix.net.response.Poster;
import com.cymezo.pix.net.response.Problem;
import com.cymezo.pix.net.response.PruneResult;
import com.cymezo.pix.net.response.PruneTask;
import com.cymezo.pix.net.response.ServicePhone;
import com.cymezo.pix.net.response.UploadUrl;
import com.cymezo.pix.net.response.UserInfo;
import com.cymezo.pix.net.response.UserKey;
import com.cymezo.pix.net.response.VipOrder;
import com.cymezo.pix.net.response.VipOrderResult;
import com.cymezo.pix.net.response.VipSetMeal;
import com.cymezo.pix.net.response.WechatPayBean;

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
     * order_id is placed in the path, e.g. "abc" calls DELETE order/abc; Retrofit URL-encodes the
     * value.
     */
    @DELETE("order/{order_id}")
    Object deleteOrder(@Path("order_id") String order_id, Continuation<? super BaseResponse> continuation);

    @GET("background_color")
    Object background(Continuation<? super Background> continuation);

    @GET("user/id")
    Object user(Continuation<? super UserKey> continuation);

    @GET("order")
    Object orderList(Continuation<? super OrderList> continuation);

    /**
     * order_id goes into the query string as poster?order_id=...; Retrofit leaves out a query
     * parameter whose value is null.
     */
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

    /**
     * Starts a matting job for the named image; the PruneTask answer carries the task_id that
     * pruneResult takes in its path.
     */
    @POST("image/matting")
    Object pruneTask(@Body RequestBody imgName, Continuation<? super PruneTask> continuation);

    @GET("app_switch")
    Object appSwitch(Continuation<? super AppSwitch> continuation);

    @GET("user/info")
    Object userInfo(Continuation<? super UserInfo> continuation);

    @POST("user/sms_code")
    Object sendCode(@Body RequestBody phone, Continuation<? super BaseResponse> continuation);

    /**
     * Phone login and WeChat login both answer with a UserKey, the same type that user() returns.
     */
    @POST("user/login")
    Object login(@Body RequestBody phoneAndCode, Continuation<? super UserKey> continuation);

    @POST("user/wechat_login")
    Object wechatLogin(@Body RequestBody code, Continuation<? super UserKey> continuation);

    /**
     * Photo orders and VIP orders report state through separate paths but parse into the same
     * OrderState type.
     */
    @GET("order/{order_id}/state")
    Object orderState(@Path("order_id") String order_id, Continuation<? super OrderState> continuation);

    @GET("vip/order/{order_id}/state")
    Object vipOrderState(@Path("order_id") String order_id, Continuation<? super OrderState> continuation);

    @POST("pay/alipay")
    Object aliPay(@Body RequestBody orderId, Continuation<? super AliPayBean> continuation);

    @POST("pay/wechat")
    Object wechatPay(@Body RequestBody orderId, Continuation<? super WechatPayBean> continuation);

    @GET("vip/meals")
    Object vipMeals(Continuation<? super VipSetMeal> continuation);

    @POST("vip/order")
    Object createVipOrder(@Body RequestBody vipActivity, Continuation<? super VipOrderResult> continuation);

    @GET("vip/order")
    Object vipOrders(Continuation<? super VipOrder> continuation);

    @GET("service/phone")
    Object servicePhone(Continuation<? super ServicePhone> continuation);

    @GET("problem")
    Object problem(@Query("type") String type, Continuation<? super Problem> continuation);
}
