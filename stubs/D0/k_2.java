// Stand-in for the Facebook SDK's FacebookDialogBase (minified D0.k_2): showing the content starts
// the dialog's activity for result, and the callback manager hands the answer to the callback.
package D0;

import android.app.Activity;
import android.content.Intent;

import k0.n_2;
import k0.p_2;

public abstract class k_2<CONTENT, RESULT>
{
    private final Activity activity;
    private int requestCode;

    protected k_2(Activity activity)
    {
        this.activity = activity;
    }

    public void i(n_2 callbackManager, p_2<RESULT> callback, int requestCode)
    {
        this.requestCode = requestCode;
        callbackManager.register(requestCode, callback, this::result);
    }

    public void l(CONTENT content)
    {
        activity.startActivityForResult(intent(content), requestCode);
    }

    protected abstract Intent intent(CONTENT content);

    protected abstract RESULT result(Intent data);
}
