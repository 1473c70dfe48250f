/*
 * Handles the reply to an email request made with OkHttp. Network failures, codes other than "200"
 * and any error while reading or parsing the JSON body all end in onFailure on the listener, which
 * is used as a ResetRequestCallback. A "200" code posts a ResetEmailRunnable to the holder's
 * status text view, which moves that work onto the UI thread, since OkHttp delivers these
 * callbacks on a background thread.
 */
package app.support;

import app.recovery.RecoveryDialogHolder;
import app.recovery.ResetEmailRunnable;
import app.recovery.ResetRequestCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.json.JSONObject;

public final class EmailUploadCallback implements Callback {
    public final  EmailRequestListener callback;

    public EmailUploadCallback( EmailRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        ((ResetRequestCallback) callback).onFailure();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ResponseBody resposeBody = response.body();

            // ResponseBody.string reads the whole body, and a body can be read only once.
            String responseBodyText  = resposeBody.string();

            // Requires "http_response_code" and an "http_response_body" object that holds
            // "message", even on success. A missing key or a null body throws, and the exception
            // is reported through onFailure.
            JSONObject jObject = new JSONObject(responseBodyText);

            JSONObject jsonHttpObject = jObject.getJSONObject("http_response_body");

            String message = jsonHttpObject.getString("message");

            String response_code = jObject.getString("http_response_code");
            // The code is compared as text, so it must read exactly 200.
            if (response_code.equals("200")) {
                ResetRequestCallback callback = ((ResetRequestCallback) this.callback);
                RecoveryDialogHolder.getStatusText(callback.holder).post(new ResetEmailRunnable(callback));
            } else {
                ((ResetRequestCallback) this.callback).onFailure();
            }
        } catch ( Exception e) {
            e.printStackTrace();
            ((ResetRequestCallback) this.callback).onFailure();
        }
    }
}
