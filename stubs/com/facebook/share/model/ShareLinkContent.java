// Stand-in for the Facebook SDK's ShareLinkContent, with its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent
{
    /**
     * A public field here; the SDK's class gives it through getContentUrl.
     */
    public final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl)
    {
        this.contentUrl = contentUrl;
    }

    public static class Builder
    {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl)
        {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build()
        {
            return new ShareLinkContent(contentUrl);
        }
    }
}
