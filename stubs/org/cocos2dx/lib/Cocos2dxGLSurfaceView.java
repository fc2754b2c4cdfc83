// Stand-in for the cocos2d-x engine's GL view: a plain View that draws nothing, with the engine's
// edit text beside it.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class Cocos2dxGLSurfaceView extends View
{
    private final EditText mEditText;

    public Cocos2dxGLSurfaceView(Context context)
    {
        super(context);
        mEditText = new EditText(context);
    }

    public EditText getCocos2dxEditText()
    {
        return mEditText;
    }
}
