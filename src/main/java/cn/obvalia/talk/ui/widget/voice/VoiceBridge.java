package cn.obvalia.talk.ui.widget.voice;

import android.content.Context;

/**
 * The web page's recorder (the bridge's audio.startRecord / stopRecord / cancelRecord): records
 * PCM through PcmVoiceRecorder; release() when the page goes.
 */
public class VoiceBridge extends PcmVoiceRecorder {

    public VoiceBridge(Context context) {
        super(context);
    }
}
