/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.talretia.businessport;

public final class Manifest { 
    public final static class permission {
        public final static String JPUSH_MESSAGE = "com.talretia.businessport.permission.JPUSH_MESSAGE";
    }
}
