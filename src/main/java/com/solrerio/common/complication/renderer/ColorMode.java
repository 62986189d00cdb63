/*
 * Enum with two constants, TITLE_TEXT and TOP_BOTTOM, and no behavior of its own.
 */
package com.solrerio.common.complication.renderer;

public enum ColorMode {
    TITLE_TEXT,

    TOP_BOTTOM
}
