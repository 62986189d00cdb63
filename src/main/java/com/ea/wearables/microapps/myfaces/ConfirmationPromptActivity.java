/*
 * Closes the prompt with RESULT_OK and previousIntent on confirm, or with RESULT_CANCELED and its
 * own launching intent on cancel, fading out either way. These results go back to whichever
 * activity started it for a result.
 */
package com.ea.wearables.microapps.myfaces;

import com.solrerio.common.R;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;

public class ConfirmationPromptActivity extends CommonConfirmationPromptActivity {
    @Override
    public void onConfirm() {
        setResult(RESULT_OK, previousIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
