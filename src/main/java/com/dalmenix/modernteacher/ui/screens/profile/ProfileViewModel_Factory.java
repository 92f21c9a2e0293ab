/*
 * Creates ProfileViewModel objects for Dagger by reading a TeacherRepository and a SessionManager
 * from their Providers whenever get() is called and handing them to the constructor through
 * newInstance. The static create method pairs two providers in a new factory, and newInstance
 * skips the providers when the caller already holds both objects.
 */
package com.dalmenix.modernteacher.ui.screens.profile;

import com.dalmenix.modernteacher.data.local.SessionManager;
import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  private final Provider<SessionManager> sessionProvider;

  public ProfileViewModel_Factory(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Neither dependency is stored in the factory. Each call asks both providers again and returns
    // a new ProfileViewModel.
    return newInstance(repositoryProvider.get(), sessionProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    return new ProfileViewModel_Factory(repositoryProvider, sessionProvider);
  }

  public static ProfileViewModel newInstance(TeacherRepository repository, SessionManager session) {
    return new ProfileViewModel(repository, session);
  }
}
