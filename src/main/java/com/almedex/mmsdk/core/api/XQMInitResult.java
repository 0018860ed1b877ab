package com.almedex.mmsdk.core.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The outcome of init: the mediation ids that started and the reasons of those that did not, or
 * the error that stopped init as a whole (no strategy).
 */
public class XQMInitResult {
    private final List<Integer> successMediationIds;
    private final Map<Integer, String> failedMediations;
    private final String errorMsg;

    private XQMInitResult(List<Integer> successMediationIds, Map<Integer, String> failedMediations, String errorMsg) {
        this.successMediationIds = successMediationIds;
        this.failedMediations = failedMediations;
        this.errorMsg = errorMsg;
    }

    public static XQMInitResult create(String errorMsg) {
        return new XQMInitResult(new ArrayList<Integer>(), new HashMap<Integer, String>(), errorMsg);
    }

    public static XQMInitResult create(List<Integer> successIds, Map<Integer, String> failedReasons) {
        return new XQMInitResult(new ArrayList<>(successIds), new HashMap<>(failedReasons), null);
    }

    public List<Integer> getSuccessMediationIds() {
        return successMediationIds;
    }

    public Map<Integer, String> getFailedMediations() {
        return failedMediations;
    }

    /** The error that stopped init as a whole, or null when the networks were tried. */
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "XQMInitResult{success=" + successMediationIds + ", failed=" + failedMediations
                + (errorMsg != null ? ", error='" + errorMsg + '\'' : "") + '}';
    }
}
