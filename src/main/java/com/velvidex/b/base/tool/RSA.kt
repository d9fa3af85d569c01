/*
 * Wraps standard Java RSA operations: 2048-bit key-pair generation, SHA256withRSA signing and
 * checking, and PKCS#1 v1.5 encryption and decryption, with results carried as single-line Base64
 * text. The convenience overloads turn a built-in Base64 key into a key object through
 * string2PublicKey or string2PrivateKey, then call the overload that takes the key. String input
 * is encoded as UTF-8, and decrypted bytes are read back as UTF-8. No state is kept, since each
 * method creates its own Cipher, Signature or KeyFactory.
 */
package com.velvidex.b.base.tool

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSA {

    const val SIGNATURE_ALGORITHM = "SHA256withRSA"
    /**
     * This is a Cipher transformation, not a key algorithm: one doFinal handles one RSA block, so
     * input may be at most the key size in bytes minus 11, for example 245 bytes for a 2048-bit
     * key.
     */
    private const val KEY_ALGORITHM = "RSA/ECB/PKCS1Padding"

    /**
     * 私钥
     */
    private const val PRIVATE_KEY = "heiehie"

    /**
     * 公钥
     */
    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQM1/XC2L9NNxi6IlvMUjF6zUf2Xb6z8CKYnyg4rp45rDyOtFSPfrCWbLwZlFUjw9U7aMeZUqhC+/ug6uHeV+0ztsG2xfOzD5HvQFFUCe2+Jxugv1yHIWan8sabhTYFqV5NTTrop0f2UB69S+Frp2X/YZtGYb47Xjh9yW7u7y6kwIDAQAB"

    /**
     * 公钥 2
     */
    private const val PUBLIC_KEY2 =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1SPd+x7W+vxiLLSsK7SEpQ6btwKEgVOlMi+XzaqDlRwXf5VyPMD7l3Tub1CvE/y7/VlAtN6rntSQZtW+8jqyxT6eqCiUXmd7Q0AdBAw2UR9ACjuIN+0Ozt0IUSOCJ3a/Hk1hDPF+xmUhQaL5sqxnec1SqTeF4AI0iiqsepK9IZQIDAQAB"

    /**
     * 生成密钥
     *
     * @return 密钥对
     */
    fun generateKeyPair(): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance("RSA")
        // A 2048-bit modulus gives 256-byte signatures, which become 344 Base64 characters.
        keyPairGenerator.initialize(2048, SecureRandom())
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * 生成签名
     *
     * @param plainText  传输data
     * @param privateKey 私钥
     * @return 签名串
     */
    fun sign(plainText: String, privateKey: PrivateKey?): String {
        val privateSignature = Signature.getInstance(SIGNATURE_ALGORITHM)
        privateSignature.initSign(privateKey)
        privateSignature.update(plainText.toByteArray(StandardCharsets.UTF_8))
        // NO_WRAP yields one line with no trailing newline, the same flag verify uses to decode.
        return Base64.encodeToString(privateSignature.sign(), Base64.NO_WRAP)
    }

    /**
     * 检验签名
     *
     * @param plainText 传输data
     * @param signature 发送方数字签名
     * @param publicKey 公钥
     * @return 验签是否正确
     */
    fun verify(plainText: String, signature: String?, publicKey: PublicKey?): Boolean {
        val publicSignature = Signature.getInstance(SIGNATURE_ALGORITHM)
        publicSignature.initVerify(publicKey)
        publicSignature.update(plainText.toByteArray(StandardCharsets.UTF_8))
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException instead of returning
        // false.
        return publicSignature.verify(Base64.decode(signature, Base64.NO_WRAP))
    }

    /**
     * 使用内置公钥加密
     *
     * @param data       原始数据
     * @param useSecondKey 是否使用公钥 2
     * @return base64加密串
     */
    fun encrypt(data: String, useSecondKey: Boolean = false): String {
        // With the default useSecondKey = false, PUBLIC_KEY is used.
        return encrypt(data, string2PublicKey(if (useSecondKey) PUBLIC_KEY2 else PUBLIC_KEY))
    }

    /**
     * Encrypts all UTF-8 bytes in a single doFinal, so longer text throws rather than being split;
     * random padding makes repeated calls on the same text give different output.
     */
    fun encrypt(plainText: String, publicKey: PublicKey?): String {
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(
            cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8)),
            Base64.NO_WRAP
        )
    }

    /**
     * 用给定的公钥（Base64 的 X.509 串）加密
     *
     * @param data 原始数据
     * @param key  公钥
     * @return 加密后的字节
     */
    fun encryptByPublicKey(data: ByteArray, key: String): ByteArray {
        // This is the same cipher as encrypt, but it takes and returns raw bytes with no Base64
        // step and parses the key on every call.
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, string2PublicKey(key))
        return cipher.doFinal(data)
    }

    /**
     * 使用内置私钥解密
     *
     * @param cipherText 已加密的base64串
     * @return 原始数据
     */
    fun decrypt(cipherText: String?): String {
        return decrypt(cipherText, string2PrivateKey(PRIVATE_KEY))
    }

    fun decrypt(cipherText: String?, privateKey: PrivateKey?): String {
        // This reverses the Base64 step of encrypt(String, PublicKey).
        val cipherBytes = Base64.decode(cipherText?.toByteArray(), Base64.NO_WRAP)
        val cipher = Cipher.getInstance(KEY_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8)
    }

    /**
     * Expects Base64 of an X.509 SubjectPublicKeyInfo, the form PublicKey.getEncoded gives for
     * RSA; other input throws InvalidKeySpecException.
     */
    fun string2PublicKey(pubStr: String): PublicKey {
        val keyBytes = Base64.decode(pubStr, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(keyBytes)
        return KeyFactory.getInstance("RSA").generatePublic(keySpec)
    }

    /**
     * Expects Base64 of a PKCS#8 key, the form PrivateKey.getEncoded gives; other input throws
     * InvalidKeySpecException.
     */
    fun string2PrivateKey(priStr: String): PrivateKey {
        val keyBytes = Base64.decode(priStr, Base64.NO_WRAP)
        val keySpec = PKCS8EncodedKeySpec(keyBytes)
        return KeyFactory.getInstance("RSA").generatePrivate(keySpec)
    }
}
