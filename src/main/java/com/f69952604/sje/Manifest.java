/*
 * Holds the full Android permission name string as a named constant.
 */
package com.f69952604.sje;

public final class Manifest {

    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
