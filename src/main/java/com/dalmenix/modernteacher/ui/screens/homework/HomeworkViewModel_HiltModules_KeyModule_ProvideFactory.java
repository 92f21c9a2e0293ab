/*
 * Wraps KeyModule.provide for the homework view model as a singleton Factory of String; get and
 * the static provide return the same literal after a null check.
 */
package com.dalmenix.modernteacher.ui.screens.homework;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeworkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HomeworkViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the method returns null, which a string literal never
    // does.
    return Preconditions.checkNotNullFromProvides(HomeworkViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final HomeworkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeworkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
