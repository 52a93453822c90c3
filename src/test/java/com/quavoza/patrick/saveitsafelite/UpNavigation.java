package com.quavoza.patrick.saveitsafelite;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric leaves Activity.navigateUpTo to a system service that it does not run, so Up does
 * nothing there. This shadow does what the system does: the parent's intent is delivered and this
 * screen closes.
 */
@Implements(Activity.class)
public class UpNavigation extends ShadowActivity {

    @RealObject
    Activity activity;

    @Implementation
    public boolean navigateUpTo(Intent upIntent) {
        activity.startActivity(upIntent);
        activity.finish();
        return true;
    }
}
