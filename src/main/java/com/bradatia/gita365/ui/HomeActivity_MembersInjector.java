package com.bradatia.gita365.ui;

import com.bradatia.gita365.service.UserService;

/**
 * Sets HomeActivity's injected field, which is package-private; written by hand in the form that
 * Dagger generates.
 */
public final class HomeActivity_MembersInjector {

  public static void injectMService(HomeActivity instance, UserService mService) {
    instance.mService = mService;
  }
}
