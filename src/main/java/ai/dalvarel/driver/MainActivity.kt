/*
 * Hosts the Compose UI by making DriverAssistantApp the activity's content when the activity is
 * created.
 */
package ai.dalvarel.driver

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            DriverAssistantApp()
        }
    }
}
