/*
 * Lists the error pager's pages in order, each with a layout and an optional button id where zero
 * means no button. Only PAGE_THREE has a button. The first page uses an error layout, and the
 * other two reuse the tutorial's layouts.
 */
package com.solrerio.wearables.hrm.engine.util;

import com.solrerio.wearables.hrm.engine.R;

public enum ErrorPagerModel {
    PAGE_ONE(R.layout.activity_page_error),
    PAGE_TWO(R.layout.activity_page_two),
    PAGE_THREE(R.layout.activity_page_three, R.id.complete);

    public int layoutResId;
    public int buttonResId = 0;

    ErrorPagerModel(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    ErrorPagerModel(int layoutResId, int buttonResId) {
        this.layoutResId = layoutResId;
        this.buttonResId = buttonResId;
    }

    public int getButtonResId() {
        return buttonResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }
}
