/*
 * Builds HomeViewModel objects from a repository and a session manager. create or the constructor
 * stores two providers; each get call draws one value from each and hands both to newInstance, so
 * every call yields a new view model.
 */
package com.dalmenix.modernteacher.ui.screens.home;

import com.dalmenix.modernteacher.data.local.SessionManager;
import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  private final Provider<SessionManager> sessionProvider;

  public HomeViewModel_Factory(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are evaluated left to right, so the repository is obtained before the session.
    return newInstance(repositoryProvider.get(), sessionProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    return new HomeViewModel_Factory(repositoryProvider, sessionProvider);
  }

  public static HomeViewModel newInstance(TeacherRepository repository, SessionManager session) {
    return new HomeViewModel(repository, session);
  }
}
