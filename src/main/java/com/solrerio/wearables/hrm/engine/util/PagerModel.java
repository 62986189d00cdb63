/*
 * Lists the tutorial pages in pager order, each with a layout and an optional button id where zero
 * means no button. Only the last page, PAGE_THREE, carries the finishing button.
 */
package com.solrerio.wearables.hrm.engine.util;

import com.solrerio.wearables.hrm.engine.R;

public enum PagerModel {
    PAGE_ONE(R.layout.activity_page_one),
    PAGE_TWO(R.layout.activity_page_two),
    PAGE_THREE(R.layout.activity_page_three, R.id.complete);

    public int layoutResId;
    public int buttonResId = 0;

    PagerModel(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    PagerModel(int layoutResId, int buttonResId) {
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
