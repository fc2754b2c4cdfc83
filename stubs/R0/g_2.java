// Stand-in for the Facebook SDK's ShareLinkContent (minified R0.g_2), with its builder g_2.a_2.
package R0;

import android.net.Uri;

public final class g_2
{
    public final Uri contentUrl;

    private g_2(Uri contentUrl)
    {
        this.contentUrl = contentUrl;
    }

    public static class a_2
    {
        private Uri contentUrl;

        public a_2 h(Uri contentUrl)
        {
            this.contentUrl = contentUrl;
            return this;
        }

        public g_2 n()
        {
            return new g_2(contentUrl);
        }
    }
}
