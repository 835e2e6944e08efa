/*
 * Sets up the app's one OkHttpClient and a lazily built Retrofit HttpService on top of it. The
 * static block runs once at class load. It gives the client 10-second connect, read, write and
 * whole-call timeouts, retry on connection failure, and an interceptor that stamps client,
 * user-key and version headers on every request. The first getHttpApi call builds Retrofit against
 * API_URL with that client and a Gson converter, and later calls reuse it. requestParams turns
 * key/value pairs into the JSON bodies that HttpService's POST methods take.
 */
package com.cymezo.pix.net;

import com.cymezo.pix.APP;
import com.cymezo.pix.config.AppPrefs;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

//调用retrofit&网络配置
public final class HttpKt {
    private static final String TAG = "http";

    /**
     * The server's API address: the "pix.api.url" system property, or the app's server by default.
     */
    public static final String API_URL = System.getProperty("pix.api.url", "https://matting.service.example/api/");

    private static final OkHttpClient okHttpClient;    //初始化okhttp

    public static final HttpService getHttpApi() {
        return httpApiLazy.getValue();
    }

    public static final OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private static final Lazy<HttpService> httpApiLazy;

    //带postParameters
    public static final RequestBody requestParams(Pair<String, ? extends Object>... param) {
        // Pairs become a map and then a JSON object, e.g. requestParams(Pair("order_id", "42"))
        // sends {"order_id":"42"}; if a key repeats, the later pair's value wins.
        String json = gson.toJson(MapsKt.mapOf(param));   //将map -> json 字符串
        return RequestBody.Companion.create(json, jsonContentType);
    }
    private final static Gson gson = new Gson();

    private final static MediaType jsonContentType = MediaType.Companion.get("application/json; charset=utf-8");

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder(); //初始化网络框架okhttp
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();    //网络化请求日志

        // At level NONE the logging interceptor passes requests through without logging; raise the
        // level to see traffic. Because it is added first, it would log requests before the header
        // interceptor adds its headers.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.callTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new Interceptor() {
            @Override    //此处intercept请求 添加请求头
            public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                Intrinsics.checkNotNullParameter(chain, "chain");
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = originalRequest.newBuilder();    //构造带请求头的okhttp.request

                requestBuilder.addHeader("Client-Type", APP.Companion.channel());
                String userKey = AppPrefs.INSTANCE.getUserKey();
                // A missing user key is sent as an empty header rather than passed as null, which
                // addHeader does not accept.
                requestBuilder.addHeader("User-Key", userKey == null ? "" : userKey);
                requestBuilder.addHeader("Software-Version", "1.0.1");

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        clientBuilder.retryOnConnectionFailure(true);
        okHttpClient = clientBuilder.build();
        // SYNCHRONIZED makes concurrent first calls build Retrofit only once and share the same
        // HttpService.
        httpApiLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0<HttpService>() {   //retrofit.instance
            @Override
            public final HttpService invoke() {
                Retrofit.Builder builder = new Retrofit.Builder();
                // Retrofit needs the base URL to end in a slash; relative paths such as "order" in
                // HttpService are resolved against it.
                builder.baseUrl(API_URL);
                builder.client(getOkHttpClient());    //okhttp与retrofit绑定
                builder.addConverterFactory(GsonConverterFactory.create());
                Retrofit retrofit = builder.build();

                return retrofit.create(HttpService.class); //自生createService
            }
        });
    }
}
