package com.en998.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Entry activity WeChat sends pay results to. WXEntryActivity hands WeChat's intent to the SDK;
 * here the callbacks go on to the handler that WeixinPay registered with WeixinPayEventCenter.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onReq(BaseReq req) {
        WeixinPayEventCenter.getInstance().onReq(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeixinPayEventCenter.getInstance().onResp(resp);
        finish();
    }
}
