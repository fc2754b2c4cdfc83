// Stand-in for the Parse LiveQuery client: instead of a socket to the server, subscriptions hear
// the stand-in store's saves and deletes directly.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseLiveQueryClient
{
    private static final List<SubscriptionHandling<?>> subscriptions = new CopyOnWriteArrayList<>();

    public static class Factory
    {
        public static ParseLiveQueryClient getClient(URI uri)
        {
            return new ParseLiveQueryClient();
        }
    }

    public <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query)
    {
        SubscriptionHandling<T> subscription = new SubscriptionHandling<>(query);
        subscriptions.add(subscription);
        return subscription;
    }

    public <T extends ParseObject> void unsubscribe(ParseQuery<T> query)
    {
        subscriptions.removeIf(subscription -> subscription.query == query);
    }

    /**
     * Called by the stand-in store after an object is saved or deleted.
     */
    public static void dispatch(SubscriptionHandling.Event event, ParseObject object)
    {
        for (SubscriptionHandling<?> subscription : subscriptions)
        {
            subscription.fire(event, object);
        }
    }
}
