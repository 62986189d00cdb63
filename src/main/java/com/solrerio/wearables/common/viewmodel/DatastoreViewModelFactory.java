/*
 * Builds ViewModel instances for ViewModelProvider from a map of class keys to providers. create
 * looks up the requested class exactly, then falls back to an entry whose key is a subtype of it.
 * Exceptions from a provider are rethrown as RuntimeException, and a class with no match is
 * rejected with IllegalArgumentException.
 */
package com.solrerio.wearables.common.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import java.util.Map;

public class DatastoreViewModelFactory implements ViewModelProvider.Factory {
    public final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    public DatastoreViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // An exact key match wins, and the fallback loop runs only when no provider is keyed by
        // modelClass itself.
        Provider<ViewModel> creator = creators.get(modelClass);
        if(creator == null) {
            // fall back to the first creator registered for a subtype of the requested class
            for(Map.Entry<Class<? extends ViewModel> , Provider<ViewModel>> entry : creators.entrySet()) {
                // When several keys are subtypes, the one taken depends on the map's iteration
                // order, because the loop stops at the first match.
                if(modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }

        if(creator != null) {
            try {
                // Nothing checks that the provider's object is really a T, so a mismatch shows up
                // only as a ClassCastException where the caller uses the result.
                @SuppressWarnings("unchecked")
                T t = (T) creator.get();
                return t;
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            throw new IllegalArgumentException("unknown model class "+modelClass);
        }
    }
}
