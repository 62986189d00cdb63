/*
 * Method annotation that records a ViewModel class and is retained at run time.
 * DatastoreViewModelModule uses it to tag each ViewModel binding with that class.
 */
package com.solrerio.wearables.common.dagger;

import android.arch.lifecycle.ViewModel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface DatastoreViewModelKey {
    /**
     * Must name a ViewModel subclass.
     */
    Class<? extends ViewModel> value();
}
