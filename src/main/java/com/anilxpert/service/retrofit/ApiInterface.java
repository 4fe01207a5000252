/*
 * Retrofit contract for one multipart POST to addCard, whose answer arrives as a raw Gson
 * JsonObject.
 */
package com.anilxpert.service.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {

    /**
     * Each map key names one form part sent beside the image part.
     */
    @Multipart
    @POST("addCard")
    Call<JsonObject> addCard(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> params);
}
