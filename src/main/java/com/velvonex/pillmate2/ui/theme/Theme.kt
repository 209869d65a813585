package com.velvonex.pillmate2.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

// ColorKt holds each colour as the packed value of a Compose Color.
private fun packed(value: Long) = Color(value.toULong())

private val LightColors = lightColorScheme(
    primary = packed(ColorKt.PrimaryGreen),
    secondary = packed(ColorKt.SecondaryPurple),
    background = packed(ColorKt.SurfaceLight),
    surface = packed(ColorKt.SurfaceWhite),
    onSurfaceVariant = packed(ColorKt.OnSurfaceGray)
)

private val DarkColors = darkColorScheme(
    primary = packed(ColorKt.PrimaryGreen),
    secondary = packed(ColorKt.SecondaryPurple)
)

/** The app's Material theme; activities without a ThemeManager follow the system dark mode. */
@Composable
fun PillMateTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = Typography,
        content = content
    )
}

/** The theme MainActivity builds from the stored dark mode and design. */
@Composable
fun MyApplicationTheme(themeState: ThemeState, content: @Composable () -> Unit) {
    CompositionLocalProvider(AppDesignKt.LocalAppDesign provides themeState.appDesign) {
        PillMateTheme(darkTheme = themeState.isDarkMode, content = content)
    }
}
