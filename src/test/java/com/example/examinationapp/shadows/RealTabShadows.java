package com.example.examinationapp.shadows;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabActivity / ShadowTabHost are fakes: getTabHost() returns a new,
 * detached TabHost and addTab() only records the spec, so tabs hosting activities are never started.
 * These empty shadows (registered in robolectric.properties) let the real framework code run
 * (TabHost -> LocalActivityManager -> ActivityThread.startActivityNow).
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    /** Replaces ShadowTabActivity: no @Implementation, so the real getTabHost() runs. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {}

    /** Replaces ShadowTabHost. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    /** Replaces ShadowTabHost.ShadowTabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * ActivityThread.performLaunchActivity (API 34+) asks this hidden class, which calls
     * IPackageManager.getSdkSandboxPackageName(): unsupported by Robolectric's package manager proxy.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
