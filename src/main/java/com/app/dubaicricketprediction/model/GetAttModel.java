/*
 * One attendance record for Gson: check-in and check-out status, time text and location.
 */
package com.app.dubaicricketprediction.model;

public class GetAttModel {

    public static class Datum {
        public int inStatus;
        public String inTime;
        public String inLocation;
        public int outStatus;
        public String outTime;
        public String outLocation;
    }
}
