/*
 * Builds the Retrofit binding for a Dagger graph from a Gson converter factory and an RxJava call
 * adapter factory. get() hands its stored module and providers to the static provideInstance,
 * which resolves both providers and passes the results to proxyProvideRetrofit. That method calls
 * the module's provideRetrofit and rejects a null result. create is a static shortcut for the
 * constructor, and the static methods let callers build a Retrofit without a factory instance.
 */
package com.bradatia.gita365.dependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideRetrofitFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider) {
    this.module = module;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, gsonConverterFactoryProvider, callAdapterFactoryProvider);
  }

  public static Retrofit provideInstance(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider) {
    // Both providers are resolved on every call, converter first and then call adapter, and this
    // class keeps no instance between calls.
    return proxyProvideRetrofit(module, gsonConverterFactoryProvider.get(), callAdapterFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> callAdapterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, gsonConverterFactoryProvider, callAdapterFactoryProvider);
  }

  public static Retrofit proxyProvideRetrofit(
      NetworkModule instance,
      GsonConverterFactory gsonConverterFactory,
      RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never receive a null Retrofit.
    return Preconditions.checkNotNull(instance.provideRetrofit(gsonConverterFactory, rxJavaCallAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
