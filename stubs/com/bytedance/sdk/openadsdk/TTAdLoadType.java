/*
 * Stand-in for bytedance's ad SDK (not served by any registry): only the members the app calls.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
