package app.ad.base;

import android.app.Activity;

import com.alliance.ssp.ad.manager.AdManagerConfig;

import java.lang.ref.WeakReference;

import app.ad.slot.AdSlot2;
import common.AdBaseListener;
import log.AdLog;

/**
 * A loader of one ad slot's ads for a listener: posId is the slot's position. Nothing reads the
 * activity, code ids, class name, config or the two type strings.
 */
public abstract class AbstractAdLoader<L extends AdBaseListener> {
    protected final L listener;
    public final String posId;

    protected AbstractAdLoader(WeakReference<Activity> activity, String codeIds, String className, AdSlot2 adSlot,
                               L listener, AdManagerConfig adManagerConfig, String adType, String subType) {
        this.listener = listener;
        this.posId = adSlot == null ? "" : adSlot.posId;
    }

    /** Logs the error with its sub-code and hands the code and message to the listener. */
    public void reportError(int code, String subCode, String message) {
        AdLog.log(getClass().getSimpleName(), "error " + code + "-" + subCode + " " + posId + ": " + message);
        listener.onError(code, message);
    }
}
