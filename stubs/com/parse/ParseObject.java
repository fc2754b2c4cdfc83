// Stand-in for the Parse SDK's ParseObject and, with it, the game's Parse server: one in-process
// store of the saved values by class name and object id. Callbacks come on the main thread, and
// live query subscriptions hear every save and delete.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ParseObject
{
    private static final Map<String, Map<String, Map<String, Object>>> store = new HashMap<>();

    private final String className;
    private String objectId;
    final Map<String, Object> values = new HashMap<>();

    public ParseObject(String className)
    {
        this.className = className;
    }

    public String getClassName()
    {
        return className;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public Set<String> keySet()
    {
        return values.keySet();
    }

    public Object get(String key)
    {
        return values.get(key);
    }

    public void put(String key, Object value)
    {
        values.put(key, value);
    }

    /**
     * Adds the objects that the list under key does not hold yet, in order.
     */
    public void addAllUnique(String key, Collection<?> objects)
    {
        List<Object> list = values.containsKey(key) ? new ArrayList<>((List<?>) values.get(key)) : new ArrayList<>();
        for (Object object : objects)
        {
            if (!list.contains(object))
            {
                list.add(object);
            }
        }
        values.put(key, list);
    }

    public void saveInBackground()
    {
        save();
    }

    public void saveEventually(SaveCallback callback)
    {
        save();
        post(() -> callback.done(null));
    }

    /**
     * Reloads the stored values; an object that is not stored fails with OBJECT_NOT_FOUND.
     */
    @SuppressWarnings("unchecked")
    public <T extends ParseObject> void fetchInBackground(GetCallback<T> callback)
    {
        Map<String, Object> stored = table(className).get(objectId);
        if (stored != null)
        {
            values.clear();
            values.putAll(stored);
        }
        post(() -> callback.done(stored != null ? (T) this : null, stored != null ? null : notFound()));
    }

    public void delete() throws ParseException
    {
        if (table(className).remove(objectId) == null)
        {
            throw notFound();
        }
        ParseLiveQueryClient.dispatch(SubscriptionHandling.Event.DELETE, this);
    }

    /**
     * Stores the values; the first save gives the object its id.
     */
    void save()
    {
        SubscriptionHandling.Event event = objectId == null ? SubscriptionHandling.Event.CREATE : SubscriptionHandling.Event.UPDATE;
        if (objectId == null)
        {
            objectId = UUID.randomUUID().toString().substring(0, 10);
        }
        table(className).put(objectId, new HashMap<>(values));
        ParseLiveQueryClient.dispatch(event, this);
    }

    static Map<String, Map<String, Object>> table(String className)
    {
        return store.computeIfAbsent(className, name -> new HashMap<>());
    }

    /**
     * A new instance holding the stored values, or null when none are stored under that id.
     */
    static ParseObject load(String className, String objectId)
    {
        Map<String, Object> stored = table(className).get(objectId);
        if (stored == null)
        {
            return null;
        }
        ParseObject object = className.equals("_User") ? new ParseUser() : new ParseObject(className);
        object.objectId = objectId;
        object.values.putAll(stored);
        return object;
    }

    static ParseException notFound()
    {
        return new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query");
    }

    static void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
