/*
 * Packs a playback result into JSON, encoding each boolean as 1 for true and 2 for false. So
 * playEnd true with status false gives is_playend 1 and status 2, while from is copied as given.
 */
package com.almedex.mmsdk.core.mediation2;

import org.json.JSONObject;

public class PlayStatus {
    public int from;
    public boolean playEnd;
    public boolean status;


    public static PlayStatus create(int from, boolean playEnd, boolean status) {
        PlayStatus playStatus = new PlayStatus();
        playStatus.from = from;
        playStatus.playEnd = playEnd;
        playStatus.status = status;
        return playStatus;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("from", this.from);
            json.put("is_playend", this.playEnd ? 1 : 2);
            json.put("status", this.status ? 1 : 2);
            return json;
        } catch (Throwable ignored) {
            return json;
        }
    }
}
