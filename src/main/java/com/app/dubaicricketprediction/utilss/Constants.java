/*
 * Rule codes for SetRules.serRule; any other code means the description rule.
 */
package com.app.dubaicricketprediction.utilss;

public class Constants {
    public static final int IMAGEURL = 1;
    public static final int TITLE = 2;
    public static final int DESCRIPTION = 3;
}
