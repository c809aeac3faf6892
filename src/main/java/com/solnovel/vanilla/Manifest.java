/*
 * Exposes this package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.solnovel.vanilla;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solnovel.vanilla.permission.C2D_MESSAGE";
    }
}
