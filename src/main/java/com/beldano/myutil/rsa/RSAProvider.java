/*
 * Encrypts strings with a built-in RSA public key. The key is decoded from its Base64 text once
 * and cached. Each encryption call makes its own Cipher, encodes the text as UTF-8, encrypts it
 * block by block and joins the results.
 */
package com.beldano.myutil.rsa;

import android.util.Base64;

import com.beldano.myutil.system.common.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 请求参数的 RSA 加密：用服务器公钥（1024 位，X.509，Base64）按 117 字节分段加密（PKCS#1 v1.5 填充），
 * 各段密文依次拼接后 Base64 编码（不换行），服务器用对应私钥解密。
 */
public class RSAProvider {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    // 1024 位密钥，PKCS#1 填充后每段明文最多 117 字节
    private static final int MAX_ENCRYPT_BLOCK = 117;

    // 服务器公钥
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuq5FOvx5jgPYlqVKO3asj6dbsQTkWEtZsZQ3LPifMCRhN0TAVRc9xCt58asCs/T6x7eByhisrN1J5iQzwy4pxri4rYZo/ILoe8/S/TwXzfouflCnLB+6WWjyCqbd4K5e8aHfyUE4FL+K62r0X++eqsbWwVhZgJYmLvm4jqPQDJQIDAQAB";

    /**
     * Filled by getPublicKey on first use and reused after that.
     */
    private static PublicKey publicKey;

    /**
     * Synchronized so concurrent first calls parse the key only once.
     */
    private static synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
        }
        return publicKey;
    }

    /**
     * 用公钥加密，返回 Base64 密文；加密失败时返回 ""
     */
    public static String encryptPublicKey(String data) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            // Blocks are cut by byte count, so a multi-byte character can be split across two
            // blocks.
            byte[] plain = data.getBytes("UTF-8");
            byte[] encrypted = ArrayUtils.EMPTY_BYTE_ARRAY;
            // A 250-byte input gives offsets 0, 117 and 234, so doFinal runs three times.
            for (int offset = 0; offset < plain.length; offset += MAX_ENCRYPT_BLOCK) {
                byte[] block = ArrayUtils.subarray(plain, offset, offset + MAX_ENCRYPT_BLOCK);
                // Each doFinal output is appended in turn, so the ciphertext holds the blocks in
                // plaintext order.
                encrypted = ArrayUtils.addAll(encrypted, cipher.doFinal(block));
            }
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("RSAProvider", "加密失败:" + e.getMessage());
            return "";
        }
    }
}
