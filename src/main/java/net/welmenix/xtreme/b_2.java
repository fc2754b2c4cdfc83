package net.welmenix.xtreme;

import android.view.WindowManager;

/**
 * Window helper for API 28 and later, kept apart so older devices never load the field.
 */
class b_2
{
    static void a(WindowManager.LayoutParams attributes, int mode)
    {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
