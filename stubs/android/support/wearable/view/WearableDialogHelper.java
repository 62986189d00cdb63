// Stand-in for com.google.android.support:wearable (not served): WearableDialogHelper.DialogBuilder,
// the members this app calls (all its setters and create() are AlertDialog.Builder's own).
package android.support.wearable.view;

import android.app.AlertDialog;
import android.content.Context;

public class WearableDialogHelper {
    /** An AlertDialog.Builder for watch-sized dialogs. */
    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
