/*
 * Keeps an ordered list of candidate API hosts whose head is the current domain, and
 * replaceUrlDomain rewrites request URLs to that host. initDomain must run first to seed the list
 * from built-in hosts and the host saved in preferences. On a failed request, tryGetDomainFromCdn
 * either rotates the failed host to the back or, at most once per 24 hours, asks DomainRequest for
 * a new host to put in front. switchDomain then saves the choice, clears ConfigManager and reports
 * it, while isTrying and the lock keep attempts from overlapping.
 */
package com.almedex.mmsdk.core.domain;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.almedex.mmsdk.core.mediation.SdkContext;
import com.almedex.mmsdk.core.mediation2.ErrorInfo;
import com.almedex.mmsdk.core.net.BaseRequest;
import com.almedex.mmsdk.core.net.DomainRequest;
import com.almedex.mmsdk.core.net.RequestCallback;
import com.almedex.mmsdk.core.report.AdFailureReporter;
import com.almedex.mmsdk.core.util.AdLog;
import com.almedex.mmsdk.core.util.ErrorTextHelper;
import com.almedex.mmsdk.core.util.PrefsUtils;
import com.almedex.mmsdk.core.util.StringUtils;
import com.almedex.mmsdk.core.strategy.ConfigManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DomainManager {
    public static volatile DomainManager instance = null;
    public final Object lock = new Object();

    /**
     * Set while a lookup is in progress, so concurrent failure reports return early instead of
     * starting a second one.
     */
    public volatile boolean isTrying;
    public volatile boolean initialized;
    public volatile long lastRequestTime;
    /**
     * Host that replaceUrlDomain puts into URLs; while it is empty, URLs pass through unchanged.
     */
    public volatile String currentDomain = "";
    public volatile String firstDomain = "";
    public volatile String countryCode = "";

    /**
     * Candidate hosts in order of preference: index 0 is the host in use, and failed hosts move to
     * the end.
     */
    public final List<String> domainList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Elapsed time is divided down to whole hours, so 23 hours 59 minutes counts as 23 and reuses
     * the local list, while 24 hours triggers a new request.
     */
    public static final int MAX_CACHE_HOURS = 24;
    public static final String CDN_REQUEST_TIME_KEY = "cdn_request_time_key"; //最后一次下发域名请求时间
    public static final String CUR_DOMAIN_KEY = "cur_using_domain_key"; //当前使用域名
    public final static String TAG = "DomainManager";
    public final static String SDK_NAME = "xqmsdk_sdk";
    public static final String RUSSIAN_LANGUAGE = "ru";
    public static final String defaultDomain=StringUtils.text("");
    public static final String fallbackDomain = StringUtils.text("");
    public static final String API_PREFIX="api.";

    public static DomainManager getInstance() {
        if (instance == null) {
            synchronized (DomainManager.class) {
                if (instance == null) {
                    instance = new DomainManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records the device country only when the plugin path is off and the country is in
     * DomainCountryCache.countryCodes, so those codes must be stored before the first getInstance
     * call.
     */
    public DomainManager() {
        if (!SdkContext.getInstance().shouldStartPlugin()) {
            String[] countryCodes = DomainCountryCache.countryCodes;
            if(countryCodes!=null && countryCodes.length>0) {
                List<String> countryCodesList= Arrays.asList(countryCodes);
                Locale locale = Locale.getDefault();//获取当前手机的国家代码。
                String countryCode=locale.getCountry();
                if(countryCodesList.contains(countryCode)) {
                    this.countryCode=countryCode;
                }
            }
        }
    }

    /**
     * Seeds the list once per process and makes its head current. Non-Russian locales get [api
     * host, default] and Russian locales get only [default]. A host saved by an earlier switch is
     * moved to the front, or inserted there if absent.
     */
    public void initDomain(Context context) {
        if (SdkContext.getInstance().shouldStartPlugin()) return;
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (initialized) return;
        initialized = true;
        List<String> localDomains = domainList;
        if(!isRussianLocale()){
            localDomains.add(UrlConstants.getApiHost());
        }
        localDomains.add(defaultDomain);

        String curUseDomain = PrefsUtils.getString(context, DomainManager.SDK_NAME, CUR_DOMAIN_KEY, "");
        // In fallback mode the list becomes the fallback host alone, and a saved host equal to
        // either regular host is discarded so it cannot push the fallback out of first place.
        if(this.isFallbackMode()){
            localDomains.clear();
            localDomains.add(fallbackDomain);
            if(TextUtils.equals(curUseDomain,UrlConstants.getApiHost())||TextUtils.equals(curUseDomain,defaultDomain)){
                curUseDomain = "";
            }
        }
        logDebug("initDomain() >>> curUseDomain = " + curUseDomain);
        if (!TextUtils.isEmpty(curUseDomain)) {
            moveToFront(localDomains, curUseDomain);
            updateCurrentDomain(localDomains);
        } else {
            updateCurrentDomain(localDomains);
        }
    }

    public final void setCurrentDomain(String domain) {
        currentDomain = domain;
        logDebug("setCurrentDomain() >>> currentDomain = " + domain);
    }

    /**
     * If reading the locale throws, the language stays empty and the answer is false.
     */
    public final boolean isRussianLocale() {
        String language = "";
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception ignored) {
        }
        return language.equalsIgnoreCase(RUSSIAN_LANGUAGE);
    }

    public final void clearDomainCache() {
        ConfigManager.getInstance(SdkContext.getInstance().getContext()).clear();
    }

    /**
     * Returns early for an empty URL, a lookup already running or no network. Otherwise it
     * extracts the failed host and chooses between a local rotation and a new DomainRequest.
     */
    public void tryGetDomainFromCdn(String requestUrl, int action, String error) {
        logDebug("tryGetDomainFromCdn() >>> start isTrying = " + isTrying + " url = " + requestUrl);
        Context context = SdkContext.getInstance().getContext();
        if (TextUtils.isEmpty(requestUrl) || isTrying || !ErrorTextHelper.isNetworkConnected(context)) {
            return;
        }

        // Stays empty if the URL cannot be parsed; canSwitchDomain then rejects the switch, so
        // nothing changes.
        String hostName = "";
        try {
            URL url = new URL(requestUrl);
            hostName = url.getHost();
        } catch (Exception e) {
            logDebug("tryGetDomainFromCdn() >>> " + e.getMessage());
        }

        final String finalHostName = hostName;
        synchronized (lock) {
            // Rechecked under the lock because two threads can both pass the unlocked check above.
            if (isTrying) return;
            isTrying = true;

            lastRequestTime = getRequestTime(context);
            // Zero means no lookup was ever recorded, so the request below runs; a future
            // timestamp gives a negative interval and keeps the local rotation.
            if (lastRequestTime > 0) {
                long currentTime = System.currentTimeMillis();
                long intervalTime = (currentTime - lastRequestTime) / (60 * 60 * 1000);
                if (intervalTime < MAX_CACHE_HOURS) {
                    logDebug("tryGetDomainFromCdn() >>> intervalTime = " + intervalTime);
                    // Inside the window no host is fetched; the empty domain makes
                    // handleSwitchDomain only rotate the failed host to the end.
                    handleSwitchDomain(domainList, "", finalHostName, requestUrl, action, error);
                    isTrying = false;
                    return;
                }
            }

            BaseRequest request = new DomainRequest();
            request.async = false;
            request.callback = new RequestCallback() {
                @Override
                public void onProgress(int seq) {
                }

                @Override
                public void onSuccess(int seq, Object result) {
                    // The time is saved before the result is checked, so even a null result starts
                    // a new window; a result such as host.test becomes api.host.test.
                    writeRequestTime(context);
                    if (result != null) {
                        String newDomain = API_PREFIX + result;
                        handleSwitchDomain(domainList, newDomain, finalHostName, requestUrl, action, error);
                    } else {
                        handleSwitchDomain(domainList, "", finalHostName, requestUrl, action, error);
                    }
                    isTrying = false;
                }

                @Override
                public void onFailure(int seq) {
                    // A failure clears the flag without saving a time or changing the list, so the
                    // next failed request may try the lookup again.
                    isTrying = false;
                }

                @Override
                public void onError(int seq, String res, ErrorInfo info) {
                    handleSwitchDomain(domainList, "", finalHostName, requestUrl, action, error);
                    isTrying = false;
                }
            };
            request.execute(0);
        }
    }

    public final void updateCurrentDomain(List<String> localDomains) {
        if (localDomains == null || localDomains.size() == 0) return;
        firstDomain = localDomains.get(0);
        setCurrentDomain(firstDomain);
    }

    /**
     * With list [A, B], failed host A and new host api.X, moveToFront gives [api.X, A, B], then
     * switchDomain moves A to the end, giving [api.X, B, A] with api.X current. If the new host
     * equals the failed one, it goes to the end instead, giving [B, A].
     */
    public final void handleSwitchDomain(List<String> localDomains, String domain, String failedDomain,
                                    String url, int action, String error) {
        boolean isCanSwitch = canSwitchDomain(localDomains, failedDomain);
        logDebug("handleSwitchDomain() >>> isCanSwitch = " + isCanSwitch);
        if (!isCanSwitch) {
            return;
        }

        if (TextUtils.isEmpty(domain)) {
            switchDomain(localDomains, failedDomain, url, action, error);
        } else {
            boolean shouldMoveToEnd = domain.equals(failedDomain);
            if (shouldMoveToEnd) {
                moveToEnd(localDomains, failedDomain);
            } else {
                moveToFront(localDomains, domain);
            }
            // 切换域名
            switchDomain(localDomains, failedDomain, url, action, error);
        }
    }

    /**
     * Allows a switch only while the failed host is still the head. With [A, B] and a failure on A
     * this is true; after the switch the list is [B, A], so late failures from A return false and
     * do not rotate again.
     */
    public final boolean canSwitchDomain(List<String> localDomains, String failedDomain) {
        if (TextUtils.isEmpty(failedDomain) || localDomains.size() <= 0) return false;

        String headDomain = localDomains.get(0);
        logDebug("isCanSwitchDomain() >>> firstDomain = " + headDomain + " failedDomain = " + failedDomain);
        return failedDomain.equals(headDomain);
    }

    /**
     * Returns the URL unchanged on the plugin path, when no current domain is set, or when the URL
     * cannot be parsed.
     */
    public String replaceUrlDomain(String originUrl) {
        if (SdkContext.getInstance().shouldStartPlugin()) {
            return originUrl;
        }
        try {
            String newDomain = currentDomain;
            if (TextUtils.isEmpty(newDomain)) {
                return originUrl;
            }
            URL url = new URL(originUrl);
            String oldDomain = url.getHost();
            // String.replace swaps every occurrence of the old host text in the whole URL,
            // including copies in the path or query.
            return originUrl.replace(oldDomain, newDomain);
        } catch (Exception e) {
            logDebug("replaceUrlDomain() >> exception:" + e.getMessage());
            return originUrl;
        }
    }

    /**
     * Moves the failed host to the end and makes the new head current. It then clears
     * ConfigManager, reports, and saves the head so initDomain restores it on the next start.
     */
    public final void switchDomain(List<String> localDomains, String failedDomain, String failedUrl, final int action, final String error) {
        if (localDomains == null || localDomains.size() == 0) return;

        if (!TextUtils.isEmpty(failedDomain)) {
            moveToEnd(localDomains, failedDomain);
        }
        String curDomain = localDomains.get(0);
        // With a one-host list [A] and A failing, moveToEnd leaves A at index 0, so nothing is
        // switched.
        if (curDomain.equals(failedDomain)) {
            return;
        }

        setCurrentDomain(curDomain);
        clearDomainCache();
        reportDomainResult(curDomain, failedUrl, action, error, failedDomain);

        PrefsUtils.putString(SdkContext.getInstance().getContext(), DomainManager.SDK_NAME, CUR_DOMAIN_KEY, curDomain);
    }

    public final void reportDomainResult(final String curDomain, final String failedUrl, final int action, final String error, final String oldDomain) {
        Long requestTime = getRequestTime(SdkContext.getInstance().getContext());
        AdFailureReporter.report(firstDomain, curDomain, failedUrl, String.valueOf(requestTime), String.valueOf(action), error, oldDomain);
    }

    /**
     * Prefers the in-memory time and falls back to the persisted one, defaulting to 0L when none
     * was ever saved.
     */
    public final Long getRequestTime(Context context) {
        long requestTime = lastRequestTime;
        if (requestTime == 0) {
            return PrefsUtils.getLong(context, DomainManager.SDK_NAME, CDN_REQUEST_TIME_KEY, 0L);
        }
        return requestTime;
    }

    public final void writeRequestTime(Context context) {
        lastRequestTime = System.currentTimeMillis();
        PrefsUtils.putLong(context, DomainManager.SDK_NAME, CDN_REQUEST_TIME_KEY, lastRequestTime);
    }

    /**
     * An entry already first stays put, and an unknown entry is inserted at index 0; moving C in
     * [A, B] gives [C, A, B].
     */
    public final void moveToFront(List<String> localDomains, String domain) {
        if (TextUtils.isEmpty(domain) || localDomains == null) return;
        int pos = localDomains.indexOf(domain);
        if (pos > 0) {
            String s = localDomains.remove(pos);
            localDomains.add(0, s);
        } else if (pos < 0) {
            localDomains.add(0, domain);
        }
    }

    /**
     * An entry already last stays put, an unknown entry is appended, and any other entry is
     * removed and re-added; A in [A, B, C] gives [B, C, A].
     */
    public final void moveToEnd(List<String> localDomains, String domain) {
        if (TextUtils.isEmpty(domain) || localDomains == null) return;
        int pos = localDomains.indexOf(domain);
        if (pos >= 0 && pos < localDomains.size() - 1) {
            String s = localDomains.remove(pos);
            localDomains.add(s);
        } else if (pos < 0) {
            localDomains.add(domain);
        }
    }

    public final void logDebug(String msg) {
        AdLog.debug(TAG, msg + " threadId = " + Thread.currentThread().getId());
    }

    public final void resetDomains(List<String> localDomains) {
    }

    /**
     * Returns false here, so the fallback branch of initDomain runs only in a subclass that
     * overrides this.
     */
    public boolean isFallbackMode() {
        return false;
    }

    public String getDomainListUrl() {
        return UrlConstants.domainListUrl;
    }

    public String getDefaultDomain(){
        return defaultDomain;
    }
}
