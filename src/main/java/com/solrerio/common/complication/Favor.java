/*
 * Two-value enum choosing between a title and an icon.
 */
package com.solrerio.common.complication;

public enum Favor
{
    FAVOR_TITLE,
    FAVOR_ICON
}
