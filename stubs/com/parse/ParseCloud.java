// Stand-in for the Parse SDK's ParseCloud and the game server's cloud code: functions are deployed
// on the stand-in server by the host (deploy) and run in process.
package com.parse;

import com.parse.boltsinternal.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class ParseCloud
{
    private static final Map<String, Function<Map<String, ?>, Object>> functions = new HashMap<>();

    /**
     * Host side: deploys a cloud function on the stand-in server.
     */
    public static void deploy(String name, Function<Map<String, ?>, Object> function)
    {
        functions.put(name, function);
    }

    /**
     * Runs the deployed function; an unknown name fails with SCRIPT_ERROR.
     */
    @SuppressWarnings("unchecked")
    public static <T> Task<T> callFunctionInBackground(String name, Map<String, ?> params)
    {
        Function<Map<String, ?>, Object> function = functions.get(name);
        if (function == null)
        {
            return Task.forError(new ParseException(ParseException.SCRIPT_ERROR, "Invalid function: \"" + name + "\""));
        }
        return Task.forResult((T) function.apply(params));
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback)
    {
        Task<T> task = callFunctionInBackground(name, params);
        ParseObject.post(() -> callback.done(task.getResult(), (ParseException) task.getError()));
    }
}
