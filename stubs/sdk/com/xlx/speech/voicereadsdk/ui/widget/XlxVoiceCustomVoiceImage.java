/*
 * Stand-in for the XLX voice ad SDK's voice image widget: its image layout is a plain placeholder.
 */
package com.xlx.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class XlxVoiceCustomVoiceImage extends FrameLayout {
    private final View voiceImageLayout;

    public XlxVoiceCustomVoiceImage(Context context) {
        super(context);
        voiceImageLayout = new View(context);
        voiceImageLayout.setBackgroundColor(Color.rgb(0x33, 0x99, 0xFF));
        addView(voiceImageLayout);
    }

    public View getVoiceImageLayout() {
        return voiceImageLayout;
    }
}
