/*
 * Builds CacheManager instances by calling its constructor directly with a Context and a Gson
 * taken from providers. get resolves both providers on each call, so every call yields a new
 * CacheManager.
 */
package com.dalmenix.modernteacher.data.local;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheManager_Factory implements Factory<CacheManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public CacheManager_Factory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CacheManager get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static CacheManager_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new CacheManager_Factory(contextProvider, gsonProvider);
  }

  /**
   * Lets other factories build a CacheManager from plain arguments, without wrapping them in
   * providers first.
   */
  public static CacheManager newInstance(Context context, Gson gson) {
    return new CacheManager(context, gson);
  }
}
