/*
 * Exposes KeyModule.provide as a Dagger Factory of String. It hands out one shared factory
 * instance and checks that the module method did not return null, using
 * Preconditions.checkNotNullFromProvides.
 */
package com.dalmenix.modernteacher.ui.screens.lessonplan;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LessonPlanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LessonPlanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LessonPlanViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until create() first reads it, using the JVM's lazy
   * class initialization, so every caller gets the same object.
   */
  private static final class InstanceHolder {
    private static final LessonPlanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LessonPlanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
