/*
 * Declares the Retrofit calls for orders: placing one from a serialized cart, listing a customer's
 * orders, and fetching or cancelling one by its pk.
 */
package com.renrira.emart.categories.service;

import com.google.gson.JsonObject;
import com.renrira.emart.data.Order;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface OrderService {

    /**
     * The cart is sent as a single string form field alongside the customer pk, mobile number and
     * device id.
     */
    @FormUrlEncoded
    @POST("order/generate")
    Call<JsonObject> generateOrder(@Field("cart") String cart,
                                   @Field("customer_pk") Long customerPk,
                                   @Field("mobile") Long mobile,
                                   @Field("device_id") String deviceId);

    @GET("order/all")
    Call<Order[]> orderList(@Query("customer_pk") Long customerPk);

    @GET("order/detail")
    Call<Order> orderDetail(@Query("order_pk") Long orderPk);

    @POST("order/cancel")
    Call<JsonObject> orderCancel(@Query("order_pk") Long orderPk);
}
