// Stand-in for the Facebook SDK's CallbackManager, with its Factory: it routes an activity result
// to the callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager
{
    public static class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

    /**
     * An answer with an "error" extra is a failure, RESULT_OK a success whose result is read from
     * the answer, anything else a cancel.
     */
    public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result)
    {
        callbacks.put(requestCode, (resultCode, data) ->
        {
            if (data != null && data.hasExtra("error"))
            {
                callback.onError(new FacebookException(data.getStringExtra("error")));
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
