/*
 * Retrofit interface: posts a Card as the request body to api/card and reads a Card from the
 * reply.
 */
package com.fenravel.caixaqj.api;

import com.fenravel.caixaqj.domain.Card;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CardService {

    @POST("api/card")
    Call<Card> recuperarInfoCard(@Body Card card);
}
