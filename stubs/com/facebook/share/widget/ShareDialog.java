// Stand-in for the Facebook SDK's ShareDialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result>
{
    public ShareDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    protected Intent intent(ShareLinkContent content)
    {
        return new Intent("com.facebook.SHARE").putExtra("link", String.valueOf(content.contentUrl));
    }

    @Override
    protected Sharer.Result result(Intent data)
    {
        // Ignores the answer; the SDK's Result carries the post id, this one holds nothing.
        return new Sharer.Result();
    }
}
