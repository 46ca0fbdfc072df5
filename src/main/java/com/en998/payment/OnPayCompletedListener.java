/*
 * Receives a payment's outcome; the PayInterface implementations call it from a worker thread or
 * the caller's thread.
 */
package com.en998.payment;

public interface OnPayCompletedListener {
    void onFail(String msg);

    void onCancle();

    void onSuccess();
}
