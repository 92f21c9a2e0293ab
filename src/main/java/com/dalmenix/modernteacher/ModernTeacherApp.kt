/*
 * Hilt application entry point; its onCreate only calls through to the superclass.
 */
package com.dalmenix.modernteacher

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ModernTeacherApp : Hilt_ModernTeacherApp() {

    override fun onCreate() {
        super.onCreate()
    }
}
