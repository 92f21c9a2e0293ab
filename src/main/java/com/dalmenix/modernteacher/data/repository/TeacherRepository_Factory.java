/*
 * Creates TeacherRepository objects from three collaborators, an ApiService, a SessionManager and
 * a CacheManager, each taken from its own provider. create stores the providers in a new factory.
 * get resolves them in the order api, session, cache. newInstance passes them to the repository
 * constructor in that same order.
 */
package com.dalmenix.modernteacher.data.repository;

import com.dalmenix.modernteacher.data.api.ApiService;
import com.dalmenix.modernteacher.data.local.CacheManager;
import com.dalmenix.modernteacher.data.local.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherRepository_Factory implements Factory<TeacherRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  public TeacherRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<SessionManager> sessionProvider, Provider<CacheManager> cacheManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  /**
   * The providers are resolved only here and not in the constructor, so the three collaborators
   * are looked up each time a repository is requested, not when the factory is built.
   */
  @Override
  public TeacherRepository get() {
    return newInstance(apiServiceProvider.get(), sessionProvider.get(), cacheManagerProvider.get());
  }

  public static TeacherRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<SessionManager> sessionProvider, Provider<CacheManager> cacheManagerProvider) {
    return new TeacherRepository_Factory(apiServiceProvider, sessionProvider, cacheManagerProvider);
  }

  /**
   * The three parameters have distinct types, so any mismatch with the TeacherRepository
   * constructor signature shows up as a compile error rather than as swapped arguments.
   */
  public static TeacherRepository newInstance(ApiService apiService, SessionManager session,
      CacheManager cacheManager) {
    return new TeacherRepository(apiService, session, cacheManager);
  }
}
