/*
 * Registers CommunicationViewModel for Hilt's view model lookup. KeyModule puts the fully
 * qualified class name into a set of strings. BindsModule binds the view model into a ViewModel
 * map under the same string key. The two literals must always match, so a rename or package move
 * has to update both.
 */
package com.dalmenix.modernteacher.ui.screens.communication;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CommunicationViewModel_HiltModules {
  private CommunicationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalmenix.modernteacher.ui.screens.communication.CommunicationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.communication.CommunicationViewModel")
    public abstract ViewModel binds(CommunicationViewModel vm);
  }
}
