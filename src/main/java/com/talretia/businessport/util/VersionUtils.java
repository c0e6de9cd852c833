package com.talretia.businessport.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** The versionName in the manifest. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
