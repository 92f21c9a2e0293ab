/*
 * Produces LeaveViewModel instances from a TeacherRepository: get reads the repository from the
 * stored provider and delegates to newInstance, which calls the constructor.
 */
package com.dalmenix.modernteacher.ui.screens.leave;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaveViewModel_Factory implements Factory<LeaveViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public LeaveViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LeaveViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; each call returns a separate factory over the given
   * provider.
   */
  public static LeaveViewModel_Factory create(Provider<TeacherRepository> repositoryProvider) {
    return new LeaveViewModel_Factory(repositoryProvider);
  }

  public static LeaveViewModel newInstance(TeacherRepository repository) {
    return new LeaveViewModel(repository);
  }
}
