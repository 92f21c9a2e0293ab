package com.dalmenix.modernteacher

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.dalmenix.modernteacher.ui.theme.ModernTeacherTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ModernTeacherTheme {
                // This call sits inside ModernTeacherTheme, so it composes under the app theme.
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
