package com.talretia.businessport.util;

public class JsonUtil {

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }
}
