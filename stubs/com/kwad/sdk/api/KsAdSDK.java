/*
 * Stand-in for Kuaishou's ad SDK (not served by any registry): only the members KsAdCenter calls.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {

    private static final KsLoadManager loadManager = new KsLoadManager();

    /**
     * Succeeds for a config with an app id.
     */
    public static boolean init(Context context, SdkConfig config) {
        return !TextUtils.isEmpty(config.getAppId());
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
