/*
 * On each broadcast it receives, this receiver disables the Digital7, Digital8 and Digital9 watch
 * face services when SystemProperty.hasHR reports false. It then obtains the AssetProvider,
 * CategoryKeys and ProviderImpl instances with the receiver's context, so later screens find them
 * already set up.
 */
package com.ea.wearables;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;


import com.ea.wearables.watchfaces.digital7.EADigital7WatchFaceService;
import com.ea.wearables.watchfaces.digital8.EADigital8WatchFaceService;
import com.ea.wearables.watchfaces.digital9.EADigital9WatchFaceService;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.common.system.SystemUtils;
import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.ProviderImpl;

public class EAOnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent logs an empty action instead of throwing.
        Log.i("EAOnBootReceiver", "- onReceive "+ (intent != null ? intent.getAction() : ""));

        if( !SystemProperty.hasHR(context)) {
            // without HR, disable the digital watch faces
            SystemUtils.enableComponent(context, EADigital7WatchFaceService.class, false);
            SystemUtils.enableComponent(context, EADigital8WatchFaceService.class, false);
            SystemUtils.enableComponent(context, EADigital9WatchFaceService.class, false);
        }
        // The returned instance is discarded, so this call matters only for what getInstance does
        // with the context.
        AssetProvider.getInstance(context);

        CategoryKeys.getInstance(context);
        // This fills the same static field that CategoriesActivity assigns in onCreate, so the
        // field is populated even if that screen never opens.
        CategoryKeys.instance = CategoryKeys.getInstance(context);
        ProviderImpl.getInstance(context);
        ProviderImpl.dbInstance = ProviderImpl.getInstance(context);

        Log.i("EAOnBootReceiver", "- onReceive done");

    }
}
