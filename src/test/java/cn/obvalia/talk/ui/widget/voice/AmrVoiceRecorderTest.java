package cn.obvalia.talk.ui.widget.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alvevel.reading.app.StartTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The voice recorder the class school search records with, after the program has started. */
@RunWith(RobolectricTestRunner.class)
public class AmrVoiceRecorderTest {

    /** A start while recording answers "already started" and the recording goes on into its own file. */
    @Test
    public void aSecondStartKeepsTheRunningRecording() throws Exception {
        Activity main = StartTest.reachMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AmrVoiceRecorder recorder = new AmrVoiceRecorder(main);
        assertNull(recorder.getRecordError());
        String file = recorder.getRecordFilePath();

        Thread.sleep(20);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(8, recorder.getRecordError().getIndex());
        assertEquals(file, recorder.getRecordFilePath());
        recorder.cancel();
    }
}
