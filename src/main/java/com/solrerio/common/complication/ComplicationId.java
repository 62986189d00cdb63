/*
 * Marker annotation with no elements, kept only in source.
 */
package com.solrerio.common.complication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ComplicationId {
}
