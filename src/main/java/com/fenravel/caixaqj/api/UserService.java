/*
 * Retrofit interface for three user calls, each posting a User body. api/login and api/refresh
 * return a User, and api/userforlocal returns a list of products.
 */
package com.fenravel.caixaqj.api;

import com.fenravel.caixaqj.domain.Product;
import com.fenravel.caixaqj.domain.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    @POST("api/login")
    Call<User> recuperarUser(@Body User user);

    @POST("api/refresh")
    Call<User> refreshDatas(@Body User user);

    @POST("api/userforlocal")
    Call<List<Product>> recuperarProductForLocal(@Body User user);

}
