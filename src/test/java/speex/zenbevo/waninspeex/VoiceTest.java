/*
 * Tests VoiceAPI, AudioRecorder, SpeexPlayer and ThreadWorker in Robolectric. The microphone comes
 * from VoiceRecorder2Test's static helpers. The speaker is observed two ways:
 * ShadowShortAudioTrack keeps each 160-short frame written and the thread that wrote it, and
 * Robolectric's audio-data listener collects byte writes. Codec results are checked by rms against
 * a loud 400 Hz tone rather than sample by sample. tearDown clears both the microphone state and
 * the kept frames and threads.
 */
package speex.zenbevo.waninspeex;

import android.media.AudioRecord;
import android.media.AudioTrack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import molo.media.Speex;
import speex.zenbevo.waninspeex.impl.AudioRecorder;
import speex.zenbevo.waninspeex.impl.SpeexPlayer;
import speex.zenbevo.waninspeex.impl.ThreadWorker;

import static molo.media.VoiceRecorder2Test.feed;
import static molo.media.VoiceRecorder2Test.microphone;
import static molo.media.VoiceRecorder2Test.shortReads;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * VoiceAPI, the Speex recorder and player, and ThreadWorker, with the microphone fed through
 * Robolectric's AudioRecord source and the speaker read through its AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceTest.ShadowShortAudioTrack.class)
public class VoiceTest {

