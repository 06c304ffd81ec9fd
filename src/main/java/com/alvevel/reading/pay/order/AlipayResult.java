/*
 * Splits the raw result on ';' and keeps the braced value of each of the three known keys, leaving
 * any key that is absent or has no "key={" prefix as null; toString puts them back together in the
 * same form.
 */
package com.alvevel.reading.pay.order;

import android.text.TextUtils;

/**
 * The result string the Alipay client hands back after a payment, in the form
 * {@code resultStatus={9000};memo={...};result={...}}. resultStatus "9000" means paid; the other
 * codes ("8000" pending, "6001" cancelled, ...) are passed through as they are.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        // A null or empty result leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // This check must come before the "result" one, since "resultStatus" also starts with
            // "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // The last '}' is taken, so braces inside a value are kept: "resultStatus={9000}" gives
        // start 14 and end 18, so the value is "9000".
        int end = content.lastIndexOf("}");
        // A part with no closing brace after the prefix yields everything after "={".
        if (end < start) {
            return content.substring(start);
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
