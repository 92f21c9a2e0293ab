/*
 * Registers MyLeaveViewModel for injection: BindsModule maps its class-name string to the view
 * model, and KeyModule adds that same string to a set of keys.
 */
package com.dalmenix.modernteacher.ui.screens.leave;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt module for MyLeaveViewModel that associates it with the view model map
 */
public final class MyLeaveViewModel_HiltModules {
  private MyLeaveViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The StringKey text and the literal in KeyModule.provide must stay identical, since the map
     * and the set refer to this view model by that string.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.leave.MyLeaveViewModel")
    public abstract ViewModel binds(MyLeaveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalmenix.modernteacher.ui.screens.leave.MyLeaveViewModel";
    }
  }
}
