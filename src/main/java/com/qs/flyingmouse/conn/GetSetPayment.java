/*
 * Sets the payment password, sending payPwd, code and userId. The reply carries no data, so the
 * parser only stores msg in TOAST and returns "" on success or null on failure.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//设置支付密码，提现&输入支付
@HttpInlet(Conn.SETPAYMENT)
public class GetSetPayment extends BaseAsyPost<Object> {
    /***	payPwd:支付密码**/
    /*** code:验证码**/
    /*** userId:骑士id**/
    public String payPwd;
    public String code;
    public String userId;

    public GetSetPayment(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
