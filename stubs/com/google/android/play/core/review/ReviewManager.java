// Stand-in for Play In-App Review's ReviewManager: the request fails where the
// Play Store is not installed, as the real one does; the review flow completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

public class ReviewManager
{
    private final Context context;

    ReviewManager(Context context)
    {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow()
    {
        try
        {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Task.forResult(new ReviewInfo());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return Task.forError(e);
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo)
    {
        return Task.forResult(null);
    }
}
