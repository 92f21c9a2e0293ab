/*
 * Registers AssignmentViewModel for Hilt's view model lookup through two modules that must agree
 * on one key. KeyModule adds the view model's fully qualified class name to a set of strings.
 * BindsModule puts the view model into a map of ViewModel under the same string. If the class is
 * renamed or moved, both literals must change together.
 */
package com.dalmenix.modernteacher.ui.screens.assignment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AssignmentViewModel_HiltModules {
  private AssignmentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalmenix.modernteacher.ui.screens.assignment.AssignmentViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.assignment.AssignmentViewModel")
    public abstract ViewModel binds(AssignmentViewModel vm);
  }
}
