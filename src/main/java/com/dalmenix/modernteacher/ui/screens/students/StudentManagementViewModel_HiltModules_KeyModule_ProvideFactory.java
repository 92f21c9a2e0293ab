/*
 * Wraps KeyModule.provide as a Dagger Factory of String. It shares a single factory object across
 * callers and fails if the module method yields null.
 */
package com.dalmenix.modernteacher.ui.screens.students;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StudentManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StudentManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StudentManagementViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holding INSTANCE in a nested class lets the JVM create it lazily and only once, on the first
   * call to create().
   */
  private static final class InstanceHolder {
    private static final StudentManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
