/*
 * Wraps Compose content in Material 3 with one fixed dark color scheme.
 */
package ai.dalvarel.driver.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * onPrimary and onSecondary reuse the background color, so text drawn on the accent colors matches
 * the page background.
 */
private val DalvarelDarkColors = darkColorScheme(
    primary = Color(0xFF7FC8FF),
    onPrimary = Color(0xFF09111D),
    secondary = Color(0xFFFFD166),
    onSecondary = Color(0xFF09111D),
    tertiary = Color(0xFF63D297),
    background = Color(0xFF09111D),
    onBackground = Color.White,
    surface = Color(0xFF101A28),
    onSurface = Color.White
)

/**
 * No light scheme or system setting is checked here, so the dark colors apply on every device.
 */
@Composable
fun DalvarelTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DalvarelDarkColors,
        content = content
    )
}
