/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding and carries the
 * ciphertext as Base64 text. Each method builds a new key, IV and Cipher on every call, so no
 * cipher state is shared between calls. The two-argument decode takes its key as a parameter and
 * returns its input instead of throwing on failure.
 */
package com.beldano.myutil.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密工具类
 */
public class DES3Utils {

    // 密钥
    public final static String secretKey = "PLACEHOLDER_3DES_KEY_24B";
    // 向量
    public final static String iv = "01234567";
    // 加解密统一使用的编码方式
    public final static String encoding = "utf-8";

    /**
     * 3DES加密
     *
     * @param plainText 普通文本
     * @return Base64编码的密文
     * @throws Exception
     */
    public static String get3DES(String plainText) throws Exception {
        // DESedeKeySpec uses only the first 24 key bytes and throws InvalidKeyException if there
        // are fewer. Key and IV bytes use the platform default charset, while the text uses the
        // encoding constant.
        DESedeKeySpec key = new DESedeKeySpec(secretKey.getBytes());// 密钥
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(algorithm);// 密钥工厂
        SecretKey deskey = keyfactory.generateSecret(key);
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");// Cipher完成加密或解密工作类。""中填写的是：加解密算法/工作模式/填充方式
        // CBC with Triple DES needs an 8-byte IV, and the eight-character constant supplies
        // exactly that.
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());// IvParameterSpec是一个更常用的类，并使用字节形式的矢量来初始化算法参数。
        // 用密钥和向量初始化此 Cipher。加密模式
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        // Padding rounds the output up to a multiple of 8 bytes: 5 input bytes give 8, and 8 give
        // 16, which Base64 turns into 24 characters.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));// doFinal
        // 按单部分操作加密或解密数据，或者结束一个多部分操作。输入(即原始的)数据被加密或解密，自上次调用 doFinal 之后缓冲区中的所有输入数据亦如此。
        return Base64.encode(encryptData);
    }

    /**
     * 3DES解密
     *
     * @param encryptText 加密文本
     * @return 解密后的文本
     * @throws Exception
     */
    public static String decode3DES(String encryptText) throws Exception {
        DESedeKeySpec key = new DESedeKeySpec(secretKey.getBytes());// 解密密钥
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(algorithm);
        SecretKey deskey = keyfactory.generateSecret(key);
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");// Cipher完成加密或解密工作类。""中填写的是：加解密算法/工作模式/填充方式
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        // 用密钥和向量初始化此 Cipher。解密模式
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
        // Throws if the text is not valid Base64, if the bytes are not a multiple of 8 long, or if
        // the padding does not match under this key.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText));
        return new String(decryptData, encoding);
    }


    /**
     * 3DES解密，失败时返回原文
     * @param secretKey 密钥
     * @param encryptText 加密文本
     * @return 解密后的文本
     */
    public static String decode3DES(String secretKey, String encryptText) {
        if (encryptText == null) {
            return null;
        }
        try {
            // This uses the secretKey parameter, which hides the static constant of the same name.
            DESedeKeySpec key = new DESedeKeySpec(secretKey.getBytes());// 解密密钥
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey deskey = keyfactory.generateSecret(key);
            Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");// Cipher完成加密或解密工作类。""中填写的是：加解密算法/工作模式/填充方式
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            // 用密钥和向量初始化此 Cipher。解密模式
            cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
            byte[] decryptData = cipher.doFinal(Base64.decode(encryptText));
            return new String(decryptData, encoding);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception, so on failure the caller gets the encrypted text back
        // unchanged.
        return encryptText;

    }

    public static void main(String[] args) {
        // Because this overload swallows errors, a failed decryption prints the input string
        // itself.
        String decrypted = DES3Utils.decode3DES("PLACEHOLDER_3DES_KEY_24B",  "sK7JDrpHTNRHadhvB+6t1d==");
        System.out.println("【解密后】：" + decrypted);
    }


    public static final String algorithm = "desede";

}
