/*
 * Process-wide registry that maps a watch face name to its StyleConfigs. register stores or
 * replaces the entry for a name, and getConfig returns that entry or null if the name was never
 * registered. Holder creates the single instance on the first getInstance call, and JVM class
 * initialization runs that step once.
 */
package com.solrerio.common.util;

import com.solrerio.common.StyleConfigs;

import java.util.HashMap;
import java.util.Map;

public class StyleConfigsFactory {

    public Map<String, StyleConfigs> configs = new HashMap<>();

    public static class Holder {
        public final static StyleConfigsFactory INSTANCE = new StyleConfigsFactory();
    }

    public static StyleConfigsFactory getInstance() {
        return Holder.INSTANCE;
    }

    public StyleConfigs getConfig(String watchFaceName) {
        return configs.get(watchFaceName);
    }

    public void register(String watchFaceName, StyleConfigs config) {
        // A second register call for the same name replaces the earlier config.
        this.configs.put(watchFaceName, config);
    }
}
