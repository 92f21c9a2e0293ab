/*
 * Creates HomeworkViewModel instances whose one dependency is a TeacherRepository, taken from the
 * stored provider on every get call or passed directly to newInstance.
 */
package com.dalmenix.modernteacher.ui.screens.homework;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeworkViewModel_Factory implements Factory<HomeworkViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public HomeworkViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeworkViewModel get() {
    // The provider is queried on each call, and a new view model is constructed each time whether
    // or not the repository is shared.
    return newInstance(repositoryProvider.get());
  }

  public static HomeworkViewModel_Factory create(Provider<TeacherRepository> repositoryProvider) {
    return new HomeworkViewModel_Factory(repositoryProvider);
  }

  public static HomeworkViewModel newInstance(TeacherRepository repository) {
    return new HomeworkViewModel(repository);
  }
}
