// Stand-in for the Facebook SDK's GameRequestDialog (minified A0.a_2): the answer's
// "request_recipients" are the invited ids of its result A0.a_2.f_2.
package A0;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import D0.k_2;
import R0.c_2;

public class a_2 extends k_2<c_2, a_2.f_2>
{
    public static class f_2
    {
        private final List<String> recipients;

        f_2(List<String> recipients)
        {
            this.recipients = recipients;
        }

        public List<String> a()
        {
            return recipients;
        }
    }

    public a_2(Activity activity)
    {
        super(activity);
    }

    @Override
    protected Intent intent(c_2 content)
    {
        return new Intent("com.facebook.GAME_REQUEST")
                .putExtra("title", content.title)
                .putExtra("message", content.message)
                .putExtra("filters", content.filters.name());
    }

    @Override
    protected f_2 result(Intent data)
    {
        return new f_2(data.getStringArrayListExtra("request_recipients"));
    }
}
