/*
 * Tests VoiceRecorder2 against a scripted microphone that replaces Robolectric's AudioRecord
 * source. A test sets how many 160-sample frames the microphone may hand out, and each read gives
 * nothing, half a buffer, or one full frame built from the given samples. Calls gathers the
 * recorder's callbacks from its recording thread so the test thread can check them after stop,
 * suspend or the 60-second cap. VoiceTest uses microphone, feed and shortReads too, and tearDown
 * resets them so no frames or short reads carry into the next test. Expected sizes and times
 * follow from 320 bytes and 20 ms per frame.
 */
package molo.media;

import android.media.AudioRecord;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * VoiceRecorder2 against a microphone fed through Robolectric's AudioRecord source.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorder2Test {

    /** Each call the recorder makes, in order. */
    static class Calls implements IVoiceRecorderCallback {
        /**
         * The lists are synchronized and the other fields volatile because the recorder calls
         * these methods from its own thread while the test thread reads them.
         */
        final List<Long> progressTimes = Collections.synchronizedList(new ArrayList<>());
        final List<Double> fractions = Collections.synchronizedList(new ArrayList<>());
        /**
         * Counts down on the first single-array done call, so the cap test can wait for the
         * recorder to finish by itself.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile byte[] result;
        volatile int errors;
        volatile int aborts;

        public void start() {
        }

        public void progress(long time, double progress) {
            progressTimes.add(time);
            fractions.add(progress);
        }

        public void done(byte[] result) {
            this.result = result;
            done.countDown();
        }

        public void done(byte[] result, long VoiceTime) {
        }

        public void abort() {
            aborts++;
        }

        public void error(int errorCode) {
            errors++;
        }
    }

    /** Reads that the microphone answers short, half a frame, between its frames. */
    public static final AtomicInteger shortReads = new AtomicInteger();
    /** How long each read of a frame takes; a device's microphone takes 20 ms. */
    public static volatile long readMillis;

    /** Frames the microphone still has to give; each is 160 samples, the given ones over and over. */
    public static AtomicInteger microphone(short... samples) {
        // The counter is shared between the source and the test: the test raises it through feed
        // or set, and each full read lowers it by one.
        AtomicInteger frames = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int length, boolean blocking) {
                // With no frames left, a read sleeps 1 ms and returns 0 bytes, so the recorder
                // polls an idle microphone instead of getting data.
                if (frames.get() == 0) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    return 0;
                }
                // getAndUpdate takes one pending short read without going below zero; such a read
                // returns half the buffer, for example 160 of 320 bytes, and uses up no frame.
                if (shortReads.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                    return length / 2;
                }
                try {
                    // With readMillis at 0, frames arrive as fast as the recorder asks for them.
                    Thread.sleep(readMillis);
                } catch (InterruptedException e) {
                    return 0;
                }
                frames.decrementAndGet();
                // Writes length / 2 samples, low byte first, cycling through the given samples; a
                // 320-byte buffer takes 160 samples.
                for (int i = 0; i < length / 2; i++) {
                    short sample = samples[i % samples.length];
                    buffer[offset + 2 * i] = (byte) sample;
                    buffer[offset + 2 * i + 1] = (byte) (sample >> 8);
                }
                return length;
            }
        });
        return frames;
    }

    /** A microphone that the system refuses, as without the record permission or while another app holds it. */
    @Implements(AudioRecord.class)
    public static class ShadowRefusedAudioRecord {
        static volatile boolean released;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 640;
        }

        @Implementation
        protected int native_setup(Object audioRecord, Object attributes, int[] sampleRate, int channelMask, int channelIndexMask,
                                   int audioFormat, int bufferSize, int[] session, Parcel attributionSource, long nativeRecord,
                                   int maxSharedAudioHistoryMs, int halInputFlags) {
            // Returning ERROR leaves the AudioRecord in STATE_UNINITIALIZED, as when the system
            // refuses the microphone.
            return AudioRecord.ERROR;
        }

        @Implementation
        protected void native_release() {
            // Set once the recorder releases the refused microphone, which the test waits for and
            // checks.
            released = true;
        }
    }

    public static void feed(AtomicInteger frames, int count) throws InterruptedException {
        // set replaces any leftover count instead of adding to it; the loop waits up to 2000 × 5
        // ms = 10 s for the recorder to read every frame, then fails if any remain.
        frames.set(count);
        for (int i = 0; i < 2000 && frames.get() > 0; i++) {
            Thread.sleep(5);
        }
        assertEquals(0, frames.get());
    }

    @After
    public void tearDown() {
        // These statics are shared with VoiceTest, so both classes depend on them being reset
        // after each test.
        shortReads.set(0);
        readMillis = 0;
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsAdjustedFramesWithProgressEverySecond() throws Exception {
        AtomicInteger frames = microphone((short) 1000);
        Calls calls = new Calls();
        VoiceRecorder2 recorder = new VoiceRecorder2(calls);
        recorder.start();
        feed(frames, 100);
        byte[] data = recorder.stop();

        // 100 frames × 160 samples × 2 bytes = 32 000 bytes.
        assertEquals(100 * 320, data.length);
        // 1000 * (1 + 2 * (32768 - 1000) / 32768)
        assertEquals(2938, (short) ((data[0] & 0xff) | (data[1] << 8)));
        assertArrayEquals(data, calls.result);
        // 100 frames × 20 ms = 2000 ms, so there is one report at each whole second.
        assertEquals(Arrays.asList(1000L, 2000L), calls.progressTimes);
        assertEquals(2000 / 60000.0, calls.fractions.get(1), 1e-9);
        assertEquals(2000, recorder.getRecordTime());
        // After stop the recorder keeps none of the data it handed out.
        assertNull(recorder.getVoiceData());
    }

    @Test
    public void resumeKeepsOneRecordingAndItsProgress() throws Exception {
        AtomicInteger frames = microphone((short) 500);
        Calls calls = new Calls();
        VoiceRecorder2 recorder = new VoiceRecorder2(calls);
        recorder.start();
        // 60 frames take 1200 ms, so the first report comes at 1000.
        feed(frames, 60);
        recorder.suspend();
        Thread.sleep(50);
        // The 50 ms lets the recording thread finish its last read before the suspended data is
        // checked.
        assertEquals(60 * 320, recorder.getVoiceData().length);
        recorder.start();
        feed(frames, 60);
        byte[] data = recorder.stop();

        assertEquals(120 * 320, data.length);
        assertEquals(2400, recorder.getRecordTime());
        // The second report comes at 2200, one second after the resume at 1200, not at 2000.
        assertEquals(Arrays.asList(1000L, 2200L), calls.progressTimes);
        assertEquals(2200 / 60000.0, calls.fractions.get(1), 1e-9);
        assertEquals(0, calls.errors);
    }

    @Test
    public void startRightAfterSuspendResumesWithoutWaitingForAStop() throws Exception {
        // 20 ms reads keep the recorder in the middle of a read when suspend and start arrive;
        // 1000 frames keep the microphone from running dry.
        readMillis = 20;
        AtomicInteger frames = microphone((short) 500);
        frames.set(1000);
        Calls calls = new Calls();
        VoiceRecorder2 recorder = new VoiceRecorder2(calls);
        recorder.start();
        Thread.sleep(100);
        recorder.suspend();
        // Running start on another thread turns a start that blocks into a failed isAlive check
        // instead of a hung test.
        Thread resume = new Thread(recorder::start);
        resume.start();
        resume.join(2000);
        assertFalse(resume.isAlive());

        Thread.sleep(100);
        byte[] data = recorder.stop();
        // Every frame the source gave, before and after the suspend, must be in the data.
        assertEquals((1000 - frames.get()) * 320, data.length);
        assertEquals(0, calls.errors);
    }

    @Test
    public void stopAfterSuspendReturnsTheRecordingAndAllowsANewOne() throws Exception {
        AtomicInteger frames = microphone((short) 500);
        Calls calls = new Calls();
        VoiceRecorder2 recorder = new VoiceRecorder2(calls);
        recorder.start();
        feed(frames, 30);
        recorder.suspend();
        Thread.sleep(50);
        // stop while suspended must still return the 30 frames and pass them to done.
        byte[] data = recorder.stop();
        assertEquals(30 * 320, data.length);
        assertArrayEquals(data, calls.result);

        recorder.start();
        feed(frames, 10);
        // The new recording holds only its own 10 frames, nothing left over from the first.
        assertEquals(10 * 320, recorder.stop().length);
        assertEquals(0, calls.errors);
    }

    @Test
    @Config(shadows = ShadowRefusedAudioRecord.class)
    public void aRefusedMicrophoneIsReleasedAndNothingEscapesTheThread() throws Exception {
        AtomicReference<Throwable> escaped = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Catches anything thrown out of the recorder's thread, which would otherwise go unseen by
        // the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.set(e));
        try {
            VoiceRecorder2 recorder = new VoiceRecorder2(new Calls());
            recorder.start();
            // Waits up to 400 × 5 ms = 2 s for the release or an escaped exception.
            for (int i = 0; i < 400 && !ShadowRefusedAudioRecord.released && escaped.get() == null; i++) {
                Thread.sleep(5);
            }
            recorder.stop();
            assertNull(escaped.get());
            assertTrue(ShadowRefusedAudioRecord.released);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void theSixtySecondCapEndsTheRecordingAndStopStillReturnsIt() throws Exception {
        AtomicInteger frames = microphone((short) 500);
        Calls calls = new Calls();
        VoiceRecorder2 recorder = new VoiceRecorder2(calls);
        recorder.start();
        // 3100 frames is more than the 3000 frames (60 000 ms / 20 ms) the cap allows, so the
        // recorder ends by itself; frames come at once, and the 60 s wait is only a limit.
        frames.set(3100);
        assertTrue(calls.done.await(60, TimeUnit.SECONDS));

        assertEquals(3000 * 320, calls.result.length);
        assertEquals(60000, recorder.getRecordTime());
        assertArrayEquals(calls.result, recorder.stop());
    }

    @Test
    public void quietSamplesAreDroppedAndLoudOnesSaturate() {
        VoiceRecorder2 recorder = new VoiceRecorder2(new Calls());
        short[] buffer = new short[160];
        short[] samples = {29, -29, -30, 10000, -20000, 30000};
        System.arraycopy(samples, 0, buffer, 0, samples.length);
        // With factor 2: 29 and -29 are under the threshold and become 0; -30 stays and becomes
        // -30 × (1 + 2 × 32738 / 32768) ≈ -89.9, cut to -89; 10000 gives ≈ 23896.5, cut to 23896;
        // -20000 (≈ -35586) and 30000 (≈ 35068) overshoot and clip to the short range.
        recorder.soundAdjustment(buffer);
        assertArrayEquals(new short[]{0, 0, -89, 23896, Short.MIN_VALUE, Short.MAX_VALUE},
                Arrays.copyOf(buffer, samples.length));

        // A factor of 0 must leave samples unchanged.
        recorder.m_adjustmentMagnification = 0;
        buffer[0] = 12345;
        recorder.soundAdjustment(buffer);
        assertEquals(12345, buffer[0]);
    }

    @Test
    public void clearDataDropsWhatWasRecordedAndStopThenGivesNothing() throws Exception {
        AtomicInteger frames = microphone((short) 500);
        Calls calls = new Calls();
        VoiceRecorder2 recorder = new VoiceRecorder2(calls);
        recorder.start();
        feed(frames, 5);
        recorder.suspend();
        Thread.sleep(50);
        assertEquals(5 * 320, recorder.getVoiceData().length);
        recorder.clearData();
        assertNull(recorder.getVoiceData());

        // stop after clearData returns null and counts one abort instead of a done.
        assertNull(recorder.stop());
        assertEquals(1, calls.aborts);
        recorder.start();
        feed(frames, 10);
        assertEquals(10 * 320, recorder.stop().length);
        assertEquals(0, calls.errors);
    }
}
