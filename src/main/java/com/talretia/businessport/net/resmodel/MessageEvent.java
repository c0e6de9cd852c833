/*
 * Carries one string, fixed at construction in a public final field.
 */
package com.talretia.businessport.net.resmodel;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
