/*
 * One task record that Gson fills by field name.
 */
package com.app.dubaicricketprediction.model;

public class GetTaskModel {

    public static class Datum {
        public String title;
        public String description;
        public String createdAt;
    }
}
