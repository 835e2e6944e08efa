package com.cymezo.pix.net.response;

import f.b0.d.i_2;

/**
 * Holds the order_id that createOrder in HttpService returns.
 */
public final class Order extends BaseResponse {

    private final String order_id;

    public Order(String order_id) {
        super();
        i_2.c(order_id, "order_id");
        this.order_id = order_id;
    }

    public final String getOrder_id() {
        return this.order_id;
    }
}
