/*
 * Factory of String for the MyLeaveViewModel key, shared as one instance; get and the static
 * provide both return the literal from KeyModule.provide, passed through a null check.
 */
package com.dalmenix.modernteacher.ui.screens.leave;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyLeaveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyLeaveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MyLeaveViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class: INSTANCE is created once, lazily, the first time create is called.
   */
  private static final class InstanceHolder {
    private static final MyLeaveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyLeaveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
