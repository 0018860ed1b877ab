/*
 * Stand-in for the Kuaishou ad SDK: the loader; a content page is a placeholder fragment.
 */
package com.kwad.sdk.api;

public class KsLoadManager {
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene.posId);
    }
}
