/*
 * Splits the pay SDK's answer on semicolons and keeps the text between "resultStatus={" and the
 * closing brace as the status, while toString gives back the raw answer unchanged.
 */
package com.xiaomi.hy.dj.model;

/** The pay SDK's answer, "resultStatus={..};memo={..};result={..}", with its status taken out. */
public class PayResult {
    private final String raw;
    private String resultStatus;

    public PayResult(String raw) {
        this.raw = raw;
        // String.valueOf turns a null answer into "null", so no part matches and the status stays
        // null. For example, resultStatus={abc};memo={} gives "abc". If several parts match, the
        // last one wins.
        for (String part : String.valueOf(raw).split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return raw;
    }
}
