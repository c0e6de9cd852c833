/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.talretia.businessport.net.resmodel;

public class SimpleRes {
}
