package core;

import java.io.IOException;

/** The answer to AdReporter.post, delivered on the sending thread. */
public interface AdLoadCallback {
    void onFailure(IOException e);

    void onSuccess(String body);
}
