/*
 * SplashHttpCallback feeds the outcome of the splash ad request into SplashView. A network failure
 * sets code 1001 and a JSON error during parsing sets 1002, and both post message 101, which
 * reports the failure on the main thread. A response that parses is handed to parseResponse, which
 * decides on its own between success and failure.
 */
package splash;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import log.AdLog;
import core.AdLoadCallback;

public class SplashHttpCallback implements AdLoadCallback {

    public final SplashView splashView;

    public SplashHttpCallback(SplashView splashView, Context context, SplashAdCallbacks adCallbacks) {
        this.splashView = splashView;
    }

    @Override
    public void onFailure(IOException e) {
        splashView.errorCode = "1001";
        splashView.errorMessage = "网络获取失败";
        splashView.handler.sendEmptyMessage(101);
    }

    @Override
    public void onSuccess(String response) {
        AdLog.log("supply-splash-http", response);
        try {
            splashView.parseResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
            splashView.errorCode = "1002";
            splashView.errorMessage = "数据解析错误";
            splashView.handler.sendEmptyMessage(101);
        }
    }
}
