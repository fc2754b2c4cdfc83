/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package net.welmenix.xtreme;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "net.welmenix.xtremeslots.permission.C2D_MESSAGE";
    }
}
