/*
 * Produces AbsentListViewModel instances from a single TeacherRepository dependency. get resolves
 * the repository provider on every call and passes it to newInstance, which invokes the
 * constructor. create only stores the provider in a new factory.
 */
package com.dalmenix.modernteacher.ui.screens.attendance;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsentListViewModel_Factory implements Factory<AbsentListViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public AbsentListViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AbsentListViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AbsentListViewModel_Factory create(Provider<TeacherRepository> repositoryProvider) {
    return new AbsentListViewModel_Factory(repositoryProvider);
  }

  /**
   * Static constructor path for callers that already have a repository and need no provider
   * indirection.
   */
  public static AbsentListViewModel newInstance(TeacherRepository repository) {
    return new AbsentListViewModel(repository);
  }
}
