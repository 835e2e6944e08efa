/*
 * Order-creation response: the order_id passed to the constructor must be non-null, and fee has no
 * setter, so it stays 0 unless Gson fills it from the JSON.
 */
package com.cymezo.pix.net.response;

import kotlin.jvm.internal.Intrinsics;

public final class Order extends BaseResponse {

    private final String order_id;

    private int fee;

    public Order(String order_id) {
        super();
        Intrinsics.checkNotNullParameter(order_id, "order_id");
        this.order_id = order_id;
    }

    public final int getFee() {
        return this.fee;
    }

    public final String getOrder_id() {
        return this.order_id;
    }
}
