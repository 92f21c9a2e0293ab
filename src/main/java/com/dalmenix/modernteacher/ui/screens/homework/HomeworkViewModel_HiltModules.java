/*
 * Registers HomeworkViewModel in two multibindings: a map from its class-name string to the
 * ViewModel, and a set holding that same string.
 */
package com.dalmenix.modernteacher.ui.screens.homework;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt module for HomeworkViewModel that associates it with the view model map
 */
public final class HomeworkViewModel_HiltModules {
  /**
   * Private constructors here and below keep the outer holder and KeyModule from being
   * instantiated; KeyModule is used through its static method.
   */
  private HomeworkViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.homework.HomeworkViewModel")
    public abstract ViewModel binds(HomeworkViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.dalmenix.modernteacher.ui.screens.homework.HomeworkViewModel";
    }
  }
}
