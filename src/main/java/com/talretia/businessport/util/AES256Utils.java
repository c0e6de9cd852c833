/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries ciphertext as
 * Base64 text through Base64Util. Both directions build the key from the password's UTF-8 bytes
 * and the IV from the shared static ivBytes field. A value therefore decodes only when the same
 * password and the same ivBytes are used at both ends.
 */
package com.talretia.businessport.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description: AES加密解密 密码和解密密码一定这样
 * AES/CBC/PKCS5Padding aes = AES/CBC/PKCS5Padding
 */
public class AES256Utils {
    //向量
    public static String ivBytes = "talretia00000000000";



    /**
     * @description: 加密
     * @param: str:需要加密的明文  password:密钥
     */
    public static String AES_Encode(String str, String password) {

        try {
            byte[] textBytes = str.getBytes("UTF-8");
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes.getBytes("UTF-8"));
            // The UTF-8 byte length of the password sets the AES key size, and cipher.init rejects
            // any length other than 16, 24 or 32 bytes.
            SecretKeySpec newKey = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            return Base64Util.encode(cipher.doFinal(textBytes));
        } catch (Exception e) {
            // Any checked or runtime failure, such as a bad key or IV length, reaches the caller
            // as an unchecked RuntimeException with the original cause attached.
            throw new RuntimeException("数据加密失败！", e);
        }
    }


    /**
     * @description:解密
     * @param: str:需要解密的密文  password: 解密密钥（与加密密钥保持一致）
     */
    public static String AES_Decode(String str, String password) {

        try {
            byte[] textBytes = Base64Util.decode(str);
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes.getBytes("UTF-8"));
            // Decryption must rebuild exactly the key and IV used by AES_Encode, or doFinal cannot
            // undo the CBC chaining.
            SecretKeySpec newKey = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            // A wrong password normally fails the padding check in doFinal, and the catch below
            // turns that into a RuntimeException.
            return new String(cipher.doFinal(textBytes), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("数据解密失败！", e);
        }
    }

    /**
     * Demo entry point: prints a fresh ciphertext to standard output and the decryption of a fixed
     * Base64 string to standard error.
     */
    public static void main(String[] args) {
        //密码

        String s = AES_Encode("小日本","YOUR_AES_KEY_PLACEHOLDER_32CHARS");
        System.out.println(s);
        String s1 = AES_Decode("1KevOkeNsWqbOXBhEiRI0D==","YOUR_AES_KEY_PLACEHOLDER_32CHARS");
        System.err.println(s1);
    }

}
