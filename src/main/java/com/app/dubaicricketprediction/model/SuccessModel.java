/*
 * Gson target for an answer's status code and message.
 */
package com.app.dubaicricketprediction.model;

public class SuccessModel {
    public Integer status;
    public String message;
}
