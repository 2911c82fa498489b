/*
 * Sends a checkout request URL to the server in the background and reports the JSON reply to a
 * Handler on the main thread: 813 with the body when success is true, 814 otherwise. Each 814
 * increments the shared StaticConstant.retryCount and each 813 resets it to zero.
 */
package com.solberix.zalvevik.backgroundtask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.staticconstant.StaticConstant;
import com.solberix.zalvevik.utils.Utils;

import org.json.JSONObject;

/* Asyntask to getting the response when checkout  */
public class GetCheckoutResponse extends AsyncTask<Void, Void, Void> {
    private Handler handler;
    private String url;
    private String responseBody;

    public GetCheckoutResponse(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
        this.responseBody = "";
    }


    @Override
    protected Void doInBackground(Void... voids) {
        try {

            CustomLogger.showLog("Checkout ", "Url is in getCheckout Response is" + url);
            // Any exception from the request is dropped, leaving responseBody at its initial empty
            // value.
            this.responseBody = Utils.sendDataToServer(url);

        } catch (Exception exception) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Message msg = handler.obtainMessage();
        try {
            // An empty body (the request failed) counts as a failure, as success false does.
            if (!responseBody.equals("")) {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A reply without a "success" key sends no message and leaves retryCount
                // unchanged; the same holds when the body isn't valid JSON, where the exception is
                // only logged.
                if (jsonObject.has("success")) {
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Reset on success, so the counter holds the number of failures since the
                        // last successful checkout reply.
                        StaticConstant.retryCount = 0;
                        msg.what = 813;
                        msg.obj = responseBody;
                        CustomLogger.showLog("Checkout", "onPost of getCheckout response " + responseBody);
                        handler.sendMessage(msg);
                    } else {
                        StaticConstant.retryCount += 1;
                        msg.what = 814;
                        handler.sendMessage(msg);
                    }
                }
            } else {
                StaticConstant.retryCount += 1;
                msg.what = 814;
                handler.sendMessage(msg);
            }
        } catch (Exception exception) {
            CustomLogger.showLog("Checkout", "Exception in onPos of getCheckout res" + exception.toString());
        }
    }
}
