package com.cymezo.pix.net;

import com.cymezo.pix.APP;
import com.cymezo.pix.config.AppPrefs;

import e.a.a.e_2;

import f.b0.c.a_2;
import f.b0.d.i_2;
import f.g_2;
import f.j;
import f.l;

import g.a0;
import g.b0;
import g.v;
import g.x;
import g.z;

import java.util.concurrent.TimeUnit;

//调用retrofit&网络配置
public final class HttpKt {
    private static final String TAG = "http";

    private static final x okHttpClient;    //初始化okhttp

    public static final HttpService getHttpApi() {
        return (HttpService) httpApiLazy.getValue();
    }

    public static final x getOkHttpClient() {
        return okHttpClient;
    }

    private static final f.e_2 httpApiLazy;

    //带postParameters
    public static final a0 requestParams(l<String, ? extends Object>... param) {
        // The pairs become a map and then a JSON object string, sent with the UTF-8 JSON content
        // type below.
        String json = gson.a(f.w.z.a(param));   //将map -> json 字符串
        return a0.a.a(json, jsonContentType);
    }
    private final static e_2 gson = new e_2();

    private final static v jsonContentType = v.f_4.b("application/json; charset=utf-8");

    static {
        x.a_2 clientBuilder = new x.a_2(); //初始化网络框架okhttp
        g.g0.a_2 loggingInterceptor = new g.g0.a_2(null, 1, null);    //网络化请求日志

        // The log level is NONE here, so nothing is logged; change this level to see request logs.
        loggingInterceptor.a(g.g0.a_2.a_3.NONE);
        clientBuilder.a(loggingInterceptor);
        clientBuilder.a(true);
        clientBuilder.a(10L, TimeUnit.SECONDS);
        clientBuilder.b(10L, TimeUnit.SECONDS);
        clientBuilder.d(10L, TimeUnit.SECONDS);
        clientBuilder.c(10L, TimeUnit.SECONDS);
        clientBuilder.a(new g.u() {
            @Override    //此处intercept请求 添加请求头
            public b0 intercept(g.u.a_2 chain) {
                i_2.d(chain, "chain");
                z originalRequest = chain.S();
                z.a_2 requestBuilder = originalRequest.g();    //构造带请求头的okhttp.request

                // These headers go on every request sent through this client. A missing user key
                // is sent as an empty User-Key, never left out.
                requestBuilder.a("Client-Type", APP.Companion.readChannel());
                String userKey = AppPrefs.Companion.getUserKey();
                requestBuilder.a("User-Key", userKey == null ? "" : userKey);
                // This is a literal, so it changes only when edited here.
                requestBuilder.a("Software-Version", "1.0.1");

                z request = requestBuilder.a();
                return chain.a(request);
            }
        });
        clientBuilder.a(true);
        okHttpClient = clientBuilder.a();
        // okHttpClient must already be assigned on the line above, because invoke() reads it
        // through getOkHttpClient().
        httpApiLazy = g_2.a(j.SYNCHRONIZED, new a_2<HttpService>() {   //retrofit.instance
            @Override
            public final HttpService invoke() {
                i.u.b builder = new i.u.b();
                // Keep the trailing slash: the relative paths in HttpService, such as "order",
                // resolve against it, and without it the api/ segment would be dropped.
                builder.a("https://matting.service.example/api/");
                builder.a(getOkHttpClient());    //okhttp与retrofit绑定
                builder.a(i.z.a.a_2.a());
                i.u retrofit_instance = builder.a();

                Object target = retrofit_instance.a(HttpService.class); //自生createService
                Object value = target;
                return (HttpService) value;
            }
        });
    }
}
