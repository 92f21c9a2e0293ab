/*
 * Adds LeaveViewModel to the ViewModel map under its fully qualified class name and contributes
 * that name to a string set, so both collections carry one entry for it.
 */
package com.dalmenix.modernteacher.ui.screens.leave;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt module for LeaveViewModel that associates it with the view model map
 */
public final class LeaveViewModel_HiltModules {
  private LeaveViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.leave.LeaveViewModel")
    public abstract ViewModel binds(LeaveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this literal equal to the StringKey above; renaming or moving the class requires
      // changing both.
      return "com.dalmenix.modernteacher.ui.screens.leave.LeaveViewModel";
    }
  }
}
