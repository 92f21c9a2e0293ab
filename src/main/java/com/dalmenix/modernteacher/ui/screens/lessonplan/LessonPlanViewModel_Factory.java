/*
 * Builds LessonPlanViewModel objects for Dagger by taking a TeacherRepository from a Provider on
 * each get() call and passing it to the constructor through newInstance. The create method wraps a
 * provider in a new factory.
 */
package com.dalmenix.modernteacher.ui.screens.lessonplan;

import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonPlanViewModel_Factory implements Factory<LessonPlanViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  public LessonPlanViewModel_Factory(Provider<TeacherRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LessonPlanViewModel get() {
    // The repository is fetched on every call, not cached in the factory, and a new view model is
    // built each time.
    return newInstance(repositoryProvider.get());
  }

  public static LessonPlanViewModel_Factory create(
      Provider<TeacherRepository> repositoryProvider) {
    return new LessonPlanViewModel_Factory(repositoryProvider);
  }

  public static LessonPlanViewModel newInstance(TeacherRepository repository) {
    return new LessonPlanViewModel(repository);
  }
}
