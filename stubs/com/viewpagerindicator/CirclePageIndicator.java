// Stand-in for com.viewpagerindicator:library (served only as an apklib source project): the page
// dots of a ViewPager, handed on to the served me.relex CircleIndicator, which does that work.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import me.relex.circleindicator.CircleIndicator;

public class CirclePageIndicator extends CircleIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
