package com.almedex.mmsdk.core.mediation2;

import org.json.JSONObject;

/**
 * What a win or a loss report tells of the other side of the auction.
 */
public class TrackingMerger {
    /** The winner's report: the runner-up (second may be null when it won alone). */
    public static JSONObject buildWinInfo(TrackingInfo win, TrackingInfo second) {
        JSONObject info = new JSONObject();
        try {
            info.put("win_unit_id", win.getUnitId()).put("win_ecpm", win.getEcpm());
            if (second != null) {
                info.put("second_mediation_id", second.getMediationId()).put("second_unit_id", second.getUnitId())
                        .put("second_ecpm", second.getEcpm());
            }
        } catch (Exception ignored) {
        }
        return info;
    }

    /** A loser's report: who won, at what price, and why it lost (102 exact price, 103 estimated). */
    public static JSONObject buildLossInfo(TrackingInfo win, TrackingInfo loser, String lossType) {
        JSONObject info = new JSONObject();
        try {
            info.put("loss_type", lossType).put("loss_unit_id", loser.getUnitId())
                    .put("win_mediation_id", win.getMediationId()).put("win_unit_id", win.getUnitId())
                    .put("win_ecpm", win.getEcpm());
        } catch (Exception ignored) {
        }
        return info;
    }
}
