/*
 * Drives ForceUpgradeInteractorImpl with a stub release repository whose answer each case picks.
 * It checks the status the interactor derives and how MinVersionCondition acts on that status. A
 * deprecated release gives Deprecated even when advice is set, and advice alone gives
 * UpdateAdvice. No flags, no release or a thrown exception each give UpToDate.
 */
package com.zenderex.app.forceupgrade.domain

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand.SearchNavigationCommand
import com.zenderex.app.forceupgrade.data.AppReleaseRepository
import com.zenderex.app.navigation.deeplinks.exceptions.AppUpdateNeededException
import com.zenderex.app.navigation.deeplinks.steps.MinVersionCondition
import java.io.IOException
import kotlinx.coroutines.runBlocking
import model.ReleaseInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The release status of the running version decides whether the app (and an opened link) goes on.
 */
@RunWith(RobolectricTestRunner::class)
class ForceUpgradeTest {

    /**
     * The lambda runs on each repository call, so a throwing lambda makes the lookup fail inside
     * getReleaseStatus.
     */
    private fun interactor(release: () -> ReleaseInfo?) =
        ForceUpgradeInteractorImpl("5.1.0", "com.lorsalin.jobr", object : AppReleaseRepository {
            override suspend fun getAppReleaseInfo(nativeAppId: String, currentAppVersion: String) = release()
        })

    private fun release(adviceUpdate: Boolean, deprecated: Boolean) =
        ReleaseInfo("rel-5.1.0", adviceUpdate, deprecated, "com.lorsalin.jobr", "5.1.0")

    @Test
    fun deprecationWinsOverAdviceAndAFailedCheckNeverBlocks() = runBlocking {
        assertEquals(ForceUpgradeStatus.Deprecated, interactor { release(adviceUpdate = true, deprecated = true) }.getReleaseStatus())
        assertEquals(ForceUpgradeStatus.UpdateAdvice, interactor { release(adviceUpdate = true, deprecated = false) }.getReleaseStatus())
        assertEquals(ForceUpgradeStatus.UpToDate, interactor { release(adviceUpdate = false, deprecated = false) }.getReleaseStatus())
        assertEquals(ForceUpgradeStatus.UpToDate, interactor { null }.getReleaseStatus())
        assertEquals(ForceUpgradeStatus.UpToDate, interactor { throw IOException("offline") }.getReleaseStatus())
    }

    @Test
    fun aLinkOpensOnlyInAnUpToDateApp() {
        // The case passes if execute returns without throwing, so no assertion is needed.
        runBlocking { MinVersionCondition(interactor { null }).execute(SearchNavigationCommand()) }
        // Advice alone is enough to stop the link, and the exception carries the status that
        // stopped it.
        val stopped = assertThrows(AppUpdateNeededException::class.java) {
            runBlocking {
                MinVersionCondition(interactor { release(adviceUpdate = true, deprecated = false) }).execute(SearchNavigationCommand())
            }
        }
        assertEquals(ForceUpgradeStatus.UpdateAdvice, stopped.updateType)
    }
}
