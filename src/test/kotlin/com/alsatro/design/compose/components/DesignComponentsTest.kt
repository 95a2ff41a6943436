/*
 * Checks two design components inside the app theme, in a Compose test backed by Robolectric. The
 * first test puts an enabled primary button beside a disabled secondary one and checks that only
 * the enabled click is counted. The second test gives a one-line flow row more children than fit
 * and checks how many it reports as not placed. Each test acts on nodes through the shared rule
 * and then reads a local variable that a callback wrote.
 */
package com.alsatro.design.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.AppTheme

@RunWith(RobolectricTestRunner::class)
class DesignComponentsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun primaryButtonClicksOnlyWhenEnabled() {
        var clicks = 0
        compose.setContent {
            AppTheme {
                Column {
                    PrimaryButton(text = "Apply", onClick = { clicks++ })
                    // This button adds 10 per click, so a final total of 1 shows that its click
                    // did nothing and the enabled button fired once.
                    SecondaryButton(text = "Later", onClick = { clicks += 10 }, enabled = false)
                }
            }
        }
        compose.onNodeWithText("Apply").performClick()
        compose.onNodeWithText("Later").assertIsNotEnabled().performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun countingFlowRowReportsTheItemsPastItsLastLine() {
        // Starts at -1, so an unchanged value shows that the callback never ran.
        var hidden = -1
        compose.setContent {
            AppTheme {
                Box(Modifier.width(100.dp)) {
                    CountingFlowRow(
                        onRemainingItemsChanged = { hidden = it },
                        maxLines = 1,
                        counter = { Text("+", Modifier.size(10.dp)) },
                    ) {
                        repeat(6) { Box(Modifier.size(30.dp)) }
                    }
                }
            }
        }
        // Lets composition and layout settle so the callback has reported before the assertion
        // reads hidden.
        compose.waitForIdle()
        // 100dp hold the 10dp counter and three 30dp items: three stay hidden.
        assertEquals(3, hidden)
    }
}
