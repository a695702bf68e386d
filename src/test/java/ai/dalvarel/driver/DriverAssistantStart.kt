package ai.dalvarel.driver

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app in its host, not a test: Robolectric launches MainActivity through the project's
 * manifest and resources, lets the first snapshot load and prints what the dashboard shows.
 * Run it with `mvn test -Dtest=DriverAssistantStart`.
 */
@RunWith(RobolectricTestRunner::class)
class DriverAssistantStart {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Lets the first snapshot's delay finish on the paused looper, or only the loading text
        // would print.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // Int.MAX_VALUE prints the full semantics tree without truncating nested nodes.
        println(composeRule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
