// Stand-in for the Facebook SDK's GameRequestContent, with its Builder and Filters.
package com.facebook.share.model;

public final class GameRequestContent
{
    public enum Filters
    {
        APP_USERS, APP_NON_USERS
    }

    /**
     * Public fields here; the SDK's class exposes these through getters such as getTitle.
     */
    public final String title;
    public final String message;
    public final Filters filters;

    private GameRequestContent(Builder builder)
    {
        title = builder.title;
        message = builder.message;
        filters = builder.filters;
    }

    public static class Builder
    {
        private String title;
        private String message;
        private Filters filters;

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters)
        {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build()
        {
            return new GameRequestContent(this);
        }
    }
}
