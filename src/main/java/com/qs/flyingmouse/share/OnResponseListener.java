/*
 * WXShare.onResp calls exactly one of these for each response, chosen by its error code.
 */
package com.qs.flyingmouse.share;

/**
 * Outcome of a WeChat share.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String errMsg);
}
