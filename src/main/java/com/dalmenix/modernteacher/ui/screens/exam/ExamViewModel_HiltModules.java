/*
 * Registers the exam view model for injection: BindsModule adds it to a string-keyed map of
 * ViewModel objects, and KeyModule contributes the same key to a set of strings.
 */
package com.dalmenix.modernteacher.ui.screens.exam;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt module for ExamViewModel that associates it with the view model map
 */
public final class ExamViewModel_HiltModules {
  private ExamViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.exam.ExamViewModel")
    public abstract ViewModel binds(ExamViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // This literal must match the StringKey on binds exactly, or the set and the map would name
      // the view model differently.
      return "com.dalmenix.modernteacher.ui.screens.exam.ExamViewModel";
    }
  }
}
