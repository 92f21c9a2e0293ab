/*
 * Registers TaskViewModel with Dagger. BindsModule binds it into a ViewModel map keyed by its
 * qualified class name, and KeyModule adds the same name to a string set.
 */
package com.dalmenix.modernteacher.ui.screens.task;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TaskViewModel_HiltModules {
  private TaskViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.task.TaskViewModel")
    public abstract ViewModel binds(TaskViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must stay identical to the StringKey on BindsModule.binds, or the set entry and the
      // map key would name different classes.
      return "com.dalmenix.modernteacher.ui.screens.task.TaskViewModel";
    }
  }
}
