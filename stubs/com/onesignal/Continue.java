// Stand-in for the OneSignal SDK's Continue: the continuation of a suspending call from Java.
package com.onesignal;

import java.util.function.Consumer;

public final class Continue
{
    public static <R> Consumer<R> none()
    {
        return result -> { };
    }
}
