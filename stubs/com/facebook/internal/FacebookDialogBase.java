// Stand-in for the Facebook SDK's FacebookDialogBase: showing the content starts the dialog's
// activity for result, and the callback manager hands the answer to the callback.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT>
{
    private final Activity activity;
    private int requestCode;

    protected FacebookDialogBase(Activity activity)
    {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback, int requestCode)
    {
        this.requestCode = requestCode;
        callbackManager.register(requestCode, callback, this::result);
    }

    public void show(CONTENT content)
    {
        activity.startActivityForResult(intent(content), requestCode);
    }

    protected abstract Intent intent(CONTENT content);

    protected abstract RESULT result(Intent data);
}
