/*
 * Each get() asks the module for a new Gson converter and rejects a null result with a
 * NullPointerException carrying the message below. Nothing is cached here; the single instance per
 * component comes from the DoubleCheck wrapper that DaggerApiComponent puts around this factory.
 * The static methods make the same module call without needing a factory object.
 */
package com.bradatia.gita365.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory for the Gson converter; its only input is the module. Written by hand in the form that
 * Dagger generates.
 */
public final class NetworkModule_ProvideGsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideInstance(module);
  }

  public static GsonConverterFactory provideInstance(NetworkModule module) {
    return proxyProvideGsonConverterFactory(module);
  }

  public static NetworkModule_ProvideGsonConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory proxyProvideGsonConverterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
