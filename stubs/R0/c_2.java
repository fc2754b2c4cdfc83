// Stand-in for the Facebook SDK's GameRequestContent (minified R0.c_2), with its builder c_2.b_2
// and filters c_2.e_2.
package R0;

public final class c_2
{
    public enum e_2
    {
        APP_USERS, APP_NON_USERS
    }

    public final String title;
    public final String message;
    public final e_2 filters;

    private c_2(b_2 builder)
    {
        title = builder.title;
        message = builder.message;
        filters = builder.filters;
    }

    public static class b_2
    {
        private String title;
        private String message;
        private e_2 filters;

        public b_2 l(String title)
        {
            this.title = title;
            return this;
        }

        public b_2 m(String message)
        {
            this.message = message;
            return this;
        }

        public b_2 k(e_2 filters)
        {
            this.filters = filters;
            return this;
        }

        public c_2 a()
        {
            return new c_2(this);
        }
    }
}
