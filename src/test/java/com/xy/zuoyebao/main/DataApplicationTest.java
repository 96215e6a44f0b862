/*
 * Checks the application's queue of recorded sounds. Two entries are queued: one backed by a
 * written file and one whose file was never written. After nine seconds of looper time, the queue
 * is empty, the written file is deleted and its bytes reached the stub server under its key, while
 * the missing file's key received nothing.
 */
package com.xy.zuoyebao.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.work.StudentSoundsTempPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DataApplicationTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void backgroundLoopUploadsQueuedRecordingsAndForgetsThem() throws Exception {
        DataApplication app = StubServerRule.app();
        File wav = new File(app.getFilesDir(), "q5_r0.wav");
        // A few bytes are enough because the upload is compared byte for byte, not played as
        // audio.
        byte[] sound = {'R', 'I', 'F', 'F', 1, 2, 3, 4};
        Files.write(wav.toPath(), sound);
        File missing = new File(app.getFilesDir(), "gone_r0.wav");
        app.setStudentSoundsTempPathListData(new StudentSoundsTempPath(wav.getPath(), "k1.wav", "http://audio/k1.wav"));
        app.setStudentSoundsTempPathListData(new StudentSoundsTempPath(missing.getPath(), "k2.wav", "http://audio/k2.wav"));

        // Nine seconds of main-looper time is what lets the background loop pick up both queued
        // entries here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // onSuccess forgets the record before it deletes the file: wait for both
        StubServerRule.waitFor(() -> app.getStudentSoundsTempPathListData().isEmpty() && !wav.exists());
        assertArrayEquals(sound, stub.server.upload("k1.wav"));
        // The entry without a file uploads nothing, yet the empty queue above shows it was still
        // dropped.
        assertTrue(stub.server.upload("k2.wav") == null);
    }
}
