// Stand-in for the Parse SDK's ParseQuery: a query of every object of one class in the stand-in
// store. Callbacks come on the main thread.
package com.parse;

import java.util.ArrayList;
import java.util.List;

public class ParseQuery<T extends ParseObject>
{
    private final String className;

    public ParseQuery(String className)
    {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className)
    {
        return new ParseQuery<>(className);
    }

    public String getClassName()
    {
        return className;
    }

    /**
     * An id that is not stored fails with OBJECT_NOT_FOUND.
     */
    @SuppressWarnings("unchecked")
    public void getInBackground(String objectId, GetCallback<T> callback)
    {
        T object = (T) ParseObject.load(className, objectId);
        ParseObject.post(() -> callback.done(object, object != null ? null : ParseObject.notFound()));
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(FindCallback<T> callback)
    {
        List<T> objects = new ArrayList<>();
        for (String objectId : ParseObject.table(className).keySet())
        {
            objects.add((T) ParseObject.load(className, objectId));
        }
        ParseObject.post(() -> callback.done(objects, null));
    }
}
