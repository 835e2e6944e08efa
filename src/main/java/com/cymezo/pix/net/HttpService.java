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

import f.y.d_2;

import g.a0;
import g.c0;

import i.a0.a_2;
import i.a0.b;
import i.a0.e_2;
import i.a0.l;
import i.a0.m;
import i.a0.p;
import i.a0.q;
import i.a0.u;
import i.t;

//retrofit--service_method
public interface HttpService {
    /**
     * Paths are relative to the base URL set in HttpKt. A leading slash would drop its api/
     * segment.
     */
    @b("order/{order_id}")
    Object deleteOrder(@p("order_id") String order_id, d_2<? super BaseResponse> continuation);

    @e_2("background_color")
    Object background(d_2<? super Background> continuation);

    @e_2("user/id")
    Object user(d_2<? super UserKey> continuation);

    @e_2("order")
    Object orderList(d_2<? super OrderList> continuation);

    @e_2("poster")
    Object createPoster(@q("order_id") String order_id, d_2<? super Poster> continuation);

    @l("order")
    Object createOrder(@a_2 a0 orderParams, d_2<? super Order> continuation);

    @m
    Object upload(@u String uploadUrl, @a_2 a0 photo, d_2<? super t<c0>> continuation);

    @e_2("image/oss_url")
    Object uploadUrl(d_2<? super UploadUrl> continuation);

    /**
     * This is the only method here without a continuation parameter; it returns its i.d_2 result
     * directly instead of an Object.
     */
    @e_2("image/matting/{task_id}")
    i.d_2<PruneResult> pruneResult(@p("task_id") String task_id);

    @l("image/matting")
    Object pruneTask(@a_2 a0 imgName, d_2<? super PruneTask> continuation);
}
