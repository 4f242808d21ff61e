/*
 * Dagger component whose singleton bindings come from NetworkModule; it fills HomeActivity's
 * fields and hands out UserService.
 */
package com.bradatia.gita365.dependencies;

import com.bradatia.gita365.service.UserService;
import com.bradatia.gita365.ui.HomeActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = NetworkModule.class)
public interface ApiComponent {
    void inject(HomeActivity activity);

    UserService userService();
}
