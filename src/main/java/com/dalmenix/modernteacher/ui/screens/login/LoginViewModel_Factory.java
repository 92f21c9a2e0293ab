/*
 * Supplies LoginViewModel objects to Dagger by taking a TeacherRepository and a SessionManager
 * from two Providers on each get() and passing both to the constructor through newInstance. The
 * create method builds a new factory around the two providers, and newInstance can also be called
 * directly with concrete objects.
 */
package com.dalmenix.modernteacher.ui.screens.login;

import com.dalmenix.modernteacher.data.local.SessionManager;
import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  private final Provider<SessionManager> sessionProvider;

  public LoginViewModel_Factory(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are queried on every call, repository first and then session, in Java's
    // left-to-right argument order, and a new view model is built each time.
    return newInstance(repositoryProvider.get(), sessionProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    return new LoginViewModel_Factory(repositoryProvider, sessionProvider);
  }

  public static LoginViewModel newInstance(TeacherRepository repository, SessionManager session) {
    return new LoginViewModel(repository, session);
  }
}
