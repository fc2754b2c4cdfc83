// Stand-in for the Bolts Task bundled with the Parse SDK: the stand-in's tasks are complete when
// they are returned, so continuations run at once. BACKGROUND_EXECUTOR is a real thread pool.
package com.parse.boltsinternal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task<TResult>
{
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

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

    public TResult getResult()
    {
        return result;
    }

    public Exception getError()
    {
        return error;
    }

    public boolean isCancelled()
    {
        return false;
    }

    public boolean isFaulted()
    {
        return error != null;
    }

    public void waitForCompletion() throws InterruptedException
    {
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation)
    {
        try
        {
            return forResult(continuation.then(this));
        }
        catch (Exception e)
        {
            return forError(e);
        }
    }
}
