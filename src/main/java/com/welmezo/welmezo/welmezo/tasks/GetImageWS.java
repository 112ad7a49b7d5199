/*
 * Thread that, when started, requests the banner resource from the content service and passes the
 * response or error to the callback.
 */
package com.welmezo.welmezo.welmezo.tasks;

import android.content.Context;

import retrofit.Callback;
import retrofit.client.Response;

public class GetImageWS  extends Thread {


    private Callback<Response> callback;
    private String id;
    private Context context;

    public GetImageWS(Context context, Callback<Response> callback) {
        this.id = id;
        this.context = context;
        this.callback = callback;

    }

    @Override
    public void run() {
        // The call is queued asynchronously by Retrofit, so this thread ends before the response
        // arrives.
        WSRetroApiManager.getInstance().getImagepub(callback);
    }
}
