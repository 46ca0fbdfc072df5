/*
 * Robolectric tests drive the two WeChat callback activities with fabricated responses.
 * WXEntryActivity must toast a summary of the response and finish. WXPayEntryActivity must pass
 * each PayResp to the handler registered in WeixinPayEventCenter. Here that handler is a WeixinPay
 * whose listener records each outcome, so the order of listener calls can be checked.
 */
package com.en998;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.en998.payment.OnPayCompletedListener;
import com.en998.payment.PayData;
import com.en998.payment.WeixinPay;
import com.en998.wxapi.WXEntryActivity;
import com.en998.wxapi.WXPayEntryActivity;
import com.en998.wxapi.WeixinPayEventCenter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Test
    public void entryToastsTheResponseWithItsDetailsAndFinishes() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "from-mini";
        entry.onResp(resp);
        // The toast starts with the app_tip string followed by the response's type.
        assertTrue(ShadowToast.showedToast(entry.getString(R.string.app_tip) + ", type=19"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("extMsg=from-mini"));
        // Each entry activity finishes once it has handled a single response.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payEntryForwardsThePayResponseToWeixinPay() {
        // Collects the listener callbacks in the order they fire.
        StringBuilder outcomes = new StringBuilder();
        WeixinPay pay = new WeixinPay();
        // The pay call itself can report an outcome before any response arrives, and that outcome
        // lands first in the collected order.
        pay.pay(new OnPayCompletedListener() {
            public void onFail(String msg) { outcomes.append("fail "); }
            public void onCancle() { outcomes.append("cancel "); }
            public void onSuccess() { outcomes.append("success "); }
        }, new PayData(), AppTestSupport.start());
        // Registering the WeixinPay routes every later pay entry response to it.
        WeixinPayEventCenter.getInstance().setOnWeixinPayEvent(pay);

        // Traced against the expected string, error code 0 gives success, -2 gives cancel and -1
        // gives fail.
        int[] codes = {0, -2, -1};
        for (int code : codes) {
            // A fresh activity is built for each code because each one finishes after its
            // response.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = code;
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        // the first fail is WeChat missing on this machine
        assertEquals("fail success cancel fail ", outcomes.toString());
    }
}
