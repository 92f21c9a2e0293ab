/*
 * Supplies a CacheManager to the dependency graph by asking the NetworkModule singleton to build
 * one from a Context and a Gson. get resolves both providers on every call and routes the values
 * through the static provideCacheManager, which also serves callers that already hold the two
 * objects. The module method must not return null, because the result is checked before it is
 * handed out.
 */
package com.dalmenix.modernteacher.data.di;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenix.modernteacher.data.local.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideCacheManagerFactory implements Factory<CacheManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideCacheManagerFactory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CacheManager get() {
    return provideCacheManager(contextProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideCacheManagerFactory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideCacheManagerFactory(contextProvider, gsonProvider);
  }

  public static CacheManager provideCacheManager(Context context, Gson gson) {
    // checkNotNullFromProvides throws when the module returns null, so a missing cache manager
    // fails at injection time instead of later at first use.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCacheManager(context, gson));
  }
}
