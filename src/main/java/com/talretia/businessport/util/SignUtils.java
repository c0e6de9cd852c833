package com.talretia.businessport.util;

import com.talretia.businessport.app.App;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The common parameters of the merchant-ui calls and their sign.
 */
public class SignUtils {

    /**
     * A new mutable map with userId (the signed-in id, "0" before sign-in), app_name and
     * app_version.
     */
    public static Map<String, String> getParameters() {
        App app = App.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("userId", app.user.getId());
        map.put("app_name", "wish_android");
        map.put("app_version", VersionUtils.getAppVersionName(app));
        return map;
    }

    /**
     * MD5 (lower-case hex) of the entries that have a value, sorted by key, as k=v joined by &.
     */
    public static String getSignMD5(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
