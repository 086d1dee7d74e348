package com.valrovan;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The marker of the user's own position; its item has no page address, so a tap on it opens
 * nothing.
 */
public class HelloItemizedOverlay2 extends HelloItemizedOverlay
{
    public HelloItemizedOverlay2(Context context, Drawable defaultMarker) {
        super(context, defaultMarker);
    }

    @Override
    protected boolean onTap(int index) {
        return false;
    }
}
