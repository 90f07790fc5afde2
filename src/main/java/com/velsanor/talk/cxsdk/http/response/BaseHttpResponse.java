package com.velsanor.talk.cxsdk.http.response;

/**
 * Receives the outcome of one HTTP request, on the executor's thread.
 */
public interface BaseHttpResponse {

    /**
     * Either statusCode and the body (a String, or null when there is none) with a null error, or
     * -1, null and the I/O failure.
     */
    void onResponse(int statusCode, Object responseData, Throwable error);
}
