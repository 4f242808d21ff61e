/*
 * Supplies the RxJava call adapter factory binding by calling the module with no other
 * dependencies. It uses the same chain as the Retrofit factory: get, then provideInstance, then
 * the proxy method that applies the null check.
 */
package com.bradatia.gita365.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class NetworkModule_ProvideRxJavaCallAdapterFactoryFactory
    implements Factory<RxJavaCallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideRxJavaCallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    return provideInstance(module);
  }

  public static RxJavaCallAdapterFactory provideInstance(NetworkModule module) {
    return proxyProvideRxJavaCallAdapterFactory(module);
  }

  public static NetworkModule_ProvideRxJavaCallAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideRxJavaCallAdapterFactoryFactory(module);
  }

  public static RxJavaCallAdapterFactory proxyProvideRxJavaCallAdapterFactory(NetworkModule instance) {
    // The module method runs again on each get, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
