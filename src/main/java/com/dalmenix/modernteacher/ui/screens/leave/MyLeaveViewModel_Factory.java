/*
 * Creates MyLeaveViewModel objects, each built around a TeacherRepository drawn from the stored
 * provider when get runs, or supplied directly through newInstance.
 */
package com.dalmenix.modernteacher.ui.screens.leave;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyLeaveViewModel_Factory implements Factory<MyLeaveViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public MyLeaveViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyLeaveViewModel get() {
    // The provider is consulted per call rather than cached, so each view model receives whatever
    // the repository binding yields at that moment.
    return newInstance(repositoryProvider.get());
  }

  public static MyLeaveViewModel_Factory create(Provider<TeacherRepository> repositoryProvider) {
    return new MyLeaveViewModel_Factory(repositoryProvider);
  }

  public static MyLeaveViewModel newInstance(TeacherRepository repository) {
    return new MyLeaveViewModel(repository);
  }
}
