package com.solvozo.base.shared.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the version information the framework's parts register when they load.
 */
public final class VersionInfo {

    private static final Map<String, String> versionInfos = new ConcurrentHashMap<String, String>();

    private VersionInfo() {
    }

    public static void addVersionInfo(Class type, String info) {
        versionInfos.put(type.getName(), info);
    }
}
