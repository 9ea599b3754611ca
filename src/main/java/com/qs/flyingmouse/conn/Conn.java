/*
 * Holds the shared server root and the relative endpoint paths used by the request classes. Each
 * request class names one path through @HttpInlet, while BaseAsyGet and BaseAsyPost name SERVICE
 * through @HttpServer. Some names share one path, so two classes can reach the same endpoint. The
 * .html entries near the end are page names, not API paths.
 */
package com.qs.flyingmouse.conn;

public interface Conn {

    String SERVICE = "http://203.0.113.10:8082/fspt/";
    String PIC_URL = "";
    String WX_SHARE = "wx/share";

    String LOGIN = "rider/login";   // 登录

    String SENDSMS = "user/sendSms";    //发送验证码
    String SETSENDSMS = "user/sms";     //发送验证码
    String USER_SETPHONENUMBER = "user/setPhoneNumber"; //设置手机号


    String USER_PHONENUMBER = "user/phoneNumber";   //检测手机号码
    /**
     * Same path as RIDER_REGISTER: GetRegister uses this name and GetRiderRegister uses the other,
     * so both post to rider/register with different fields.
     */
    String USER_REGISTER = "rider/register";  // 注册发送短信
    /**
     * Same path as SELECTBYBALANCE, so the user-info lookup and the balance lookup share one
     * endpoint.
     */
    String USER_SELECTUSER = "rider/getInfor";  // 获取用户信息

    String RIDERWATER = "riderWater/selectByRiderId";

    /**
     * The numbered runOrder status paths differ only by their numeric suffix; the cartOrder group
     * below repeats the same suffixes 4, 5 and 6 under cartOrder.
     */
    String UPDATERUNORDERSTATUS4 = "runOrder/updateRunOrderStatus4";
    String UPDATERUNORDERSTATUS5 = "runOrder/updateRunOrderStatus5";

    String SELECTPHONE = "customer/selectPhone";//根据手机号获取用户信息
    String SELECTINFRACTION = "rider/selectInfraction";//骑手违约记录
    String RUNORDER_SELECTALLORDER = "runOrder/selectAllOrder";//跑腿订单所有订单
    String RUNORDER_SELECTBYID = "runOrder/selectById";//跑腿订单根据订单ID
    String RUNORDER_SELECTBYRIDERID = "runOrder/selectByRiderId";//跑腿订单根据骑手ID
    String RUNORDER_GETORDER = "runOrder/getOrder";//骑手选择跑单
    String UPDATERUNORDERSTATUS6 = "runOrder/updateRunOrderStatus6";//下一步

    String CARTORDER_SELECTALLORDER = "cartOrder/selectAllOrder";//外卖订单所有订单
    String CARTORDER_SELECTBYID = "cartOrder/selectById";//外卖订单根据订单ID
    String CARTORDER_SELECTBYRIDERID = "cartOrder/selectByRiderId";//外卖订单根据骑手ID
    String CARTORDER_GETORDER = "cartOrder/getOrder";//骑手选择外卖
    String CARTORDER_UPDATERUNORDERSTATUS4 = "cartOrder/updateRunOrderStatus4";//下一步
    String CARTORDER_UPDATERUNORDERSTATUS5 = "cartOrder/updateRunOrderStatus5";//下一步
    String CARTORDER_UPDATERUNORDERSTATUS6 = "cartOrder/updateRunOrderStatus6";//下一步

    String GETRIDERVERSION = "version/getRiderVersion";//获取app版本
    String TEST = "test";//测试

    /**
     * Not an endpoint path; the parsers test each response's own success field with optBoolean.
     */
    boolean SUCCESS = true;

    String FUWUXIEYI = "fuwuxieyi.html";
    String QIANBAO_FUWUXIEYI = "qianbaofuwuxieyi.html";
    String YINSIZHENGCE = "xieyi.html";

    String ABOUT_US = "guanyuwomen.html";
    String QISHOUXIEYI = "qishouxieyi.html";

    String FEEDBACK_INSERT = "feedback/insert"; //提交问题反馈

    String FILES_UPLOAD = "files/upload";   //批量上传文件
    String GETADDRESS = "agency/getAddress";   //获取代理城市

    String RIDERCOMPLAIN = "orderComplain/riderComplain";   //骑手投诉
    /**
     * Uses the ws scheme with its own host and port, so unlike the entries above it is a complete
     * address and does not build on SERVICE.
     */
    String URL_WEBSOCKET = "ws://192.168.1.113:8887";

    String SELECTBYPAYPWD = "rider/selectByPayPwd";   //判断是否有支付密码
    String UPDATEPAYPWD = "rider/updatePayPwd";   //修改支付密码

    String UPDATEUSER = "rider/updateInfor";    //修改快递员信息
    String RIDER_REGISTER = "rider/register";// 注册用户信息

    String RIDER_SETPWD = "rider/setPwd";// 重置密码

    String RIDER_TRANSFER2 = "rider/transfer2";   //提现入微信

    String RIDERBANK_DELETE = "riderBank/delete";   //解绑提现账号
    String RIDERBANK_SELECTBYRIDERID = "riderBank/selectByRiderId";   //获取提现方式
    /**
     * The BUSINESS_ and BUSINESSBANK_ names here point at rider and riderBank paths;
     * GetBusinessTransfer2, GetBusinessUpdateOpenId and GetBusinessBankInsert post to them.
     */
    String BUSINESS_TRANSFER2 = "riderBank/transferBank";   //快递员提现入银行卡
    String SETCOMPLAIN = "order/setComplain";   //投诉
    String BUSINESS_UPDATEOPENID = "rider/updateOpenId";   //第三方登录后关联
    String BUSINESSBANK_INSERT = "riderBank/insert";   //商家添加银行卡
    String SELECTBYBALANCE = "rider/getInfor";   //根据用户Id查询个人余额
    String SETPAYMENT = "rider/setPayment";   //设置支付密码

}
