// Stand-in for Google Play services' Task: complete when returned; listeners are
// called on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult>
{
    private final TResult result;
    private final Exception error;

    private Task(TResult result, Exception error)
    {
        this.result = result;
        this.error = error;
    }

    public static <TResult> Task<TResult> forResult(TResult result)
    {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forError(Exception error)
    {
        return new Task<>(null, error);
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful()
    {
        return error == null;
    }

    public TResult getResult()
    {
        if (error != null)
        {
            throw new IllegalStateException(error);
        }
        return result;
    }

    /**
     * The result, or the task's exception thrown when it is of the given type.
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(error))
        {
            throw exceptionType.cast(error);
        }
        return getResult();
    }
}
