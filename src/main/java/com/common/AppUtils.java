/*
 * Wraps the app's private SharedPreferences file, which holds the signed-in user's fields, the
 * guide version marker and the password. It also adds helpers for decoding response bodies,
 * masking phone numbers, opening the dialer and locating the loading image. Getters read strings
 * with an empty default, so a key that was never written or was removed reads as an empty string.
 * Login writes the user fields in one edit. Logout removes them together with the password, while
 * the version and readme flags survive.
 */
package com.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import com.app.lmaq.bean.a1_regin_bean;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    //登录用户的key, 退出时清除
    private static final String[] USER_KEYS = {Constant.XML_userID, Constant.XML_username, Constant.XML_realname,
            Constant.XML_mobile, Constant.XML_idcard, Constant.XML_company_id, Constant.XML_company_name,
            Constant.XML_company_img, Constant.XML_group_id, Constant.XML_group_name, Constant.XML_file_url,
            Constant.XML_is_entrance, Constant.XML_PWD};

    /**
     * Every read and write goes through this one file in private mode, so all helpers share the
     * same state.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constant.SP_Name, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static String getUserID(Context context) { return get(context, Constant.XML_userID); }

    public static String getUsername(Context context) { return get(context, Constant.XML_username); }

    public static String getRealname(Context context) { return get(context, Constant.XML_realname); }

    public static String getMobile(Context context) { return get(context, Constant.XML_mobile); }

    public static String getIdCard(Context context) { return get(context, Constant.XML_idcard); }

    public static String getCompany_id(Context context) { return get(context, Constant.XML_company_id); }

    public static String getCompany_img(Context context) { return get(context, Constant.XML_company_img); }

    public static String getGroup_id(Context context) { return get(context, Constant.XML_group_id); }

    public static String getFace_file_url(Context context) { return get(context, Constant.XML_file_url); }

    public static String getIsEntrance(Context context) { return get(context, Constant.XML_is_entrance); }

    //已打开过引导页的版本号, 0为首次安装
    public static int getVersion_int(Context context) {
        return sp(context).getInt(Constant.XML_isFirst, 0);
    }

    public static void putXML_version(Context context, int version) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sp(context).edit().putInt(Constant.XML_isFirst, version).apply();
    }

    public static void putXML_is_readme(Context context) {
        sp(context).edit().putBoolean(Constant.XML_is_readme, true).apply();
    }

    public static void putXML_username(String username, Context context) {
        sp(context).edit().putString(Constant.XML_username, username).apply();
    }

    public static void putXML_pwd(String pwd, Context context) {
        sp(context).edit().putString(Constant.XML_PWD, pwd).apply();
    }

    public static void putXML_id_card(Context context, String idCard) {
        sp(context).edit().putString(Constant.XML_idcard, idCard).apply();
    }

    public static void putXML_user(String realname, String faceUrl, String mobile, Context context) {
        sp(context).edit().putString(Constant.XML_realname, realname).putString(Constant.XML_file_url, faceUrl)
                .putString(Constant.XML_mobile, mobile).apply();
    }

    public static void putXML_user_login(a1_regin_bean.a1_regin_bean_data d, Context context) {
        // Writes twelve fields in one edit. A null field value removes that key, so its getter
        // then returns an empty string.
        sp(context).edit().putString(Constant.XML_userID, d.id).putString(Constant.XML_username, d.username)
                .putString(Constant.XML_realname, d.realname).putString(Constant.XML_mobile, d.mobile)
                .putString(Constant.XML_idcard, d.id_card).putString(Constant.XML_company_id, d.company_id)
                .putString(Constant.XML_company_name, d.company_name).putString(Constant.XML_company_img, d.company_img)
                .putString(Constant.XML_group_id, d.group_id).putString(Constant.XML_group_name, d.group_name)
                .putString(Constant.XML_file_url, d.file_url).putString(Constant.XML_is_entrance, d.is_entrance)
                .apply();
    }

    public static void putXML_user_exit(Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Removes the thirteen USER_KEYS: the twelve login fields plus the password. XML_isFirst
        // and XML_is_readme are not in the list, so they stay.
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    //登录时下载的单位图片(启动页)
    public static String getLoadingImgPath(Context context) {
        // Calling this also creates the folder if needed; the file itself may not exist yet.
        return new File(InitApp.initFolder(), Constant.file_loadingImg).getPath();
    }

    //接口返回体: Base64(DESede/CBC/PKCS5Padding)
    public static String getDecodeString(String body) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // The key comes from the UTF-8 bytes of Constant.AES_SM and the IV from
            // Constant.AES_ivs, which must be 8 bytes, the DESede block size.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constant.AES_SM.getBytes(StandardCharsets.UTF_8), "DESede"),
                    new IvParameterSpec(Constant.AES_ivs));
            return new String(cipher.doFinal(Base64.decode(body, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from malformed Base64 to a padding or key error, yields an empty
            // string, the same result as an empty plaintext.
            return "";
        }
    }

    //138****0000
    public static String getMobileNumberToSecurty(String mobile) {
        // Masks the first run of eleven digits: three kept, four starred, four kept. E.g.
        // 123456789012 gives 123****89012, while a run of fewer than eleven digits leaves the text
        // unchanged.
        return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static void call(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
