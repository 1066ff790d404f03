/*
 * Encrypts and decrypts strings and files with AES in CBC mode, using a 256-bit key derived from a
 * password by PBKDF2 with HMAC-SHA256. The string methods take the salt from the caller, exchange
 * Base64 text, and return null on any failure. The file methods always use BASE_SALT and let
 * exceptions reach the caller. Every path first calls deriveKey and then initialises a new Cipher,
 * with the salt's bytes also used as the IV. decryptFileApk picks a target file in the app's
 * external Downloads folder and then calls decryptFile.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.os.Environment
import android.util.Base64
import com.obvero.rpm.exceptions.UtilityClassException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Instances are never created: the constructor is private and its init block throws, so callers
 * use only the companion members.
 */
class AESHelper private constructor() {
    init {
        throw UtilityClassException()
    }

    companion object {
        private const val ENCRYPT_ALGORITHM = "AES"
        private const val DERIVE_KEY_ALGORITHM = "PBKDF2WithHmacSHA256"
        private const val ALGORITHM_CODE = "AES/CBC/PKCS5Padding"
        const val BASE_SALT: String = "159D3CEA66E54D3F"

        /**
         * The salt must encode to exactly 16 bytes, the AES block size, or init rejects the IV;
         * that failure, a null msg or pwd, or any other exception is caught and gives null.
         * Base64.DEFAULT output contains line breaks.
         */
        fun encryptToString(msg: String?, pwd: String?, salt: String): String? {
            try {
                val cipher = Cipher.getInstance(ALGORITHM_CODE)
                cipher.init(
                    Cipher.ENCRYPT_MODE, deriveKey(pwd!!, salt),
                    IvParameterSpec(salt.toByteArray())
                )
                val ciphertext: ByteArray = cipher.doFinal(msg!!.toByteArray(StandardCharsets.UTF_8))
                return Base64.encodeToString(ciphertext, Base64.DEFAULT)
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Despite the parameter name, this takes the Base64 ciphertext produced by encryptToString
         * with the same pwd and salt. Any exception, such as a failed padding check after a wrong
         * key, gives null instead of text.
         */
        fun decryptFromString(decryptedMsg: String?, pwd: String?, salt: String): String? {
            try {
                val cipher = Cipher.getInstance(ALGORITHM_CODE)
                cipher.init(
                    Cipher.DECRYPT_MODE, deriveKey(pwd!!, salt),
                    IvParameterSpec(salt.toByteArray())
                )
                val ciphertext: ByteArray = cipher.doFinal(Base64.decode(decryptedMsg, Base64.DEFAULT))
                return String(ciphertext, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                return null
            }
        }

        @Throws(
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class
        )
        /**
         * Every public method calls this again, so each call runs the full 65536 iterations. The
         * derived key is wrapped again as an "AES" SecretKeySpec because Cipher needs an AES key,
         * not one labelled with the PBKDF2 algorithm name.
         */
        private fun deriveKey(pwd: String, salt: String): SecretKey {
            val keyFactory = SecretKeyFactory.getInstance(DERIVE_KEY_ALGORITHM)
            val pbeKeySpec: PBEKeySpec = PBEKeySpec(
                pwd.toCharArray(), salt.toByteArray(StandardCharsets.US_ASCII),
                65536, 256
            )
            val secretKey = keyFactory.generateSecret(pbeKeySpec)
            return SecretKeySpec(secretKey.encoded, ENCRYPT_ALGORITHM)
        }

        @Throws(
            IOException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class,
            InvalidKeyException::class,
            InvalidKeySpecException::class,
            InvalidAlgorithmParameterException::class
        )
        /**
         * Any existing output file is deleted first. The input is streamed through the cipher in
         * 8-byte reads, so the file is never loaded into memory whole.
         */
        fun encrypt(fileInput: File?, output: File, hash: String) {
            if (output.exists()) {
                output.delete()
            }
            val fis = FileInputStream(fileInput)
            val fos = FileOutputStream(output)
            val cipher = Cipher.getInstance(ALGORITHM_CODE)
            cipher.init(
                Cipher.ENCRYPT_MODE, deriveKey(hash, BASE_SALT),
                IvParameterSpec(BASE_SALT.toByteArray())
            )
            val cos = CipherOutputStream(fos, cipher)
            var b: Int
            val d = ByteArray(8)
            while (fis.read(d).also { b = it } != -1) {
                cos.write(d, 0, b)
            }
            cos.flush()
            // Closing the CipherOutputStream finishes the cipher and writes the final padded
            // block, then closes fos; without it the output would be cut short.
            cos.close()
            fis.close()
        }

        @Throws(
            IOException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class,
            InvalidKeyException::class,
            InvalidKeySpecException::class,
            InvalidAlgorithmParameterException::class
        )
        /**
         * This reverses encrypt and must get the same hash, because both methods derive their key
         * and IV from BASE_SALT.
         */
        fun decryptFile(encrypted: File, decrypted: File, hash: String) {
            if (decrypted.exists()) {
                decrypted.delete()
            }
            val fis = FileInputStream(encrypted)
            val fos = FileOutputStream(decrypted)
            val cipher = Cipher.getInstance(ALGORITHM_CODE)
            cipher.init(
                Cipher.DECRYPT_MODE, deriveKey(hash, BASE_SALT),
                IvParameterSpec(BASE_SALT.toByteArray())
            )
            val cis = CipherInputStream(fis, cipher)
            var b: Int
            val d = ByteArray(8)
            while (cis.read(d).also { b = it } != -1) {
                fos.write(d, 0, b)
            }
            fos.flush()
            fos.close()
            cis.close()
        }

        @Throws(
            IOException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class,
            InvalidKeyException::class,
            InvalidKeySpecException::class,
            InvalidAlgorithmParameterException::class
        )
        /**
         * The output name is the input name plus ".apk", so "update.bin" becomes
         * "Download/update.bin.apk" under the app's external files folder. If external storage is
         * unavailable, getExternalFilesDir returns null and the !! throws.
         */
        fun decryptFileApk(context: Context, encrypted: File, hash: String?): File = run {
            val decrypted = File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path + "/" + encrypted.name + ".apk"
            )
            decryptFile(encrypted, decrypted, hash!!)
            decrypted
        }
    }
}
