/* Stand-in for the app's backend: the state and rules behind /fspt/<path> (riders, SMS codes, run and
 * cart orders, wallet records, bank cards, uploads, feedback, configuration), started from the seed
 * file standin/backend/seed.json on the class path. Rules follow shared/ref/endpoints.md §2-§5. */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Backend {

    static final String UPLOADS = "uploads/";
    private static final int PAGE_SIZE = 10;
    private static final long CODE_TTL = 5 * 60_000L;
    private static final long PHONE_CHANGE_WINDOW = 10 * 60_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SERIAL = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** An 8x8 blue PNG served as every bank card's logo. */
    private static final String BANK_LOGO = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQzrmGFTEMLQkAfRVbQXXqHnkAAAAASUVORK5CYII=";

    private final String base;
    private final Random random = new Random();
    private final JSONObject config;
    private final Map<String, JSONObject> businesses = new LinkedHashMap<>();
    private final Map<String, JSONObject> runOrders = new LinkedHashMap<>();
    private final Map<String, JSONObject> cartOrders = new LinkedHashMap<>();
    private final Map<String, Rider> riders = new LinkedHashMap<>();
    private final List<JSONObject> water = new ArrayList<>();
    private final Map<String, JSONObject> cards = new LinkedHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, FsptServer.Part> uploads = new HashMap<>();
    private final Map<String, Sms> codes = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();
    private int nextId = 1001;

    static final class Rider {
        String id, tel, name = "", idNumber = "", province = "", city = "", area = "";
        String zhengIdcard = "", fanIdcard = "", nickName, img = "", pwd, payPwd, openId, onlySign;
        long balance; // in fen
        boolean profileComplete;
        long phoneVerifiedUntil;
    }

    static final class Sms {
        final String code;
        final long expiresAt;

        Sms(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** A business failure: answered as {"success":false,"msg":...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    /** The request's parameters; absent ones read as "". */
    static final class Req {
        final Map<String, String> p;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String msg) {
            String v = s(key);
            check(!v.isEmpty(), msg);
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Double d(String key) {
            try {
                return Double.valueOf(s(key));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    Backend(String base) throws IOException {
        this.base = base;
        try (InputStream in = Backend.class.getResourceAsStream("/standin/backend/seed.json")) {
            if (in == null) {
                throw new IOException("standin/backend/seed.json is not on the class path");
            }
            config = new JSONObject(new String(FsptServer.readAll(in), StandardCharsets.UTF_8));
            load();
        } catch (JSONException e) {
            throw new IOException("bad seed.json: " + e.getMessage(), e);
        }
        FsptServer.Part logo = new FsptServer.Part();
        logo.filename = "bank.png";
        logo.contentType = "image/png";
        logo.bytes = Base64.getDecoder().decode(BANK_LOGO);
        uploads.put("bank.png", logo);
    }

    /** Shops and orders from the seed; each run order gets its 6-digit receipt code. */
    private void load() throws JSONException {
        for (JSONObject b : list(config.getJSONArray("businesses"))) {
            businesses.put(b.getString("id"), b);
        }
        for (JSONObject o : list(config.getJSONArray("runOrders"))) {
            o.put("riderId", "").put("image", "").put("finishTime", "").put("code", sixDigits());
            runOrders.put(o.getString("id"), o);
        }
        for (JSONObject o : list(config.getJSONArray("cartOrders"))) {
            o.put("riderId", "").put("endTime", "");
            cartOrders.put(o.getString("id"), o);
        }
    }

    synchronized String smsCode(String phone) {
        return lastCode.get(phone);
    }

    synchronized FsptServer.Part upload(String name) {
        return uploads.get(name);
    }

    /** The reply text for path, or null if there is no such endpoint. */
    synchronized String call(String path, Map<String, String> params, List<FsptServer.Part> files) throws JSONException {
        Req r = new Req(params);
        JSONObject reply;
        try {
            reply = route(path, r, files);
        } catch (Fail f) {
            reply = new JSONObject().put("success", false).put("msg", f.getMessage());
        }
        return reply == null ? null : reply.toString();
    }

    private JSONObject route(String path, Req r, List<FsptServer.Part> files) throws JSONException {
        switch (path) {
            // configuration
            case "version/getRiderVersion": {
                JSONObject v = config.getJSONObject("version");
                return ok("").put("data", v.getString("data")).put("url", v.getString("url")).put("content", v.getString("content"));
            }
            case "agency/getAddress":
                return ok("").put("data", config.getJSONArray("regions"));
            case "customer/selectPhone": {
                String tel = config.getJSONObject("servicePhones").optString(r.s("id"), "");
                check(!tel.isEmpty(), "未找到客服电话");
                return ok("").put("obj", new JSONObject().put("answer", tel));
            }
            case "wx/share": {
                JSONObject share = config.getJSONObject("shares").optJSONObject(r.s("id"));
                check(share != null, "未找到分享信息");
                return ok("").put("obj", share);
            }
            case "feedback/insert": {
                String tel = r.need("tel", "请输入联系电话");
                String content = r.need("content", "请输入反馈内容");
                feedback.add(new JSONObject().put("id", newId()).put("tel", tel).put("content", content).put("createTime", now()));
                return ok("提交成功，感谢您的反馈");
            }
            case "files/upload":
                return uploadFiles(files);
            // SMS codes
            case "user/sms": {
                String phone = r.s("phoneNumbers");
                checkPhone(phone);
                String state = r.need("state", "验证码类型不能为空");
                if (state.equals("riderForget")) {
                    check(riderByTel(phone) != null, "该手机号未注册");
                } else if (state.equals("setRiderPhoneNumber")) {
                    check(riderByTel(phone) == null, "该手机号已被使用");
                }
                sendCode(phone, state);
                return ok("验证码已发送");
            }
            case "user/sendSms": {
                Rider rider = rider(r.s("id"));
                sendCode(rider.tel, r.need("status", "验证码类型不能为空"));
                return ok("验证码已发送");
            }
            // account
            case "rider/login":
                return login(r);
            case "rider/register":
                return r.p.containsKey("id") ? completeProfile(r) : registerWithPassword(r);
            case "rider/setPwd": {
                String phone = r.s("phoneNumbers");
                checkPhone(phone);
                String pwd = checkPwd(r.s("pwd"));
                Rider rider = riderByTel(phone);
                check(rider != null, "该手机号未注册");
                useCode(phone, "riderForget", r.s("code"));
                rider.pwd = hash(pwd);
                return ok("密码重置成功");
            }
            case "rider/getInfor": {
                Rider rider = rider(r.s("id"));
                return ok("").put("obj", new JSONObject().put("id", rider.id).put("img", rider.img)
                        .put("nickName", rider.nickName).put("name", rider.name).put("tel", rider.tel)
                        .put("riderBalance", rider.balance / 100.0));
            }
            case "rider/updateInfor": {
                Rider rider = rider(r.s("id"));
                String img = r.s("img"), nickName = r.s("nickName");
                check(!img.isEmpty() || !nickName.isEmpty(), "没有需要修改的内容");
                if (!img.isEmpty()) {
                    rider.img = img;
                }
                if (!nickName.isEmpty()) {
                    rider.nickName = nickName;
                }
                return ok("修改成功");
            }
            case "rider/selectByPayPwd":
                return ok("").put("obj", rider(r.s("id")).payPwd != null);
            case "rider/setPayment": {
                Rider rider = rider(r.s("userId"));
                String payPwd = r.s("payPwd");
                check(payPwd.length() >= 6, "支付密码至少6位");
                useCode(rider.tel, "riderPayPwd", r.s("code"));
                rider.payPwd = hash(payPwd);
                return ok("支付密码设置成功");
            }
            case "rider/updatePayPwd": {
                Rider rider = rider(r.s("userId"));
                check(rider.payPwd != null, "请先设置支付密码");
                check(hash(r.s("oldPayPwd")).equals(rider.payPwd), "原支付密码错误");
                String payPwd = r.s("newPayPwd");
                check(payPwd.length() >= 6, "新支付密码至少6位");
                rider.payPwd = hash(payPwd);
                return ok("支付密码修改成功");
            }
            case "user/phoneNumber": {
                Rider rider = rider(r.s("id"));
                useCode(rider.tel, "riderPhoneNumber", r.s("code"));
                rider.phoneVerifiedUntil = System.currentTimeMillis() + PHONE_CHANGE_WINDOW;
                return ok("验证成功");
            }
            case "user/setPhoneNumber": {
                Rider rider = rider(r.s("id"));
                check(System.currentTimeMillis() < rider.phoneVerifiedUntil, "请先验证原手机号");
                String phone = r.s("phoneNumber");
                checkPhone(phone);
                check(riderByTel(phone) == null, "该手机号已被使用");
                useCode(phone, "setRiderPhoneNumber", r.s("code"));
                rider.tel = phone;
                rider.phoneVerifiedUntil = 0;
                return ok("手机号修改成功");
            }
            // run orders
            case "runOrder/selectAllOrder":
                return page(r, orders(runOrders.values(), "runOrderStatus", null, "1"));
            case "runOrder/selectByRiderId": {
                Rider rider = rider(r.s("riderId"));
                String status = r.s("runOrderStatus");
                String[] statuses = status.equals("3") ? new String[]{"3", "4", "5"} : new String[]{status};
                return page(r, orders(runOrders.values(), "runOrderStatus", rider.id, statuses));
            }
            case "runOrder/selectById": {
                JSONObject o = new JSONObject(runOrder(r.s("id")).toString());
                Rider rider = riders.get(o.getString("riderId"));
                if (rider != null) {
                    o.put("rider", new JSONObject().put("id", rider.id).put("img", rider.img)
                            .put("nickName", rider.nickName).put("tel", rider.tel));
                }
                return ok("").put("obj", o);
            }
            case "runOrder/getOrder":
                return grab(runOrder(r.s("id")), "runOrderStatus", rider(r.s("riderId")), "1");
            case "runOrder/updateRunOrderStatus4":
                advance(runOrder(r.s("id")), "runOrderStatus", "3", "4");
                return ok("已确认到达");
            case "runOrder/updateRunOrderStatus5": {
                JSONObject o = runOrder(r.s("id"));
                checkStatus(o, "runOrderStatus", "4");
                String image = r.need("image", "请上传取货凭证");
                advance(o.put("image", image), "runOrderStatus", "4", "5");
                return ok("取货成功");
            }
            case "runOrder/updateRunOrderStatus6": {
                JSONObject o = runOrder(r.s("id"));
                checkStatus(o, "runOrderStatus", "5");
                check(r.s("code").equals(o.getString("code")), "收货码错误");
                advance(o.put("finishTime", now()), "runOrderStatus", "5", "6");
                credit(o, "跑腿订单收入");
                return ok("订单已完成");
            }
            // cart (takeout) orders
            case "cartOrder/selectAllOrder":
                return page(r, cartViews(orders(cartOrders.values(), "cartOrderStatus", null, "7", "12"), r));
            case "cartOrder/selectByRiderId": {
                Rider rider = rider(r.s("riderId"));
                String status = r.s("cartOrderStatus");
                String[] statuses = status.equals("1") ? new String[]{"3", "4", "5"} : new String[]{status};
                return page(r, cartViews(orders(cartOrders.values(), "cartOrderStatus", rider.id, statuses), r));
            }
            case "cartOrder/selectById":
                return ok("").put("obj", cartView(cartOrder(r.s("id")), r));
            case "cartOrder/getOrder":
                return grab(cartOrder(r.s("id")), "cartOrderStatus", rider(r.s("riderId")), "7", "12");
            case "cartOrder/updateRunOrderStatus4":
                advance(cartOrder(r.s("id")), "cartOrderStatus", "3", "4");
                return ok("已确认到店");
            case "cartOrder/updateRunOrderStatus5":
                advance(cartOrder(r.s("id")), "cartOrderStatus", "4", "5");
                return ok("已确认取货");
            case "cartOrder/updateRunOrderStatus6": {
                JSONObject o = cartOrder(r.s("id"));
                advance(o, "cartOrderStatus", "5", "6");
                o.put("endTime", now());
                credit(o, "外卖配送收入");
                return ok("订单已送达");
            }
            // wallet and bank cards
            case "riderWater/selectByRiderId": {
                Rider rider = rider(r.s("riderId"));
                String type = r.s("type");
                List<JSONObject> items = new ArrayList<>();
                for (int i = water.size() - 1; i >= 0; i--) {
                    JSONObject w = water.get(i);
                    if (w.getString("riderId").equals(rider.id) && (type.isEmpty() || w.getString("type").equals(type))) {
                        items.add(w);
                    }
                }
                return page(r, items);
            }
            case "riderBank/selectByRiderId": {
                Rider rider = rider(r.s("riderId"));
                JSONArray data = new JSONArray();
                for (JSONObject card : cards.values()) {
                    if (card.getString("riderId").equals(rider.id)) {
                        data.put(card);
                    }
                }
                return ok("").put("money", rider.balance / 100.0).put("str", rider.openId != null ? "1" : "0")
                        .put("content", config.getString("withdrawInstructions")).put("data", data);
            }
            case "riderBank/insert":
                return addCard(r);
            case "riderBank/delete":
                check(cards.remove(r.s("id")) != null, "银行卡不存在");
                return ok("删除成功");
            case "rider/updateOpenId": {
                Rider rider = rider(r.s("id"));
                rider.openId = r.need("openId", "微信授权失败");
                return ok("绑定成功");
            }
            case "rider/transfer2": {
                Rider rider = rider(r.s("id"));
                check(rider.openId != null, "请先绑定微信");
                long amount = amount(r.s("amount"), rider);
                rider.balance -= amount;
                addWater(rider, "支出", amount, "提现到微信", "");
                return ok("提现申请已提交");
            }
            case "riderBank/transferBank": {
                Rider rider = rider(r.s("id"));
                JSONObject card = cards.get(r.s("bankId"));
                check(card != null && card.getString("riderId").equals(rider.id), "请选择提现银行卡");
                long amount = amount(r.s("amount"), rider);
                rider.balance -= amount;
                String number = card.getString("bankNumber");
                addWater(rider, "支出", amount, "提现到银行卡(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")", "");
                return ok("提现申请已提交");
            }
            default:
                return null;
        }
    }

    // ---- account

    private JSONObject login(Req r) throws JSONException {
        String tel = r.s("tel");
        checkPhone(tel);
        useCode(tel, "riderRegister", r.s("code"));
        Rider rider = riderByTel(tel);
        if (rider == null) {
            rider = newRider(tel);
        }
        rider.onlySign = r.s("onlySign");
        return ok(rider.profileComplete ? "登录成功" : "登录成功，请完善个人信息")
                .put("obj", new JSONObject().put("id", rider.id).put("aboolean", !rider.profileComplete));
    }

    /** rider/register with id: the profile after the first login. */
    private JSONObject completeProfile(Req r) throws JSONException {
        Rider rider = rider(r.s("id"));
        String name = r.need("name", "请输入真实姓名");
        String idNumber = r.need("idNumber", "请输入身份证号");
        String province = r.need("province", "请选择所在城市");
        String city = r.need("city", "请选择所在城市");
        String zheng = r.need("zhengIdcard", "请上传身份证正面照");
        String fan = r.need("fanIdcard", "请上传身份证反面照");
        rider.name = name;
        rider.idNumber = idNumber;
        rider.province = province;
        rider.city = city;
        rider.area = r.s("area");
        rider.zhengIdcard = zheng;
        rider.fanIdcard = fan;
        rider.profileComplete = true;
        return ok("资料提交成功").put("obj", new JSONObject().put("id", rider.id));
    }

    /** rider/register without id: tel + code + password registration. */
    private JSONObject registerWithPassword(Req r) throws JSONException {
        String tel = r.s("tel");
        checkPhone(tel);
        String name = r.need("name", "请输入真实姓名");
        String idNumber = r.need("idNumber", "请输入身份证号");
        String province = r.need("province", "请选择所在城市");
        String city = r.need("city", "请选择所在城市");
        String pwd = checkPwd(r.s("pwd"));
        Rider rider = riderByTel(tel);
        check(rider == null || !rider.profileComplete, "该手机号已注册");
        useCode(tel, "riderRegister", r.s("code"));
        if (rider == null) {
            rider = newRider(tel);
        }
        rider.name = name;
        rider.idNumber = idNumber;
        rider.province = province;
        rider.city = city;
        rider.area = r.s("area");
        rider.pwd = hash(pwd);
        rider.profileComplete = true;
        return ok("注册成功");
    }

    private Rider newRider(String tel) {
        Rider rider = new Rider();
        rider.id = newId();
        rider.tel = tel;
        rider.nickName = "骑手" + tel.substring(tel.length() - 4);
        riders.put(rider.id, rider);
        return rider;
    }

    private Rider rider(String id) {
        check(!id.isEmpty(), "请先登录");
        Rider rider = riders.get(id);
        check(rider != null, "骑手不存在");
        return rider;
    }

    private Rider riderByTel(String tel) {
        for (Rider rider : riders.values()) {
            if (rider.tel.equals(tel)) {
                return rider;
            }
        }
        return null;
    }

    private static void checkPhone(String phone) {
        check(phone.matches("\\d{11}"), "请输入正确的手机号");
    }

    private static String checkPwd(String pwd) {
        check(pwd.length() >= 6 && pwd.length() <= 16, "密码长度为6-16位");
        return pwd;
    }

    // ---- SMS codes

    private void sendCode(String phone, String purpose) {
        String code = sixDigits();
        codes.put(phone + "|" + purpose, new Sms(code, System.currentTimeMillis() + CODE_TTL));
        lastCode.put(phone, code);
        System.out.println("[fspt stand-in] SMS code for " + phone + " (" + purpose + "): " + code);
    }

    /** Checks and consumes the code kept for (phone, purpose). */
    private void useCode(String phone, String purpose, String code) {
        check(!code.isEmpty(), "请输入验证码");
        Sms sms = codes.get(phone + "|" + purpose);
        check(sms != null && sms.expiresAt > System.currentTimeMillis() && sms.code.equals(code), "验证码错误或已过期");
        codes.remove(phone + "|" + purpose);
    }

    // ---- orders

    private JSONObject runOrder(String id) {
        JSONObject o = runOrders.get(id);
        check(o != null, "订单不存在");
        return o;
    }

    private JSONObject cartOrder(String id) {
        JSONObject o = cartOrders.get(id);
        check(o != null, "订单不存在");
        return o;
    }

    /** Orders in one of statuses (and of riderId unless null), newest first. */
    private static List<JSONObject> orders(Collection<JSONObject> all, String statusKey, String riderId, String... statuses) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            if (Arrays.asList(statuses).contains(o.optString(statusKey)) && (riderId == null || riderId.equals(o.optString("riderId")))) {
                out.add(o);
            }
        }
        out.sort((a, b) -> {
            int byTime = b.optString("createTime").compareTo(a.optString("createTime"));
            return byTime != 0 ? byTime : Integer.compare(b.optInt("id"), a.optInt("id"));
        });
        return out;
    }

    /** Assigns the order to the rider if it is still open: obj 0 on success, obj 1 if taken. */
    private JSONObject grab(JSONObject o, String statusKey, Rider rider, String... open) throws JSONException {
        check(rider.profileComplete, "请先完善个人信息");
        if (!Arrays.asList(open).contains(o.getString(statusKey))) {
            return ok("订单已被抢").put("obj", 1);
        }
        o.put("riderId", rider.id).put(statusKey, "3");
        return ok("抢单成功").put("obj", 0);
    }

    private static void checkStatus(JSONObject o, String statusKey, String from) {
        check(o.optString(statusKey).equals(from), "订单状态已变化，请刷新后重试");
    }

    private static void advance(JSONObject o, String statusKey, String from, String to) throws JSONException {
        checkStatus(o, statusKey, from);
        o.put(statusKey, to);
    }

    /** A finished order: the rider's pay goes to the balance and an income record is added. */
    private void credit(JSONObject o, String remarks) throws JSONException {
        Rider rider = riders.get(o.getString("riderId"));
        long pay = new BigDecimal(o.getString("riderOrderMoney")).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        rider.balance += pay;
        addWater(rider, "收入", pay, remarks, o.getString("id"));
    }

    private List<JSONObject> cartViews(List<JSONObject> orders, Req r) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders) {
            out.add(cartView(o, r));
        }
        return out;
    }

    /** A cart order as the app reads it: with its shop and the distances rider-shop and shop-customer. */
    private JSONObject cartView(JSONObject o, Req r) throws JSONException {
        JSONObject v = new JSONObject(o.toString());
        JSONObject shop = businesses.get(o.getString("businessId"));
        JSONObject to = o.getJSONObject("dbCartOrderAddress");
        v.put("dbBusiness", new JSONObject(shop.toString()));
        v.put("length", km(r.d("latitude"), r.d("longitude"), number(shop, "latitude"), number(shop, "longitude")));
        v.put("addressLength", km(number(shop, "latitude"), number(shop, "longitude"), number(to, "latitude"), number(to, "longitude")));
        return v;
    }

    private static Double number(JSONObject o, String key) {
        try {
            return Double.valueOf(o.optString(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km with 2 decimals, "0" when a coordinate is missing. */
    private static String km(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return "0";
        }
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return String.format(Locale.US, "%.2f", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    // ---- wallet

    private JSONObject addCard(Req r) throws JSONException {
        Rider rider = rider(r.s("riderId"));
        String name = r.need("name", "请输入持卡人姓名");
        String bankNumber = r.need("bankNumber", "请输入银行卡号");
        String bankType = r.need("bankType", "请输入开户银行");
        String documentType = r.need("documentType", "请选择证件类型");
        String documentNumber = r.need("documentNumber", "请输入证件号码");
        String tel = r.s("tel");
        checkPhone(tel);
        for (JSONObject card : cards.values()) {
            check(!(card.getString("riderId").equals(rider.id) && card.getString("bankNumber").equals(bankNumber)), "该银行卡已添加");
        }
        useCode(tel, "addRiderBank", r.s("code"));
        String id = newId();
        cards.put(id, new JSONObject().put("id", id).put("riderId", rider.id).put("name", name).put("bankNumber", bankNumber)
                .put("bankType", bankType).put("documentType", documentType).put("documentNumber", documentNumber)
                .put("tel", tel).put("bankLogo", base + UPLOADS + "bank.png"));
        return ok("添加成功");
    }

    /** A withdrawal amount in fen: at least 1 yuan, at most 2 decimals, not over the balance. */
    private static long amount(String text, Rider rider) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text).stripTrailingZeros();
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的提现金额");
        }
        check(amount.scale() <= 2, "提现金额最多保留两位小数");
        check(amount.compareTo(BigDecimal.ONE) >= 0, "提现金额不能少于1元");
        long fen = amount.movePointRight(2).longValue();
        check(fen <= rider.balance, "余额不足");
        return fen;
    }

    private void addWater(Rider rider, String type, long fen, String remarks, String orderId) throws JSONException {
        String id = newId();
        water.add(new JSONObject().put("id", id).put("riderId", rider.id)
                .put("runOrderWaterNum", "LS" + LocalDateTime.now().format(SERIAL) + id).put("type", type)
                .put("money", String.format(Locale.US, "%d.%02d", fen / 100, fen % 100)).put("remarks", remarks)
                .put("usedOrderId", orderId).put("createTime", now()));
    }

    // ---- uploads

    private JSONObject uploadFiles(List<FsptServer.Part> files) throws JSONException {
        check(!files.isEmpty(), "请选择要上传的文件");
        List<String> urls = new ArrayList<>();
        for (FsptServer.Part part : files) {
            String ext = "";
            int dot = part.filename.lastIndexOf('.');
            if (dot >= 0 && part.filename.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
                ext = part.filename.substring(dot).toLowerCase(Locale.US);
            }
            String name = "f" + newId() + ext;
            String guessed = URLConnection.guessContentTypeFromName(name);
            if (guessed != null && part.contentType.equals("application/octet-stream")) {
                part.contentType = guessed;
            }
            uploads.put(name, part);
            urls.add(base + UPLOADS + name);
        }
        return ok("上传成功").put("data", String.join(",", urls));
    }

    // ---- helpers

    private JSONObject page(Req r, List<JSONObject> items) throws JSONException {
        int size = r.i("pageSize", PAGE_SIZE);
        if (size < 1) {
            size = PAGE_SIZE;
        }
        int no = Math.max(1, r.i("pageNo", 1));
        JSONArray data = new JSONArray();
        for (long i = (long) (no - 1) * size; i < Math.min(items.size(), (long) no * size); i++) {
            data.put(items.get((int) i));
        }
        return ok("").put("pageNum", no).put("pageSize", size).put("total", items.size()).put("data", data);
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("success", true).put("msg", msg);
    }

    static void check(boolean condition, String msg) {
        if (!condition) {
            throw new Fail(msg);
        }
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String sixDigits() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
