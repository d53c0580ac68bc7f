/*
 * Encrypts and decrypts text with DES under a key built from the Secret string, carrying
 * ciphertext as Base64 text. encode and encodeSafe each build a fresh key and cipher per call and
 * differ only in standard versus URL-safe Base64 output; both return null on any error. decode
 * reverses standard Base64 and then decrypts, throwing instead of returning null, and writes
 * diagnostic log lines along the way.
 */
package com.fenritec.component.utils

import com.fenritec.common.utils.ZDLog
import java.nio.charset.Charset
import java.security.SecureRandom
import java.security.spec.KeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import org.apache.commons.io.IOUtils
import org.apache.tomcat.util.codec.binary.Base64

/**
 * Secret and CODE_TYPE are fixed per instance and reused by every call to derive the key.
 */
class DesCrypJsonFile(
    val Secret: String = "YOUR_DES_SECRET",
    val CODE_TYPE: String = "UTF-8"
) {
    private val TAG = "DesCrypJsonFile"

    fun encode(datasource: String): String? {
        return try {
            val random = SecureRandom()
            val encoder = Charset.forName(CODE_TYPE)
            // DESKeySpec takes only the first 8 bytes of Secret in CODE_TYPE encoding and throws
            // if there are fewer than 8.
            val desKey: KeySpec = DESKeySpec(Secret.toByteArray(encoder))
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
            val keyFactory: SecretKeyFactory = SecretKeyFactory.getInstance("DES")
            val securekey: SecretKey = keyFactory.generateSecret(desKey)
            //加密对象
            val cipher: Cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random)
            //加密，并把字节数组编码成字符串
            val src: ByteArray
            //将字符串转换为UTF-8编码的数据
            src = datasource.toByteArray(charset("utf-8"))
            val cipherByte: ByteArray = cipher.doFinal(src)
            val data = Base64.encodeBase64(cipherByte)
            // The Base64 bytes are ASCII, so reading them as UTF-8 yields the Base64 text.
            if (data == null) null else IOUtils.toString(data, "UTF-8")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike the encoders, exceptions from key setup, Base64 decoding or doFinal propagate to the
     * caller.
     */
    @Throws(Exception::class)
    fun decode(src: String): String {

        //实例化一个随机源对象
        val random = SecureRandom()
        //用encoder把密钥转换为字节数组
        //用指定的key构建一个DESKeySpec对象
        val encoder = Charset.forName(CODE_TYPE)
        // 构建解密密钥
        val desKey: KeySpec = DESKeySpec(Secret.toByteArray(encoder))
        //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
        val keyFactory: SecretKeyFactory = SecretKeyFactory.getInstance("DES")
        val securekey: SecretKey = keyFactory.generateSecret(desKey)
        //解密对象
        val cipher: Cipher = Cipher.getInstance("DES")
        //根据密钥，对Cipher对象进行初始化
        cipher.init(Cipher.DECRYPT_MODE, securekey, random)
        //解密，返回解密后的原始数据
        val base = Base64.decodeBase64(src);
        val cipBytes= cipher.doFinal(base);

        // Interpolating the arrays logs their type-and-hash form, not their contents.
        ZDLog.d(TAG, "baseData = $base  cipData =$cipBytes")

        // Both samples are encoded only so they can be logged; they do not affect the returned
        // value.
        val encodedFirstSample=encodeSafe("7yi.er.san.si.wu")
        val encodedSecondSample=encodeSafe("6bo.shang.zhong.xia.shi")

        ZDLog.d(TAG,"test Data 7yi.er.san.si.wu = $encodedFirstSample" +
                "  6bo.shang.zhong.xia.shi =$encodedSecondSample")

         // Reads the decrypted bytes as UTF-8, matching how encode builds its plaintext.
         return IOUtils.toString(cipBytes, "UTF-8")

    }

    /**
     * Same steps as encode, but the output uses the URL-safe Base64 alphabet without padding, so
     * it can sit in URLs or file names.
     */
    fun encodeSafe(datasource: String): String? {
        return try {
            val random = SecureRandom()
            val encoder = Charset.forName(CODE_TYPE)

            val desKey: KeySpec = DESKeySpec(Secret.toByteArray(encoder))
            //创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey对象
            val keyFactory: SecretKeyFactory = SecretKeyFactory.getInstance("DES")
            val securekey: SecretKey = keyFactory.generateSecret(desKey)
            //加密对象
            val cipher: Cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random)
            //加密，并把字节数组编码成URL安全的字符串
            val src: ByteArray
            //将字符串转换为UTF-8编码的数据
            src = datasource.toByteArray(charset("utf-8"))
            val cipherByte: ByteArray = cipher.doFinal(src)
            val data = Base64.encodeBase64URLSafe(cipherByte)
            if (data == null) null else IOUtils.toString(data, "UTF-8")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
