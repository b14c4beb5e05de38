package com.dorvolin.sdk.net.http;

/** Receives the reply body on the main thread; a failed connection arrives as a NETWORK_UNAVAILABLE envelope. */
public interface HttpCallback {

    /**
     * response is never null. A failed connection arrives as a JSON envelope with state 0, so the
     * same parsing covers every outcome.
     */
    void onResponse(String response);
}
