/*
 * Application that hands out activity injectors. onCreate builds the app component with itself as
 * the Application, then injects itself, which sets dispatchingActivityInjector. activityInjector()
 * returns that field.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Activity;
import android.app.Application;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

public class DatastoreApplication extends Application implements HasActivityInjector {

    public DispatchingAndroidInjector<Activity> dispatchingActivityInjector;


    @Override
    public AndroidInjector<Activity> activityInjector() {
        // Returns null if it is called before onCreate has run the injection.
        return this.dispatchingActivityInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate() runs first, and the component is built once per process here.
        DaggerDatastoreAppComponent.builder().application(this).build().inject(this);
    }

}
