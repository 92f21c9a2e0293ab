/*
 * Produces StudentManagementViewModel objects for Dagger. The factory holds a Provider of
 * TeacherRepository, and on each get() it takes a repository from it and builds the view model
 * through newInstance. The create method is the static way to make a factory from a provider.
 */
package com.dalmenix.modernteacher.ui.screens.students;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentManagementViewModel_Factory implements Factory<StudentManagementViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public StudentManagementViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StudentManagementViewModel get() {
    // A fresh repository lookup and a fresh view model happen on every get(); nothing is cached
    // here.
    return newInstance(repositoryProvider.get());
  }

  public static StudentManagementViewModel_Factory create(
      Provider<TeacherRepository> repositoryProvider) {
    return new StudentManagementViewModel_Factory(repositoryProvider);
  }

  public static StudentManagementViewModel newInstance(TeacherRepository repository) {
    return new StudentManagementViewModel(repository);
  }
}
