/*
 * Runs Retrofit calls on one shared ApiInterface client, optionally behind a progress dialog, and
 * passes the answer's text to a callback. The client is built when the class loads, so api.url
 * must be set before then. Its callbacks are posted to the main looper, so they may touch views
 * and dialogs.
 */
package com.anilxpert.service.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManagerRetroFit {
    public static ApiInterface request = new Retrofit.Builder()
            .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build()
            .create(ApiInterface.class);

    /**
     * api echoes the whichapi code, so one listener can tell several calls apart; responceType is
     * true only for an HTTP 2xx answer.
     */
    public interface onCallback {
        void onResponce(boolean responceType, int api, String responce);
    }

    /** Shows the string resource named by message while the call runs; a failed call only toasts. */
    public void callAPI(Call<JsonObject> call, final Context context, final onCallback callback, boolean progressStatus, final int whichapi, String message) {
        // Made even when it stays hidden, so both callbacks can dismiss it without checking.
        final ProgressDialog progress = new ProgressDialog(context);
        if (progressStatus) {
            // message is a string resource name resolved at run time; an unknown name gives id 0,
            // which getString rejects.
            progress.setMessage(context.getString(context.getResources().getIdentifier(message, "string", context.getPackageName())));
            progress.show();
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress.dismiss();
                try {
                    // A failed HTTP answer still reaches the callback with the error body's text;
                    // only an unreadable error body falls through to the toast, and then the
                    // callback is never called.
                    callback.onResponce(response.isSuccessful(), whichapi, response.isSuccessful() ? response.body().toString() : response.errorBody().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
