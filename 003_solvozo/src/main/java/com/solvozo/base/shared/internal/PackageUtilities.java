package com.solvozo.base.shared.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Package helpers.
 */
public final class PackageUtilities {

    private PackageUtilities() {
    }

    /**
     * @return a new mutable set of the names of the framework's packages
     */
    public static Set<String> listPackageNames() {
        Set<String> names = new HashSet<String>();
        names.add("com.solvozo.base");
        return names;
    }
}
