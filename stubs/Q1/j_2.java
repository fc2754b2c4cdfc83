// Stand-in for Google Play services' Task (minified Q1.j_2): complete when returned; listeners are
// called on the main thread.
package Q1;

import android.os.Handler;
import android.os.Looper;

public class j_2<TResult>
{
    private final TResult result;
    private final Exception error;

    private j_2(TResult result, Exception error)
    {
        this.result = result;
        this.error = error;
    }

    public static <TResult> j_2<TResult> forResult(TResult result)
    {
        return new j_2<>(result, null);
    }

    public static <TResult> j_2<TResult> forError(Exception error)
    {
        return new j_2<>(null, error);
    }

    public j_2<TResult> b(e_2<TResult> listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    public boolean n()
    {
        return error == null;
    }

    public TResult j()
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
    public <X extends Throwable> TResult k(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(error))
        {
            throw exceptionType.cast(error);
        }
        return j();
    }
}
