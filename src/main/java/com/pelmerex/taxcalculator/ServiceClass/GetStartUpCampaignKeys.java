/*
 * Fetches startup campaign keys from a server with an asynchronous Retrofit call and reports the
 * outcome through a listener. Register the listener with setOnResultListener before calling
 * getStartUpCampaignKeys, because the callback reads the field when the response arrives; with no
 * listener set, the result is dropped. Only HTTP 200 counts as success.
 */
package com.pelmerex.taxcalculator.ServiceClass;

import android.content.Context;

import com.pelmerex.taxcalculator.Core.CampaignKeysModel;
import com.pelmerex.taxcalculator.Utility.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <b>Class used to Get StartUp Campaign Keys</b>
 */
public class GetStartUpCampaignKeys {

    public interface OnGetStartUpCampaignKeys {
        void onResultSuccess(CampaignKeysModel listResponseObj);

        void onResultFail(int Response, String message);
    }

    OnGetStartUpCampaignKeys onGetStartUpCampaignKeys;

    /**
     * <p>
     * <b>OnResultListener Method is used to create OnResultListener
     * Object</b>
     * </p>
     */
    public void setOnResultListener(OnGetStartUpCampaignKeys onGetStartUpCampaignKeysCallBack) {
        // A null argument is ignored, so an earlier listener stays registered and cannot be
        // cleared this way.
        if (onGetStartUpCampaignKeysCallBack != null) {
            onGetStartUpCampaignKeys = onGetStartUpCampaignKeysCallBack;
        }
    }


    /**
     * <p>
     * <b>getStartUpCampaignKeys Method Get Start Up Campaign Keys from the
     * Server</b>
     * </p>
     *
     * @param mContext Here variable for Context. It may be empty
     */
    public void getStartUpCampaignKeys(final Context mContext) {

        // The call is enqueued rather than executed, so this method returns at once and the result
        // comes later through the callback.
        Call<CampaignKeysModel> call = Singleton.getInstance().GetStartUpCampaignKeys();
        call.enqueue(new Callback<CampaignKeysModel>() {
            @Override
            public void onResponse(Call<CampaignKeysModel> call, Response<CampaignKeysModel> response) {
                if (response.code() == 200) {
                    // If onResultSuccess throws, the same listener then receives onResultFail with
                    // code 200 and the response message, so one request can produce both
                    // callbacks.
                    try {

                        if (onGetStartUpCampaignKeys != null) {
                            onGetStartUpCampaignKeys.onResultSuccess(response.body());
                        }
                    } catch (Exception e) {
                        if (onGetStartUpCampaignKeys != null) {
                            onGetStartUpCampaignKeys.onResultFail(response.code(), response.message());
                        }
                        e.printStackTrace();
                    }
                } else if (onGetStartUpCampaignKeys != null) {
                    onGetStartUpCampaignKeys.onResultFail(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<CampaignKeysModel> call, Throwable t) {
                if (onGetStartUpCampaignKeys != null) {
                    // A transport failure is reported with code 0 and an empty message. HTTP
                    // errors instead pass the server's status code.
                    onGetStartUpCampaignKeys.onResultFail(0, "");
                }
            }
        });
    }
}
