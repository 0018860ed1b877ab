package app.ad.base;

import android.app.Activity;

import com.alliance.ssp.ad.manager.AdManagerConfig;

import java.lang.ref.WeakReference;

import app.ad.slot.AdSlot2;
import common.AdBaseListener;
import log.AdLog;

/**
 * A loader of one ad slot's ads for a listener: posId is the slot's position. The code ids, class
 * name and the two type strings label the loader; nothing reads them.
 */
public abstract class AbstractAdLoader<L extends AdBaseListener> {
    protected final WeakReference<Activity> activity;
    protected final AdSlot2 adSlot;
    protected final L listener;
    protected final AdManagerConfig adManagerConfig;
    public final String posId;

    protected AbstractAdLoader(WeakReference<Activity> activity, String codeIds, String className, AdSlot2 adSlot,
                               L listener, AdManagerConfig adManagerConfig, String adType, String subType) {
        this.activity = activity;
        this.adSlot = adSlot;
        this.listener = listener;
        this.adManagerConfig = adManagerConfig;
        this.posId = adSlot == null ? "" : adSlot.posId;
    }

    /** Logs the error with its sub-code and hands the code and message to the listener. */
    public void reportError(int code, String subCode, String message) {
        AdLog.log(getClass().getSimpleName(), "error " + code + "-" + subCode + " " + posId + ": " + message);
        listener.onError(code, message);
    }
}
