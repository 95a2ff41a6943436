package com.zenderex.secrets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The native client-secrets stand-in (stubs/client-secrets) answers the local environment's
 * values under Robolectric, as the app's Koin modules read them.
 */
@RunWith(RobolectricTestRunner::class)
class ClientSecretsTest {

    @Test
    fun signInSettingsOfTheDevelopmentEnvironmentMatchTheManifestsRedirectScheme() {
        assertEquals("jobr-android-dev", ClientSecrets.getSecret(59))
        assertEquals("com.lorsalin.jobr:/oauth2redirect", ClientSecrets.getSecret(62))
    }

    @Test
    fun anIdWithoutAValueIsRefused() {
        assertThrows(IllegalArgumentException::class.java) { ClientSecrets.getSecret(1) }
    }
}
