/*
 * Retrofit interface: posts an Order as the request body to api/insertsale and reads an integer
 * from the reply.
 */
package com.fenravel.caixaqj.api;

import com.fenravel.caixaqj.domain.Order;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService {

    @POST("api/insertsale")
    Call<Integer> confirmSale(@Body Order order);
}
