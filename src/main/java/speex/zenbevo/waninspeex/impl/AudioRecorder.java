/*
 * Records microphone audio, Speex-compresses it one frame at a time, and collects the compressed
 * bytes into a single array. 開始錄音 resets state, opens an AudioRecord and starts a ThreadWorker
 * driving RecordThreadRunnable. Each run call reads one frame, buffers its compressed bytes in
 * outputStream and periodically flushes them into combined. 停止 stops the thread, releases the
 * recorder and merges what is still buffered. The isRunning flag enforces the start, stop, then
 * read order, and the fields are shared between the caller and RecordThreadRunnable.
 */
package speex.zenbevo.waninspeex.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import molo.media.IVoiceRecorderCallback;
import molo.media.Speex;

public class AudioRecorder implements IVoiceRecorderCallback {

    /**
     * 160 samples of 16-bit PCM, which is 320 bytes; at the 8000 Hz rate createAudioRecord uses,
     * that is 20 ms of audio.
     */
    private static final int RAW_AUDIO_SIZE = 160 * 2;

    /**
     * A flush happens only when voicePacketCount exceeds this value, so a full batch holds five
     * compressed frames.
     */
    private static final int PACKETS_PER_BATCH = 4;
    private RecordThreadRunnable recordRunnable = new RecordThreadRunnable();
    private AudioRecord audioRecord = null;
    private ThreadWorker recordThread = null;
    private byte rawAudio[] = new byte[RAW_AUDIO_SIZE];
    private byte compressedData[] = null;
    /**
     * Frames buffered in outputStream since the last flush; run sets it to PACKETS_PER_BATCH + 1
     * to force an early flush.
     */
    private int voicePacketCount = 0;
    private ByteArrayOutputStream outputStream = null;
    private List<byte[]> dataPackets = null;
    /**
     * Compressed audio of every flushed batch; null until the first flush and cleared by 開始錄音.
     */
    private byte combined[] = null;
    private boolean isRunning = false;

    /**
     * If createAudioRecord finds no recorder, no thread starts but isRunning stays true, so 停止
     * must still be called before reading or restarting.
     */
    public void 開始錄音() {
        if (isRunning) {
            Log.e("錄音器", "開始錄音() failed, 請先呼叫 停止()");
            return;
        }
        combined = null;
        voicePacketCount = 0;
        isRunning = true;
        outputStream = new ByteArrayOutputStream();
        dataPackets = new ArrayList<byte[]>();
        audioRecord = createAudioRecord();
        if (audioRecord != null) {
            recordThread = new ThreadWorker(recordRunnable);
            recordThread.啟動();
        }
    }
    public void 停止() {
        // The thread is stopped before audioRecord is released and cleared, because
        // RecordThreadRunnable.stop only stops the recorder while that field is non-null.
        if (recordThread != null) {
            recordThread.停止();
            recordThread = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (outputStream != null) {
            // The frames of the last, unfinished batch are merged too.
            if (outputStream.size() > 0) {
                combined = Util.mergeArray(combined, outputStream.toByteArray());
            }
            try {
                outputStream.close();
            } catch (Exception ex) {
            }
            outputStream = null;
        }
        // Cleared only after the final merge, so 取得錄音資料 never returns a partly merged result.
        isRunning = false;
    }

    /**
     * Returns null while recording. After 停止 it returns every frame recorded, or null when there
     * was none.
     */
    public byte[] 取得錄音資料() {
        if (isRunning) {
            Log.e("錄音器", "取得錄音資料() failed, 請先呼叫 停止()");
            return null;
        }
        return combined;
    }
    @Override
    public void start() {

    }

    @Override
    public void progress(long position, double amount) {

    }

    @Override
    public void done(byte[] data) {

    }

    @Override
    public void done(byte[] data, long duration) {

    }

    @Override
    public void error(int code) {

    }

    @Override
    public void abort() {

    }
    private class RecordThreadRunnable implements ThreadWorker.IThreadRunnable {
        @Override
        public void start() {
            if (audioRecord != null)
                audioRecord.startRecording();
        }

        @Override
        public void run() {

            if (audioRecord == null)
                return;
            try {
                // Only a full 320-byte frame is compressed; a short or negative (error) result
                // drops the frame.
                int readAudiodata = audioRecord.read(rawAudio, 0, RAW_AUDIO_SIZE);
                if (readAudiodata == RAW_AUDIO_SIZE) {
                    compressedData = Speex.壓縮(rawAudio);
                    if (compressedData == null) {
                        // A null compression result flushes the frames already buffered. For
                        // example, three buffered frames and then a null set the count to 5, so
                        // those three are merged at once. With nothing buffered, it is ignored.
                        if (voicePacketCount > 0) {
                            voicePacketCount = PACKETS_PER_BATCH + 1;
                        }
                    } else {
                        voicePacketCount++;
                        outputStream.write(compressedData);
                    }
                    // Example: counts 1 to 4 do not flush, but the fifth frame makes 5 > 4, so all
                    // five frames are merged, the stream is reset and counting restarts at 0.
                    if (voicePacketCount > PACKETS_PER_BATCH) {
                        voicePacketCount = 0;
                        byte buff[] = outputStream.toByteArray();
                        combined =  Util.mergeArray(combined,buff);
                        Log.e("*****", "add包:" + combined.length);
                        outputStream.reset();
                    }
                }
            } catch (IOException e) {
                // The write declares IOException, so a failure is printed and that frame is lost.
                System.out.println("語音出錯" + e.getMessage());
            }
        }

        @Override
        public void stop() {
            if (audioRecord != null) {
                audioRecord.stop();
            }
        }
    }
    /**
     * 取得可用的錄音器 AudioRecord 物件。
     *
     * @return 初始化成功的 AudioRecord，找不到時為 null
     */
    private AudioRecord createAudioRecord() {
        AudioRecord recorder = null;
        int sampleRates[] = new int[]{44100, 22050, 11025, 8000};
        boolean isFound = false;
        // The search goes by rate, then 8-bit before 16-bit, then mono before stereo, and stops at
        // the first recorder that initializes. The recorder is always built at 8000 Hz mono
        // 16-bit, so the loop values only choose bufferSize, for example the minimum size for
        // 44100 Hz 8-bit mono.
        for (int rate : sampleRates) {
            for (short audioFormat : new short[]{AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT}) {
                for (short channelConfig : new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        int bufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                                    AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    bufferSize);
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                isFound = true;
                                // This break exits only the channel loop; the isFound checks below
                                // exit the other two.
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        // An exception for one combination is logged and the search moves on.
                        Log.e("錄音器.java", "錄音器.createAudioRecord(): 尋找AudioFormat時異常:" + ex.getMessage());
                    }
                }
                if (isFound)
                    break;
            }
            if (isFound)
                break;
        }
        if (!isFound) {
            Log.e("錄音器.java", "錄音器.createAudioRecord(): 找不到符合的AudioFormat:");
            return null;
        }
        return recorder;
    }
    /* 將語音資料組在一起 */
    private byte[] combineVoiceData(List<byte[]> packets) {
        // An empty list gives null rather than a zero-length array.
        if (dataPackets.size() == 0) {
            return null;
        }
        // A first pass sums the lengths and a second copies the packets in list order. For
        // example, 20 and 38 bytes give a 58-byte array, with the second packet at offset 20.
        int totalBytes = 0;
        for (byte[] b : dataPackets) {
            totalBytes += b.length;
        }
        byte result[] = new byte[totalBytes];
        int index = 0;
        for (byte[] b : dataPackets) {
            System.arraycopy(b, 0, result, index, b.length);
            index += b.length;
        }
        return result;
    }

}
