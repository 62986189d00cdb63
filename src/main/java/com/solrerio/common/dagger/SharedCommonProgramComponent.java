/*
 * Holds one CommonProgramComponent in a static field, reachable anywhere; getComponent returns
 * null until setComponent runs.
 */
package com.solrerio.common.dagger;

public abstract class SharedCommonProgramComponent {

    public static CommonProgramComponent commonProgramComponent;

    public static void setComponent(CommonProgramComponent component) {
        commonProgramComponent = component;
    }

    public static CommonProgramComponent getComponent() {
        return commonProgramComponent;
    }
}
