package com.dalsaria.health.fitness;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test helper, shared with the start command (@Config(shadows = TvTouchMode.class)): a TV, which
 * has no touch mode. A view not attached yet reads its touch mode from the framework's
 * config_defaultInTouchMode, which is a phone's (true) here, so a focus that a screen or dialog
 * asks for while it builds its views didn't take. A TV's framework sets it false, as this does.
 */
@Implements(Resources.class)
public class TvTouchMode extends ShadowResources {

    private static int defaultInTouchMode;

    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        if (defaultInTouchMode == 0) {
            defaultInTouchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
        }
        return id != defaultInTouchMode && reflector(Real.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        boolean getBoolean(int id);
    }
}
