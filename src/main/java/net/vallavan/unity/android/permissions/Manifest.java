/*
 * Repeats the same C2D_MESSAGE permission string under a second package name.
 */
package net.vallavan.unity.android.permissions;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velvetor.boopthesnoot.permission.C2D_MESSAGE";
    }
}
