package com.almedex.mmsdk.core.report;

import android.content.Context;

import com.almedex.mmsdk.core.mediation2.ErrorInfo;
import com.almedex.mmsdk.core.net.BaseRequest;
import com.almedex.mmsdk.core.net.RequestCallback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the SDK's reports to the report server, one request each. A report that could not be sent
 * is kept and sent again on the next flush (after init, on a network change).
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final Map<Integer, Object[]> pending = new ConcurrentHashMap<>();
    private final AtomicInteger seqs = new AtomicInteger();
    private volatile boolean ready;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ready = true;
        flush();
    }

    /** Queues a report for the url and sends it once init has run. */
    public void send(String url, JSONObject report) {
        int seq = seqs.incrementAndGet();
        pending.put(seq, new Object[] {url, report});
        if (ready) {
            post(seq);
        }
    }

    public void flush() {
        if (ready) {
            for (Integer seq : pending.keySet()) {
                post(seq);
            }
        }
    }

    /** Sends a queued report; it goes back to the queue if sending fails. */
    private void post(final int seq) {
        final Object[] report = pending.remove(seq);
        if (report == null) {
            return;
        }
        BaseRequest request = new BaseRequest() {
            @Override
            protected String getUrl() {
                return (String) report[0];
            }

            @Override
            protected JSONObject getBody() {
                return (JSONObject) report[1];
            }

            @Override
            protected Object parse(String answer) {
                return answer;
            }
        };
        request.callback = new RequestCallback() {
            @Override
            public void onProgress(int seq) {
            }

            @Override
            public void onSuccess(int seq, Object result) {
            }

            @Override
            public void onFailure(int seq) {
                pending.put(seq, report);
            }

            @Override
            public void onError(int seq, String res, ErrorInfo info) {
                pending.put(seq, report);
            }
        };
        request.execute(seq);
    }
}
