/*
 * Masks a card number, keeping only its last four characters after three groups of asterisks.
 */
package com.talretia.businessport.util;

/**
 * @describe :处理银行卡号工具类  格式 **** **** **** 1234  截取后四位
 */

public class BankCardNumStringUtils {
    public static String substringNum(String cardNum) {
        // Input shorter than four characters throws StringIndexOutOfBoundsException.
        String endFourString = cardNum.substring(cardNum.length() -4, cardNum.length());
        return "**** **** **** " + endFourString;
    }

}
