/*
 * Shows the app icon and name on the gradient background for one second, then calls onFinished.
 */
package com.dalmenix.modernteacher.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmenix.modernteacher.ui.theme.PrimaryGradient
import kotlinx.coroutines.delay

/**
 * Shows the app's name for a moment, then hands on to sign-in.
 */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // Keyed on Unit, so the 1000 ms delay runs once per entry into composition; leaving the screen
    // before it ends cancels the coroutine, and onFinished is then not called.
    LaunchedEffect(Unit) {
        delay(1000)
        onFinished()
    }
    Column(
        modifier = Modifier.fillMaxSize().background(PrimaryGradient),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services skip the icon, and the text below
        // names the app.
        Icon(Icons.Default.School, contentDescription = null, tint = Color.White, modifier = Modifier.size(72.dp))
        Text(
            "Modern Teacher",
            color = Color.White,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
