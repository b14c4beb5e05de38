/*
 * Reports success or failure of an operation, each with a message string.
 */
package com.dorvolin.sdk.callback;

public interface ResultCallback {
     void onSuccess(String msg);
     void onFail(String msg);
}
