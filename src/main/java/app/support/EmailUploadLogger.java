/*
 * OkHttp callback that only writes debug lines under the "uploadEmail" tag: a stack trace and
 * "onFailure" on a network failure, and "onResponse" for any response whatever its status.
 */
package app.support;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class EmailUploadLogger implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        Log.d("uploadEmail", "onFailure");
    }

    @Override
    public void onResponse(Call call, Response response) {
        Log.d("uploadEmail", "onResponse");
    }
}
