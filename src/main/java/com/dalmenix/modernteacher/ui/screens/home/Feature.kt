/*
 * Groups the text, icon, gradient brush and click action for one feature entry.
 */
package com.dalmenix.modernteacher.ui.screens.home

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector

data class Feature(
    val title: String,
    val description: String,
    val icon: ImageVector,
    val gradient: Brush,
    val onClick: () -> Unit
)
