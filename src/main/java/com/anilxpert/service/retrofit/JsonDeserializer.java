/*
 * Turns a JSON string into an instance of the given class with a fresh Gson.
 */
package com.anilxpert.service.retrofit;

import com.google.gson.Gson;

public class JsonDeserializer {

    public static <T> T deserializeJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
