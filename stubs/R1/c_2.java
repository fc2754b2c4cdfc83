// Stand-in for a minified library helper (R1.c_2) that createNotificationChannels calls before
// each channel; the stand-in has nothing to prepare.
package R1;

public final class c_2
{
    public static void a()
    {
    }
}
