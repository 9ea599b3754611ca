/*
 * Stores and reads the app's user, login and location settings as typed key-value pairs in a named
 * preference store, with one save and read pair per key. Each reader supplies its own default when
 * the key is absent: an empty string, false, or 1 for the login type. The two password savers
 * store a salted PBKDF2 hash instead of the input, so their readers return that hash. Saving the
 * same password twice gives different stored values, because each save draws a new salt.
 */
package com.qs.flyingmouse;

import android.util.Base64;

import com.zcx.helper.app.AppPreferences;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class BasePreferences extends AppPreferences {
    /**
     * PREFERENCE_NAME selects the underlying store; BaseApplication opens the one named "mrider".
     */
    public BasePreferences(String PREFERENCE_NAME) {
        super(PREFERENCE_NAME);
    }

    //引导页
    public void saveIsGuide(boolean isGuide) {
        putBoolean("isGuide", isGuide);
    }

    public boolean readIsGuide() {
        return getBoolean("isGuide", false);
    }

    //用户ID
    public void saveUID(String UID) {
        putString("UID", UID);
    }

    public String readUID() {
        return getString("UID", "");
    }

    //AgencyId
    public void saveAgencyId(String AgencyId) {
        putString("AgencyId", AgencyId);
    }

    public String readAgencyId() {
        return getString("AgencyId", "");
    }

    //密码
    public void savePwd(String pwd) {
        // The stored value is "salt:hash"; checking a candidate password means taking the salt
        // from before the colon and deriving a hash with the same settings.
        putString("pwd", hash(pwd));
    }

    /** The salted hash that savePwd stored, never the password itself. */
    public String readPwd() {
        return getString("pwd", "");
    }

    //用户名
    public void saveUserName(String username) {
        putString("username", username);
    }

    //用户手机号
    public void saveMobile(String mobile) {
        putString("mobile", mobile);
    }

    public String readMobile() {
        return getString("mobile", "");
    }

    public String readUserName() {
        return getString("username", "");
    }

    //保存省市区街道地址
    public void saveProvince(String province) {
        putString("province", province);
    }

    public String readProvince() {
        return getString("province", "");
    }

    public void saveCity(String city) {
        // Keys are case-sensitive: this pair uses "City" while its neighbours use lowercase, so
        // save and read must keep the same spelling.
        putString("City", city);
    }

    public String readCity() {
        return getString("City", "");
    }

    public void saveArea(String area) {
        putString("area", area);
    }

    public String readArea() {
        return getString("area", "");
    }

    public void saveStreet(String street) {
        putString("street", street);
    }

    public String readStreet() {
        return getString("street", "");
    }

    public void saveAddress(String address) {
        putString("address", address);
    }

    public String readAddress() {
        return getString("address", "");
    }

    //支付密码
    public void savePayPwd(String paypwd) {
        putString("PayPwd", hash(paypwd));
    }

    /** The salted hash that savePayPwd stored, never the password itself. */
    public String readPayPwd() {
        return getString("PayPwd", "");
    }

    //是否设置极光推送
    public void saveIsSetTag(boolean isSetTag) {
        // Written under "tag", the same key readTag reads.
        putBoolean("tag", isSetTag);
    }

    public boolean readTag() {
        return getBoolean("tag", false);
    }

    //登录方式
    public void saveloginType(int loginType) {
        putInt("loginType", loginType);
    }

    public int readloginType() {
        // Returns 1 when no login type has been saved.
        return getInt("loginType", 1);
    }

    public void saveG(boolean G) {
        putBoolean("G", G);
    }

    public boolean readG() {
        return getBoolean("G", false);
    }

    public void saveIsAgr(boolean IsAgr) {
        putBoolean("IsAgr", IsAgr);
    }

    public boolean readIsAgr() {
        return getBoolean("IsAgr", false);
    }

    //保存经纬度
    public void saveLat(String Lat) {
        putString("Lat", Lat);
    }

    public String readLat() {
        return getString("Lat", "");
    }

    public void saveLng(String Lng) {
        putString("Lng", Lng);
    }

    public String readLng() {
        return getString("Lng", "");
    }

    /**
     * A password is kept only as "salt:hash" (PBKDF2 over a random salt, both Base64), so the
     * preferences file and its backups never hold it in clear text.
     */
    private static String hash(String password) {
        // A fresh 16-byte salt on every call makes equal passwords store as different strings
        // across saves.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // 10,000 rounds of PBKDF2 with HMAC-SHA1 give 256 bits, or 32 bytes. Base64 makes the
            // salt 24 characters and the hash 44, so the stored value is 69 characters with the
            // colon. A null password throws at toCharArray.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so savePwd and savePayPwd
            // declare no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
