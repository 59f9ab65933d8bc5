/*
 * Reads each key={value} pair but keeps only resultStatus and result; both stay null for a null
 * string.
 */
package com.alipay.sdk.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alipay client's pay result: parses the result string
 * {@code resultStatus={9000};memo={...};result={...}}.
 */
public class PayResult {

    private static final Pattern PAIR = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = PAIR.matcher(rawResult);
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