    /** Keeps the 160-sample frames written as shorts; silence takes its 5 ms as a real track's would. */
    @Implements(AudioTrack.class)
    public static class ShadowShortAudioTrack extends ShadowAudioTrack {
        /**
         * Synchronized because player threads add to these while the test thread reads them.
         */
        static final List<short[]> frames = Collections.synchronizedList(new ArrayList<>());
        static final Set<Thread> threads = Collections.synchronizedSet(new HashSet<>());

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Only writes of exactly 160 shorts count as frames; any other size is treated as
            // silence and sleeps 5 ms, pacing the player as a real track would.
            if (size == 160) {
                frames.add(Arrays.copyOfRange(data, offset, offset + size));
                threads.add(Thread.currentThread());
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
            }
            return size;
        }
    }

    /** 400 Hz at 8 kHz, one 20 ms frame. */
    private static short[] tone() {
        // 400 × 160 / 8000 = 8 whole cycles at amplitude 8000, an rms of about 5657, so a check of
        // rms > 1000 tells the decoded tone from near silence.
        short[] samples = new short[160];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * 400 * i / 8000));
        }
        return samples;
    }

    private static double rms(short[] samples) {
        double sum = 0;
        for (short sample : samples) {
            sum += sample * sample;
        }
        return Math.sqrt(sum / samples.length);
    }

    private static void await(AtomicInteger left) throws InterruptedException {
        // Waits up to 1000 × 5 ms = 5 s; awaitFrames below waits up to 2 s.
        for (int i = 0; i < 1000 && left.get() > 0; i++) {
            Thread.sleep(5);
        }
    }

    private static void awaitFrames(int count) throws InterruptedException {
        for (int i = 0; i < 400 && ShadowShortAudioTrack.frames.size() < count; i++) {
            Thread.sleep(5);
        }
    }

    @After
    public void tearDown() {
        shortReads.set(0);
        ShadowAudioRecord.clearSource();
        ShadowShortAudioTrack.frames.clear();
        ShadowShortAudioTrack.threads.clear();
    }

    @Test
    public void voiceApiRecordsWithItsRuleAndPlaysTheRecording() throws Exception {
        // Stopping with no recording gives null.
        assertNull(VoiceAPI.stopRecord());
        AtomicInteger frames = microphone((short) 50, (short) -99, (short) 1000, (short) -1000);
        // With threshold 100 and factor 1.0: 50 and -99 become 0; 1000 becomes 1000 × (1 + 31768 /
        // 32768) ≈ 1969.5, cut to 1969, and -1000 becomes -1969.
        VoiceAPI.setRecorderRule(100, 1.0f);
        VoiceAPI.startRecord();
        feed(frames, 10);
        byte[] data = VoiceAPI.stopRecord();
        // Puts back 30 and 2.0, since the rule is held statically and would carry into later
        // tests.
        VoiceAPI.setRecorderRule(30, 2.0f);

        assertEquals(10 * 320, data.length);
        short[] expected = {0, 0, 1969, -1969};
        for (int i = 0; i < data.length / 2; i++) {
            assertEquals(expected[i % 4], (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8)));
        }

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The listener counts down bytes written to any AudioTrack, and await returns once every
        // recorded byte has reached the speaker.
        AtomicInteger left = new AtomicInteger(data.length);
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, bytes, format) -> {
            synchronized (played) {
                played.write(bytes, 0, bytes.length);
            }
            left.addAndGet(-bytes.length);
        };
        ShadowAudioTrack.addAudioDataListener(speaker);
        VoiceAPI.play(data, data.length, "me");
        await(left);
        ShadowAudioTrack.removeAudioDataListener(speaker);
        assertArrayEquals(data, played.toByteArray());
    }

    @Test
    public void audioRecorderCompressesEveryFullFrameUpToTheLast() throws Exception {
        AtomicInteger frames = microphone(tone());
        shortReads.set(3);  // each dropped whole
        AudioRecorder recorder = new AudioRecorder();
        recorder.開始錄音();
        feed(frames, 7);
        // Before 停止, 取得錄音資料 gives nothing.
        assertNull(recorder.取得錄音資料());
        // Reads the private audioRecord field before 停止 so its state can be checked after release.
        Field microphone = AudioRecorder.class.getDeclaredField("audioRecord");
        microphone.setAccessible(true);
        AudioRecord audioRecord = (AudioRecord) microphone.get(recorder);
        recorder.停止();
        assertEquals(AudioRecord.STATE_UNINITIALIZED, audioRecord.getState());  // released

        byte[] data = recorder.取得錄音資料();
        // Each full frame compresses to Speex.encodedSizes[Speex.a目前壓縮品質] bytes, so 7 frames give
        // 7 times that.
        int size = Speex.encodedSizes[Speex.a目前壓縮品質];
        assertEquals(7 * size, data.length);
        short[] decoded = new short[160];
        for (int i = 0; i < 7; i++) {
            assertEquals(160, Speex.解壓縮(Arrays.copyOfRange(data, i * size, (i + 1) * size), decoded));
        }
        assertTrue(rms(decoded) > 1000);

        // A second run with the frame counter already at 0 gives null, not an empty array.
        recorder.開始錄音();
        recorder.停止();
        assertNull(recorder.取得錄音資料());
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, SpeexPlayer.PlayThread> threads(SpeexPlayer player) throws Exception {
        Field threads = SpeexPlayer.class.getDeclaredField("playerMap");
        threads.setAccessible(true);
        return (Map<Object, SpeexPlayer.PlayThread>) threads.get(player);
    }

    @Test
    public void speexPlayerPlaysWholeFramesOnOneThreadPerId() throws Exception {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        byte[] pcm = new byte[320];
        short[] tone = tone();
        for (int i = 0; i < 160; i++) {
            pcm[2 * i] = (byte) tone[i];
            pcm[2 * i + 1] = (byte) (tone[i] >> 8);
        }
        for (int i = 0; i < 3; i++) {
            encoded.write(Speex.壓縮(pcm));
        }
        encoded.write(new byte[]{1, 2, 3, 4, 5});  // a trailing partial frame
        byte[] frames = encoded.toByteArray();

        SpeexPlayer player = new SpeexPlayer();
        try {
            player.播放(frames, 0, "alice");
            awaitFrames(3);
            // The extra 50 ms shows that the partial trailing bytes never become a fourth frame.
            Thread.sleep(50);
            assertEquals(3, ShadowShortAudioTrack.frames.size());
            assertTrue(rms(ShadowShortAudioTrack.frames.get(2)) > 1000);
            assertEquals(1, ShadowShortAudioTrack.threads.size());
            // Playing happens on a thread of the player, never on the caller's.
            assertFalse(ShadowShortAudioTrack.threads.contains(Thread.currentThread()));

            player.播放(frames, 0, "alice");
            player.播放(frames, 0, "bob");
            awaitFrames(9);
            assertEquals(9, ShadowShortAudioTrack.frames.size());
            // Alice's second play reuses her thread and bob gets his own, so two threads in all.
            assertEquals(2, ShadowShortAudioTrack.threads.size());

            // an id left without audio gives up its thread and track; its next data starts a new one
            Map<Object, SpeexPlayer.PlayThread> threads = threads(player);
            SpeexPlayer.PlayThread alice = threads.get("alice");
            // Zeroing m最後撥放時間 while holding the map's lock must make alice's thread end within 2 s
            // and drop out of the map.
            synchronized (threads) {
                alice.m最後撥放時間 = 0;
            }
            alice.join(2000);
            assertFalse(alice.isAlive());
            assertFalse(threads.containsKey("alice"));
            player.播放(frames, 0, "alice");
            awaitFrames(12);
            assertEquals(12, ShadowShortAudioTrack.frames.size());
            // The set still holds alice's first thread, so a third entry proves her new data
            // started a new thread.
            assertEquals(3, ShadowShortAudioTrack.threads.size());
        } finally {
            // 釋放 each thread left in the map so none outlive the test.
            for (SpeexPlayer.PlayThread thread : threads(player).values()) {
                thread.釋放();
            }
        }
    }

    @Test
    public void threadWorkerRunsUntilStoppedAndStartsOnce() throws Exception {
        AtomicInteger starts = new AtomicInteger();
        AtomicInteger runs = new AtomicInteger();
        AtomicInteger stops = new AtomicInteger();
        ThreadWorker worker = new ThreadWorker(new ThreadWorker.IThreadRunnable() {
            public void start() {
                starts.incrementAndGet();
            }

            public void run() {
                runs.incrementAndGet();
            }

            public void stop() {
                stops.incrementAndGet();
            }
        });
        worker.啟動();
        // The second 啟動 must not call start again.
        worker.啟動();
        for (int i = 0; i < 400 && runs.get() < 3; i++) {
            Thread.sleep(5);
        }
        worker.停止();
        // Counted after 停止; the later 啟動 must neither run nor start again, so runs stays at ran
        // and start and stop stay at 1.
        int ran = runs.get();
        assertTrue(ran >= 3);
        worker.啟動();
        Thread.sleep(20);
        assertEquals(1, starts.get());
        assertEquals(1, stops.get());
        assertEquals(ran, runs.get());
    }
}
