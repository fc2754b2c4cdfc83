// Stand-in for the Facebook SDK's GameRequestDialog: the answer's "request_recipients" are
// the invited ids of its Result.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result>
{
    /**
     * This Result carries only the recipients, whereas the Facebook SDK's Result also gives the
     * request id.
     */
    public static class Result
    {
        private final List<String> recipients;

        Result(List<String> recipients)
        {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients()
        {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity)
    {
        super(activity);
    }

    @Override
    protected Intent intent(GameRequestContent content)
    {
        return new Intent("com.facebook.GAME_REQUEST")
                .putExtra("title", content.title)
                .putExtra("message", content.message)
                .putExtra("filters", content.filters.name());
    }

    @Override
    protected Result result(Intent data)
    {
        return new Result(data.getStringArrayListExtra("request_recipients"));
    }
}
