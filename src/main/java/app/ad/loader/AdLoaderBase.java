/*
 * Base loader that fixes the SSP listener type and supplies the last two superclass constructor
 * arguments as the strings "2" and "0".
 */
package app.ad.loader;

import android.app.Activity;

import app.ad.base.AbstractAdLoader;
import app.ad.slot.AdSlot2;
import ad.SspAdListener;

import com.alliance.ssp.ad.manager.AdManagerConfig;

import java.lang.ref.WeakReference;

public class AdLoaderBase extends AbstractAdLoader<SspAdListener> {

    /**
     * Empty by default and never assigned here; NmFeedAdLoader reads it only for its log line.
     */
    protected String thirdPosId = "";

    /**
     * Count handed to AdRequest2 by NmFeedAdLoader when it builds its request.
     */
    public int requestCount = 7;

    public AdLoaderBase(WeakReference<Activity> activity, String codeIds, String className, AdSlot2 codeId, SspAdListener adListener, AdManagerConfig adManagerConfig) {
        super(activity, codeIds, className, codeId, adListener, adManagerConfig, "2", "0");
    }

}
