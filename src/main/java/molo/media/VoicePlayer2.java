/*
 * Plays one buffer of 8 kHz mono 16-bit PCM through a streaming AudioTrack on the voice-call
 * stream once the thread is started, then stops and releases the track; a null buffer plays
 * nothing.
 */
package molo.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays 8 kHz mono 16-bit PCM, as VoiceRecorder2 records it, on a thread of its own.
 */
public class VoicePlayer2 extends Thread
{
    private byte[] m_arbtData;

    public VoicePlayer2(byte[] data)
    {
        m_arbtData = data;
    }

    @Override
    public void run()
    {
        if (m_arbtData == null)
            return;
        int iBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, iBufferSize, AudioTrack.MODE_STREAM);
        track.play();
        // In stream mode this write blocks until every byte has been queued to the track.
        track.write(m_arbtData, 0, m_arbtData.length);
        track.stop();
        track.release();
    }
}
