/*
 * Posts a tax calculation JSON object to the mail-sending endpoint with Apache HttpClient and
 * returns the response body as text.
 */
package com.pelmerex.taxcalculator.WebServices;

import com.pelmerex.taxcalculator.Utility.ApplicationConfig;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServiceManager {

    /**
     * Returns null if building the request, executing it or reading the body throws, because the
     * exception is only printed.
     */
    public String sendMail(JSONObject jsonObjectTaxCalc){
        String responseStr = null;
        HttpResponse httpResponse;
        DefaultHttpClient httpClient = null;
        try {

            //POST the data
            // default HttpClient

            httpClient = new DefaultHttpClient();
            HttpPost postMethod = new HttpPost(ApplicationConfig.SEND_MAIL_FOR_TAXCALC);
            postMethod.setHeader("Content-Type", "application/json");
            // The JSON text is encoded as UTF-8 bytes to form the request body.
            postMethod.setEntity(new ByteArrayEntity(jsonObjectTaxCalc.toString().getBytes("UTF8")));

            //Execute POST
            httpResponse = httpClient.execute(postMethod);
            responseStr = EntityUtils.toString(httpResponse.getEntity());


        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            // Shuts down the connection manager whether or not the request succeeded, which
            // releases the client's connections, and is skipped only if the client was never
            // created.
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }
        return responseStr;
    }
}
