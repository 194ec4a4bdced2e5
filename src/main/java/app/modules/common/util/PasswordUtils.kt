/*
 * Hashes a password into lowercase MD5 hex, turning 16 digest bytes into 32 characters.
 */
package app.modules.common.util

import java.security.MessageDigest

object PasswordUtils {
    /**
     * 密码只以 MD5（小写十六进制）发送给服务器
     */
    fun encryptPwd(password: String): String =
        MessageDigest.getInstance("MD5").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
