/*
 * Hosts the app's Compose UI. On creation it sets content wrapped in ModernTeacherTheme, tints the
 * status bar, then shows AppNavGraph starting at Routes.KEY.SPLASH. DefaultPreview and Greeting
 * render a text greeting inside the same theme.
 */
package com.dalmenix.modernteacher

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import com.dalmenix.modernteacher.ui.theme.ModernTeacherTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ModernTeacherTheme {
                ThemedSystemBars()

                AppNavGraph(
                    startDestination = Routes.KEY.SPLASH
                )
            }
        }
    }
}

@Composable
fun DefaultPreview() {
    ModernTeacherTheme {
        Greeting("Android")
    }
}

@Composable
fun Greeting(name: String) {
    Text("Hello $name!")
}

/**
 * Colours the status bar with the theme's primary colour.
 */
@Composable
fun ThemedSystemBars() {
    val view = LocalView.current
    val color = MaterialTheme.colorScheme.primary.toArgb()
    // SideEffect runs after every successful composition, so the window colour tracks the current
    // theme colour; the as? cast yields null for a non-Activity context and the write is skipped.
    SideEffect {
        (view.context as? Activity)?.window?.statusBarColor = color
    }
}
