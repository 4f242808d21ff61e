/*
 * Turns the module's Retrofit into the UserService interface: each get() first takes a Retrofit
 * from retrofitProvider, then calls the module, and throws a NullPointerException if the module
 * returns null. The factory caches nothing itself; DaggerApiComponent wraps both it and the
 * Retrofit provider in DoubleCheck, so each object is built once.
 */
package com.bradatia.gita365.dependencies;

import com.bradatia.gita365.service.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for the server API from the module's Retrofit. Written by hand in the form that Dagger
 * generates.
 */
public final class NetworkModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUserServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static UserService provideInstance(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    // Retrofit is requested on every call, so an unwrapped provider here would build a new client
    // each time.
    return proxyProvideUserService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideUserServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  public static UserService proxyProvideUserService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
