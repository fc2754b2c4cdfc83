// Stand-in for the Parse LiveQuery SubscriptionHandling: the handlers of one subscribed query.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SubscriptionHandling<T extends ParseObject>
{
    public enum Event
    {
        CREATE, UPDATE, DELETE
    }

    public interface HandleEventCallback<T extends ParseObject>
    {
        void onEvent(ParseQuery<T> query, T object);
    }

    final ParseQuery<T> query;
    private final Map<Event, List<HandleEventCallback<T>>> handlers = new EnumMap<>(Event.class);

    SubscriptionHandling(ParseQuery<T> query)
    {
        this.query = query;
    }

    public SubscriptionHandling<T> handleEvent(Event event, HandleEventCallback<T> callback)
    {
        handlers.computeIfAbsent(event, key -> new ArrayList<>()).add(callback);
        return this;
    }

    /**
     * Runs the event's handlers when the object is of the query's class.
     */
    @SuppressWarnings("unchecked")
    void fire(Event event, ParseObject object)
    {
        // This stub matches only the class name, so any saved object of that class fires, unlike
        // LiveQuery, whose server applies the query's constraints.
        if (object.getClassName().equals(query.getClassName()))
        {
            for (HandleEventCallback<T> callback : handlers.getOrDefault(event, new ArrayList<>()))
            {
                callback.onEvent(query, (T) object);
            }
        }
    }
}
