/*
 * Stand-in for Google Play in-app billing's IabResult: a billing response code, 0 for success.
 */
package com.welmezo.welmezo.welmezo.utils;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
