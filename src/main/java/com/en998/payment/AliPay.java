/*
 * Runs an Alipay payment on a worker thread: it fetches the order string from the site's
 * alipayorder.aspx, hands it to PayTask.payV2 and reports the outcome, so the listener is always
 * called off the UI thread.
 */
package com.en998.payment;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.util.Map;

public class AliPay implements PayInterface {

    @Override
    public void pay(final OnPayCompletedListener listener, final PayData data, final Activity activity) {
        // Both the order request and payV2 block, so neither may run on the UI thread.
        new Thread(() -> {
            Map<String, String> result;
            try {
                String order = SiteOrder.fetch("alipayorder.aspx", data);
                result = new PayTask(activity).payV2(order, true);
            } catch (IOException e) {
                listener.onFail(e.toString());
                return;
            }
            // Only status 9000 counts as success and 6001 as a cancel; any other or missing status
            // fails with the whole result map as the message.
            String status = result.get("resultStatus");
            if ("9000".equals(status)) {
                listener.onSuccess();
            } else if ("6001".equals(status)) {
                listener.onCancle();
            } else {
                listener.onFail(result.toString());
            }
        }).start();
    }
}
