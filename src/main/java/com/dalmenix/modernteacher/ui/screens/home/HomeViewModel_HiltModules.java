/*
 * Puts HomeViewModel into the string-keyed ViewModel map through BindsModule and adds its fully
 * qualified class name to a string set through KeyModule; both entries use one identical string.
 */
package com.dalmenix.modernteacher.ui.screens.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt module for HomeViewModel that associates it with the view model map
 */
public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * As a Binds method it has no body: the map entry is the injected HomeViewModel itself, typed
     * as ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalmenix.modernteacher.ui.screens.home.HomeViewModel";
    }
  }
}
