package com.pelmerex.taxcalculator.Utility;

import android.os.Handler;
import android.os.Looper;

import com.pelmerex.taxcalculator.WebServices.ApiInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;

/**
 * The app's one ApiInterface. Its calls name absolute URLs; the base URL is only what Retrofit
 * requires. Callbacks run on the main thread, as Retrofit does on a device.
 */
public class Singleton {

    private static ApiInterface apiInterface;

    public static synchronized ApiInterface getInstance() {
        if (apiInterface == null) {
            apiInterface = new Retrofit.Builder()
                    .baseUrl("http://api.backend.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
