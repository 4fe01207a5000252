/*
 * Validates one form field by rule code, giving messages that callers join into one list.
 */
package com.app.dubaicricketprediction.utilss;

/** Each rule gives "" for a filled-in value, else its message on a line of its own. */
public class SetRules {

    /**
     * Trim makes whitespace count as missing: serRule(" ", TITLE) gives "Please enter the name\n".
     */
    public static String serRule(String value, int rule) {
        if (value.trim().length() > 0) {
            return "";
        }
        switch (rule) {
            case Constants.IMAGEURL:
                return "Please take a photo\n";
            case Constants.TITLE:
                return "Please enter the name\n";
            default:
                return "Please enter the description\n";
        }
    }
}
