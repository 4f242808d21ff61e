/*
 * Builds the server API once per component: initialize chains the module's four factories, each
 * wrapped in a DoubleCheck provider, so one Gson converter and one RxJava adapter feed one
 * Retrofit, which feeds one UserService. userService() and inject(HomeActivity) read the same
 * provider, so every caller and the home screen share a single service instance. The Builder must
 * finish before anything is provided.
 */
package com.bradatia.gita365.dependencies;

import com.bradatia.gita365.service.UserService;
import com.bradatia.gita365.ui.HomeActivity;
import com.bradatia.gita365.ui.HomeActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ApiComponent, written by hand in the form that Dagger generates: every binding of
 * NetworkModule is a singleton of this component.
 */
public final class DaggerApiComponent implements ApiComponent {
  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<RxJavaCallAdapterFactory> provideRxJavaCallAdapterFactoryProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<UserService> provideUserServiceProvider;

  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order; moving one below a provider that takes it would
   * pass null into that factory and fail on its first get.
   */
  private void initialize(final Builder builder) {
    this.provideGsonConverterFactoryProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonConverterFactoryFactory.create(builder.networkModule));
    this.provideRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(NetworkModule_ProvideRxJavaCallAdapterFactoryFactory.create(builder.networkModule));
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, provideGsonConverterFactoryProvider, provideRxJavaCallAdapterFactoryProvider));
    this.provideUserServiceProvider =
        DoubleCheck.provider(NetworkModule_ProvideUserServiceFactory.create(builder.networkModule, provideRetrofitProvider));
  }

  @Override
  public UserService userService() {
    return provideUserServiceProvider.get();
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    // The instance set on the activity is the same one userService() returns.
    HomeActivity_MembersInjector.injectMService(instance, provideUserServiceProvider.get());
    return instance;
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private Builder() {}

    public ApiComponent build() {
      // Lets build() succeed without a call to networkModule(...).
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerApiComponent(this);
    }

    public Builder networkModule(NetworkModule networkModule) {
      // A null module is refused here, when the builder is configured, rather than at the first
      // provide.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
