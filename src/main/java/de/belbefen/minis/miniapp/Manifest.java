/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant for use in code.
 */
package de.belbefen.minis.miniapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="de.belbefen.minis.miniapp.permission.C2D_MESSAGE";
    }
}
