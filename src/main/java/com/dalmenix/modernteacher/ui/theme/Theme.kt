/*
 * Builds the app's one light Material 3 colour scheme from the palette constants and applies it
 * through ModernTeacherTheme. The lower-case vals give screens the same colours without reading
 * MaterialTheme.
 */
package com.dalmenix.modernteacher.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// Lower-case names the screens import; each stands for the palette entry in Color.kt.
val primary = Primary
val primaryContainer = PrimaryContainer
val onSurface = OnSurface
val onSurfaceVariant = OnSurfaceVariant
val error = Error
val success = Success
val background = Background

/**
 * Roles not passed here, such as tertiary or onError, keep lightColorScheme's defaults. That means
 * changing one of them takes a new argument here, not only a palette entry.
 */
private val LightColors = lightColorScheme(
    primary = Primary,
    onPrimary = OnPrimary,
    primaryContainer = PrimaryContainer,
    onPrimaryContainer = OnPrimaryContainer,
    secondary = Secondary,
    onSecondary = OnSecondary,
    secondaryContainer = SecondaryContainer,
    error = Error,
    background = Background,
    surface = Surface,
    onSurface = OnSurface,
    onSurfaceVariant = OnSurfaceVariant
)

@Composable
fun ModernTeacherTheme(content: @Composable () -> Unit) {
    // There is no dark branch, so the content always gets LightColors whatever the system theme
    // is.
    MaterialTheme(colorScheme = LightColors, content = content)
}
