/*
 * Asks the server whether the account with this id has a payment password. The boolean obj of a
 * successful reply is returned in Info, and a failed reply gives null.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//判断用户是否设置支付密码
@HttpInlet(Conn.SELECTBYPAYPWD)
public class GetSelectByPayPwd extends BaseAsyPost<GetSelectByPayPwd.Info> {
    public String id;
    public GetSelectByPayPwd(AsyCallBack<GetSelectByPayPwd.Info> back) {
        super(back);
    }

    @Override
    protected GetSelectByPayPwd.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            // A missing or non-boolean obj reads as false.
            info.obj = jsonObject.optBoolean("obj");//true:设置过，false.未设置过
            return info;
        }
        return null;
    }

    public class Info {
        public boolean obj =false;
    }
}
