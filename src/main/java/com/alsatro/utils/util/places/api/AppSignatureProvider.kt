package com.alsatro.utils.util.places.api

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

/**
 * Gives the SHA-1 fingerprint of the certificate the app is signed with, as the Places web API
 * expects it in its X-Android-Cert header (upper-case hex, no separators).
 */
class AppSignatureProvider(private val context: Context) {

    /**
     * An empty string when the package carries no signature.
     */
    fun getSignatureHash(): String {
        val signature = getSignatures().firstOrNull() ?: return ""
        val digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())
        return digest.joinToString("") { "%02X".format(it) }
    }

    @Suppress("DEPRECATION")
    private fun getSignatures(): Array<Signature> {
        val packageManager = context.packageManager
        val packageName = context.packageName
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signingInfo = packageManager
                .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo ?: return emptyArray()
            signingInfo.apkContentsSigners
        } else {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        } ?: emptyArray()
    }
}
