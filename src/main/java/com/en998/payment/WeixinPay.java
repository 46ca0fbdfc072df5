/*
 * Runs a WeChat payment: it checks that WeChat is installed, then on a worker thread fetches the
 * order JSON from wxpayorder.aspx, fills a PayReq from it and sends it through the SDK. The answer
 * arrives later in onResp, routed through WeixinPayEventCenter, and onResp maps the SDK's error
 * code to one call on the listener stored by pay.
 */
package com.en998.payment;

import android.app.Activity;

import com.en998.wxapi.WXEntryActivity;
import com.en998.wxapi.WeixinPayEventCenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Sends a PayReq to WeChat; WeChat answers WXPayEntryActivity, which hands the response back here
 * through WeixinPayEventCenter.
 */
public class WeixinPay implements PayInterface, IWXAPIEventHandler {

    /**
     * Set by pay and read by onResp; a second pay before the first answer replaces it, so the
     * earlier listener gets no result.
     */
    private OnPayCompletedListener mListener;

    @Override
    public void pay(final OnPayCompletedListener listener, final PayData data, Activity activity) {
        mListener = listener;
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.APP_ID);
        if (!api.isWXAppInstalled()) {
            listener.onFail("WeChat is not installed");
            return;
        }
        new Thread(() -> {
            PayReq req = new PayReq();
            try {
                // Every key below must be present, or getString throws JSONException and the
                // payment fails before anything is sent to WeChat.
                JSONObject json = new JSONObject(SiteOrder.fetch("wxpayorder.aspx", data));
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");
            } catch (IOException | JSONException e) {
                listener.onFail(e.toString());
                return;
            }
            // Registered only after the order is ready, so a failed order request leaves the
            // center's handler unchanged.
            WeixinPayEventCenter.getInstance().setOnWeixinPayEvent(this);
            api.registerApp(WXEntryActivity.APP_ID);
            if (!api.sendReq(req)) {
                listener.onFail("WeChat refused the pay request");
            }
        }).start();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mListener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mListener.onCancle();
        } else {
            mListener.onFail(resp.errCode + " " + resp.errStr);
        }
    }
}
