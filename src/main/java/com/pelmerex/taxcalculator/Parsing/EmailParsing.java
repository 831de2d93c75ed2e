/*
 * Builds a JSON request from tax summary values, passes it to ServiceManager.sendMail, and
 * extracts the "OS" string from the JSON reply. parseContent nests the values under a "TaxCalc"
 * key and hands the reply to parseOutputString. A JSONException at either stage is printed and the
 * method returns null instead of throwing.
 */
package com.pelmerex.taxcalculator.Parsing;

import android.util.Log;

import com.pelmerex.taxcalculator.WebServices.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// Sends the tax summary by mail and parses the Json Output string
public class EmailParsing {


    public String parseContent(String fUM, String fUM_Duedate,String grand_total,int vehicleCount,String send_Email_Id)
    {
        JSONObject jsonObjectSub = null;
        JSONObject jsonObjectMain = null;
        String Message = null;

        try {
            // The resulting shape is {"TaxCalc":{"FUM":…,"SEA":…,"DD":…,"TD":…,"VC":n}}, with VC
            // stored as a number. JSONObject.put with a null value removes the key, so a null
            // string argument leaves its key out.
            jsonObjectMain = new JSONObject();
            jsonObjectSub = new JSONObject();
            jsonObjectSub.put("FUM", fUM);
            jsonObjectSub.put("SEA", send_Email_Id);
            jsonObjectSub.put("DD", fUM_Duedate);
            jsonObjectSub.put("TD", grand_total);
            jsonObjectSub.put("VC", vehicleCount);
            jsonObjectMain.put("TaxCalc", jsonObjectSub);
            Log.e("EmailContent", jsonObjectSub.toString());
            Log.e("JSONEmailContent", jsonObjectMain.toString());

            ServiceManager sendEmail = new ServiceManager();
            String Output = sendEmail.sendMail(jsonObjectMain);

                Message = parseOutputString(Output);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Message;
    }

    private String parseOutputString(String output)
    {
        String Message=null;
        String OutputDisp= "OS";
        try {
            // The reply must be a JSON object with a string under "OS". If that key is missing,
            // getString throws JSONException and null is returned.
            JSONObject jsonMessage = (JSONObject) new JSONTokener(output).nextValue();
            Message = jsonMessage.getString(OutputDisp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Message;
    }
}
