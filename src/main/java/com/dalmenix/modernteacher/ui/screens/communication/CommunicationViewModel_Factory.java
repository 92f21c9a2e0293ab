/*
 * Builds CommunicationViewModel instances from two dependencies, a TeacherRepository and a
 * SessionManager. get resolves the repository provider first and then the session provider, and
 * passes both to newInstance, which calls the view model constructor. create only stores the two
 * providers. Lookups happen per call, so each view model receives whatever each provider returns
 * at that moment.
 */
package com.dalmenix.modernteacher.ui.screens.communication;

import com.dalmenix.modernteacher.data.local.SessionManager;
import com.dalmenix.modernteacher.data.repository.TeacherRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunicationViewModel_Factory implements Factory<CommunicationViewModel> {
  private final Provider<TeacherRepository> repositoryProvider;

  private final Provider<SessionManager> sessionProvider;

  public CommunicationViewModel_Factory(Provider<TeacherRepository> repositoryProvider,
      Provider<SessionManager> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CommunicationViewModel get() {
    return newInstance(repositoryProvider.get(), sessionProvider.get());
  }

  public static CommunicationViewModel_Factory create(
      Provider<TeacherRepository> repositoryProvider, Provider<SessionManager> sessionProvider) {
    return new CommunicationViewModel_Factory(repositoryProvider, sessionProvider);
  }

  /**
   * The parameter order, repository then session, must match the CommunicationViewModel
   * constructor; the types differ, so a mismatch is caught at compile time.
   */
  public static CommunicationViewModel newInstance(TeacherRepository repository,
      SessionManager session) {
    return new CommunicationViewModel(repository, session);
  }
}
