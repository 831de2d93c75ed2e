/*
 * Declares a Retrofit endpoint that fetches the startup campaign keys and parses the JSON reply
 * into a CampaignKeysModel.
 */
package com.pelmerex.taxcalculator.WebServices;

import com.pelmerex.taxcalculator.Core.CampaignKeysModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ApiInterface {

    @Headers({
            "Accept: application/json",
            "Content-Type: application/json",
            "ActionName: Chat"
    })
    @GET("http://api.backend.example/android/5.0.4//User/GetStartUpCampaignKeys")
    Call<CampaignKeysModel> GetStartUpCampaignKeys();


}
