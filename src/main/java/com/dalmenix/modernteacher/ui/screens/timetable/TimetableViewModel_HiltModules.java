/*
 * Registers TimetableViewModel with Dagger: one module binds it into a map of ViewModels keyed by
 * its class name, and the other adds that same name to a set of strings.
 */
package com.dalmenix.modernteacher.ui.screens.timetable;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TimetableViewModel_HiltModules  {
  private TimetableViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.dalmenix.modernteacher.ui.screens.timetable.TimetableViewModel")
    public abstract ViewModel binds(TimetableViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      // This string must match the StringKey on binds so the set entry and the map key name the
      // same ViewModel.
      return "com.dalmenix.modernteacher.ui.screens.timetable.TimetableViewModel";
    }
  }
}
