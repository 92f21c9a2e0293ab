/*
 * Produces AssignmentViewModel instances whose only dependency is a TeacherRepository. get
 * resolves the repository provider on each call and hands the result to newInstance, which calls
 * the view model's constructor. create only wraps the provider in a new factory.
 */
package com.dalmenix.modernteacher.ui.screens.assignment;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssignmentViewModel_Factory implements Factory<AssignmentViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public AssignmentViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssignmentViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AssignmentViewModel_Factory create(Provider<TeacherRepository> repositoryProvider) {
    return new AssignmentViewModel_Factory(repositoryProvider);
  }

  /**
   * Every call constructs a new view model, whatever repository instance the caller supplies.
   */
  public static AssignmentViewModel newInstance(TeacherRepository repository) {
    return new AssignmentViewModel(repository);
  }
}
