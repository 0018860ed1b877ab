package download;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/** The GDT download-confirm listener that the SDK's ads are given; the SDK's own confirmation applies. */
public class DownloadConfirm {
    public static final DownloadConfirmListener listener = new DownloadConfirmListener() {
    };
}
