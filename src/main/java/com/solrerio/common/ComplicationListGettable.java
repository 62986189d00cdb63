/*
 * Lets a type hand out its ComplicationList.
 */
package com.solrerio.common;

import com.solrerio.common.complication.ComplicationList;

public interface ComplicationListGettable {
    ComplicationList getComplicationList();
}
