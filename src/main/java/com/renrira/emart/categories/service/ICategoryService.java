/*
 * Declares the Retrofit calls for browsing the catalogue: category lists, items within a category,
 * offered items, a customer's own list and bulk lookup by item pk. Paged calls take offset and
 * page_size in the query string, and the customer is identified by mobile number rather than pk.
 */
package com.renrira.emart.categories.service;

import com.google.gson.JsonArray;
import com.renrira.emart.data.Category;
import com.renrira.emart.data.Item;
import com.renrira.emart.data.Model;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ICategoryService {

    @GET("category/all")
    Call<Category[]> loadCategories(@Query("mobile") long mobile);

    @GET("category/offered_items")
    Call<Item[]> loadOfferedItems(@Query("category_pk") int category_pk,
                                  @Query("offset") int offset,
                                  @Query("page_size") int page_size);

    @GET("category/items")
    Call<Item[]> loadItems(@Query("category_pk") int category_pk,
                           @Query("offset") int offset,
                           @Query("page_size") int page_size);

    /**
     * All item pks travel as one string, and the reply comes back as a raw JsonArray for the
     * caller to map.
     */
    @GET("category/items_by_pk")
    Call<JsonArray> loadItemsByPk(@Query("item_pks") String item_pks);

    @GET("category/my_list_items")
    Call<Item[]> myListItems(@Query("category_pk") int category_pk,
                             @Query("mobile") long mobile,
                             @Query("offset") int offset,
                             @Query("page_size") int page_size);

    @GET("category/with_offers")
    Call<Model> getCategoriesWithOffers(@Query("mobile") long mobile);

    @GET("category/fetch")
    Call<Model> fetchCategories(@Query("mobile") long mobile,
                                @Query("offers") boolean offers,
                                @Query("sliders") boolean sliders);
}
