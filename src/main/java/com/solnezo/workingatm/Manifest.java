/*
 * Holds one permission name string as a constant, nested under a permission class.
 */
package com.solnezo.workingatm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.solnezo.workingatm.permission.C2D_MESSAGE";
    }
}
