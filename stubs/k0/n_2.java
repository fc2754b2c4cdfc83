// Stand-in for the Facebook SDK's CallbackManager (minified k0.n_2), with its factory n_2.a_2: it
// routes an activity result to the callback registered for its request code.
package k0;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class n_2
{
    public static class a_2
    {
        public static n_2 a()
        {
            return new n_2();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

    /**
     * An answer with an "error" extra is a failure, RESULT_OK a success whose result is read from
     * the answer, anything else a cancel.
     */
    public <T> void register(int requestCode, p_2<T> callback, Function<Intent, T> result)
    {
        callbacks.put(requestCode, (resultCode, data) ->
        {
            if (data != null && data.hasExtra("error"))
            {
                callback.onError(new s_2(data.getStringExtra("error")));
            }
            else if (resultCode == Activity.RESULT_OK)
            {
                callback.onSuccess(result.apply(data != null ? data : new Intent()));
            }
            else
            {
                callback.onCancel();
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
        if (callback != null)
        {
            callback.accept(resultCode, data);
        }
        return callback != null;
    }
}
