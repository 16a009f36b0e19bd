/*
 * Stand-in for Kuaishou's ad SDK (not served by any registry): only the members KsAdCenter calls.
 */
package com.kwad.sdk.api;

public class KsScene {

    private long posId;

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public KsScene build() {
            return scene;
        }
    }
}
