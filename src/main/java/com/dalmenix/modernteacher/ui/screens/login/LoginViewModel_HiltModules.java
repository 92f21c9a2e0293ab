/*
 * Adds LoginViewModel to two multibindings. BindsModule binds it into a ViewModel map under its
 * qualified class name, and KeyModule adds that name to a set of strings.
 */
package com.dalmenix.modernteacher.ui.screens.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This is the same text as the StringKey on BindsModule.binds, so the set entry and the map
      // key name the same view model.
      return "com.dalmenix.modernteacher.ui.screens.login.LoginViewModel";
    }
  }
}
