package com.zenderex.secrets

/**
 * Access to the secrets held by the native client-secrets library.
 */
object ClientSecrets {

    /**
     * Retrieves the requested secret from the native library.
     *
     * @param secretType The kind of secret to look up
     * @return The secret string
     */
    external fun getSecret(secretType: Int): String

    /**
     * Initialize the native library
     */
    init {
        // This runs once, on first access. If loading fails, the object cannot be initialized.
        System.loadLibrary("client-secrets")
    }
}
