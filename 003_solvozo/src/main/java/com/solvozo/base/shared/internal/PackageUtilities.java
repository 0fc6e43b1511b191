package com.solvozo.base.shared.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Package helpers.
 */
public final class PackageUtilities {

    // the framework's root package: this package without ".shared.internal"
    private static final String FRAMEWORK_PACKAGE;

    static {
        String name = PackageUtilities.class.getPackage().getName();
        name = name.substring(0, name.lastIndexOf('.'));
        FRAMEWORK_PACKAGE = name.substring(0, name.lastIndexOf('.'));
    }

    private PackageUtilities() {
    }

    /**
     * @return a new mutable set of the names of the framework's packages
     */
    public static Set<String> listPackageNames() {
        Set<String> names = new HashSet<String>();
        names.add(FRAMEWORK_PACKAGE);
        return names;
    }
}
