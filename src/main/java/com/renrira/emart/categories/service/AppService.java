/*
 * Declares the Retrofit calls for the account side of the app: registration and activation, device
 * and push-token registration, profile and gift data, notifications and saved addresses. Each
 * method returns a Call that the caller must execute or enqueue, and every path is relative to the
 * base URL of the Retrofit instance that builds this interface.
 */
package com.renrira.emart.categories.service;

import com.google.gson.JsonObject;
import com.renrira.emart.data.Address;
import com.renrira.emart.data.Customer;
import com.renrira.emart.data.MessageCenter;
import com.renrira.emart.data.PreCheckoutItems;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AppService {

    @GET("app/profile")
    Call<JsonObject> profile();

    /**
     * With FormUrlEncoded, the mobile number and device are sent in the request body as form
     * fields, unlike most other calls here, which put every argument in the query string.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<Customer> register(@Field("mobile") Long mobile,
                            @Field("device") String device);

    @POST("user/activate")
    Call<JsonObject> activate(@Query("customer_pk") Long customerPk,
                              @Query("code") String code,
                              @Query("device_id") String device);

    @POST("user/register_device")
    Call<JsonObject> registerDeviceWithoutCustomer(@Query("device") String device);

    @GET("user/resend_code")
    Call<JsonObject> resendCode(@Query("customer_pk") Long customerPk,
                                @Query("device_id") String device);

    @GET("user/fetch_pre_checkout_details")
    Call<PreCheckoutItems> fetchPreCheckoutDetails(@Query("customer_pk") Long customerPk);

    @POST("user/update_address")
    Call<JsonObject> updateAddress(@Query("address") String address);

    /**
     * offset and page_size page through results, and gifts uses the same pair.
     */
    @GET("user/notifications")
    Call<MessageCenter[]> notifications(@Query("offset") int offset,
                                        @Query("page_size") int pageSize);

    @GET("app/gifts")
    Call<JsonObject[]> gifts(@Query("offset") int offset,
                             @Query("page_size") int pageSize);

    @POST("user/update_reg_token")
    Call<JsonObject> updateTokenOnServer(@Query("customer_pk") Long customerPk,
                                         @Query("device_id") String deviceId,
                                         @Query("device") String device,
                                         @Query("reg_token") String token);

    @GET("user/addresses")
    Call<Address[]> addressList(@Query("customer_pk") Long customerPk);

    @POST("user/delete_address")
    Call<JsonObject> deleteAddress(@Query("address_pk") Long address);

    /**
     * Takes both the address pk and the customer pk, whereas deleteAddress takes only the address
     * pk.
     */
    @POST("user/active_address")
    Call<JsonObject> makeAddressActive(@Query("address_pk") Long address,
            @Query("customer_pk") Long customerPk);
}
