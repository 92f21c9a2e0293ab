/*
 * Registers AttendanceViewModel for Hilt's view model lookup through a pair of modules. KeyModule
 * adds the view model's fully qualified class name to a set of strings. BindsModule binds the view
 * model into a ViewModel map under that identical string. Renaming or moving the class requires
 * updating both literals in step.
 */
package com.dalmenix.modernteacher.ui.screens.attendance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AttendanceViewModel_HiltModules {
  private AttendanceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalmenix.modernteacher.ui.screens.attendance.AttendanceViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.attendance.AttendanceViewModel")
    public abstract ViewModel binds(AttendanceViewModel vm);
  }
}
