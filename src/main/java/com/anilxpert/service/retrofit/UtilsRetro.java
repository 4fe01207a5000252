/*
 * Builds multipart pieces for ApiInterface: plain-text fields and one file part named image.
 */
package com.anilxpert.service.retrofit;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UtilsRetro {

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static MultipartBody.Part sendMultPartImage(String filePath) {
        File file = new File(filePath);
        // Always labelled image/jpeg whatever the file holds; the file's own name becomes the
        // part's filename.
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }
}
