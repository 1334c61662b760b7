/*
 * Declares one paged Retrofit call that searches items by a free-text key, with offset and page
 * size in the query string.
 */
package com.renrira.emart.categories.service;

import com.renrira.emart.data.Item;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchService {

    @GET("category/search")
    Call<Item[]> search(@Query("search_key") String search_key,
                        @Query("offset")int offset,
                        @Query("page_size") int pageSize);
}
