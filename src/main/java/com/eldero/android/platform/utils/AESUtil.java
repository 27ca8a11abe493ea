/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding. The 16 characters of the key
 * serve as the key bytes, a fixed IV is built from a string literal, and the ciphertext is carried
 * as Base64 text. main runs one round trip as a demonstration.
 */
package com.eldero.android.platform.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public class AESUtil {

    /**
     * The 32-character source encrypts to 48 bytes and prints as 64 Base64 characters, since PKCS5
     * adds a full 16-byte block to input that is already block-aligned.
     */
    public static void main(String[] args) {
        //需要加密的字串  
        String cSrc = "20880074818041597916365443011762";  
        //加密密码  
        String cKey = "1234567812345678";
        System.out.println("加密前：" + cSrc);  
        
        try {
            System.out.println("加密后：" + Encrypt(cSrc, cKey));

            System.out.println("解密后：" + Decrypt(Encrypt(cSrc, cKey), cKey));
        } catch (Exception e) {
            e.printStackTrace();
        }  
    }  
    
    // 加密
    public static String Encrypt(String sSrc, String sKey) throws Exception {
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }

        // 判断Key是否为16位
        if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec("jszwfwhanweb2016".getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        return java.util.Base64.getEncoder().encodeToString(encrypted);//此处使用BASE64做转码
    }
    
    // 解密
    public static String Decrypt(String sSrc, String sKey) throws Exception {
        try {
            // 判断Key是否正确
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (sKey.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            
            byte[] raw = sKey.getBytes("UTF-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("jszwfwhanweb2016".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,iv);
            // The MIME decoder skips line breaks and other non-Base64 characters, so wrapped
            // ciphertext still decodes.
            byte[] encrypted = java.util.Base64.getMimeDecoder().decode(sSrc);
            try {
                byte[] original = cipher.doFinal(encrypted);
                return new String(original);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }
}
