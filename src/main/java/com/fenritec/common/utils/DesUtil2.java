/*
 * Encrypts and decrypts UTF-8 strings with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64. The constructor derives the key and IV once. Each call then builds a fresh
 * Cipher from them, so one instance can serve repeated calls.
 */
package com.fenritec.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil2 {
    // 加密密钥（8字节）
    private SecretKey key;
    // 初始化向量（8字节）
    AlgorithmParameterSpec iv;

    public DesUtil2(String strkey, String strIv) throws Exception {

        // DESKeySpec reads the first 8 key bytes and throws if there are fewer. CBC init later
        // fails unless the IV bytes number exactly 8.
        byte[] desKey = strkey.getBytes("UTF-8");
        byte[] desIV = strIv.getBytes("UTF-8");

        DESKeySpec desKeySpec = new DESKeySpec(desKey);// 设置密钥参数
        iv = new IvParameterSpec(desIV);// 设置向量
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 获得密钥工厂
        key = keyFactory.generateSecret(desKeySpec);// 得到密钥对象
    }

    /**
     * 加密
     */
    public String encode(String data) throws Exception {
        Cipher enCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");// 得到加密对象Cipher
        enCipher.init(Cipher.ENCRYPT_MODE, key, iv);// 设置工作模式为加密模式，给出密钥和向量
        byte[] pasByte = enCipher.doFinal(data.getBytes("UTF-8"));
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. encodeByNoWrap
        // gives the same bytes on a single line.
        return Base64.encodeToString(pasByte, Base64.DEFAULT);
    }
    public String encodeByNoWrap(String data) throws Exception {
        Cipher enCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");// 得到加密对象Cipher
        enCipher.init(Cipher.ENCRYPT_MODE, key, iv);// 设置工作模式为加密模式，给出密钥和向量
        byte[] pasByte = enCipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(pasByte, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public String decode(String data) throws Exception {
        Cipher deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        deCipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Base64.DEFAULT decoding skips line breaks, so output from either encode method decodes
        // here. A mismatched key or IV usually fails as BadPaddingException.
        byte[] pasByte = deCipher.doFinal(Base64.decode(
                data.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
        return new String(pasByte, StandardCharsets.UTF_8);
    }
}
