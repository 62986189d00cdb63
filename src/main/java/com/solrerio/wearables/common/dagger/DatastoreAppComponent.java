/*
 * Application-wide graph. Its builder must receive the Application before build(), and inject then
 * fills a DatastoreApplication's injected fields.
 */
package com.solrerio.wearables.common.dagger;

import android.app.Application;

public interface DatastoreAppComponent {

    interface Builder {
        Builder application(Application application);
        DatastoreAppComponent build();
    }

    void inject(DatastoreApplication application);
}
