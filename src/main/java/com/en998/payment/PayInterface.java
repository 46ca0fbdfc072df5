package com.en998.payment;

import android.app.Activity;

public interface PayInterface {
    /**
     * Starts the payment; the listener gets exactly one of onSuccess, onCancle or onFail, on any
     * thread.
     */
    void pay(OnPayCompletedListener listener, PayData data, Activity activity);
}
