/*
 * Process-wide relay for one IWXAPIEventHandler. setOnWeixinPayEvent stores it, replacing any
 * earlier one, and onReq and onResp forward to it but do nothing while none is set.
 */
package com.en998.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeixinPayEventCenter {
    private IWXAPIEventHandler mPayEvent;

    /**
     * The holder is initialised on the first getInstance call, so the single instance is created
     * lazily.
     */
    private static class InstanceHolder {
        private static WeixinPayEventCenter instance = new WeixinPayEventCenter();
    }

    public static WeixinPayEventCenter getInstance() {
        return InstanceHolder.instance;
    }

    public void setOnWeixinPayEvent(IWXAPIEventHandler event) {
        mPayEvent = event;
    }

    public void onReq(BaseReq req) {
        if (mPayEvent != null) {
            mPayEvent.onReq(req);
        }
    }

    public void onResp(BaseResp response) {
        if (mPayEvent != null) {
            mPayEvent.onResp(response);
        }
    }
}
