package com.talretia.businessport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the picked cities ("city,code") in the app's storage, the latest first, one each.
 */
public class RecordsDao {
    private static final String SEPARATOR = "\n";
    private final SharedPreferences prefs;

    public RecordsDao(Context context) {
        prefs = context.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    public void addRecords(String record) {
        StringBuilder sb = new StringBuilder(record);
        String old = prefs.getString("records", "");
        for (String r : old.split(SEPARATOR)) {
            if (!r.isEmpty() && !r.equals(record)) {
                sb.append(SEPARATOR).append(r);
            }
        }
        prefs.edit().putString("records", sb.toString()).apply();
    }
}
