package core;

import log.AdLog;

/** The step a manager runs off the main thread as a load starts: it fills the device id that reports carry. */
public class LoadPreparer {
    public void prepare() {
        if (AdReporter.appContext != null) {
            AdLog.putDeviceParam("id", AdConfig.getDeviceId(AdReporter.appContext));
        }
    }
}
