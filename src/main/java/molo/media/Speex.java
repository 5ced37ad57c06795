package molo.media;

import org.xiph.speex.SpeexDecoder;
import org.xiph.speex.SpeexEncoder;

import java.io.StreamCorruptedException;

/**
 * Speex narrowband codec for 8 kHz 16-bit mono PCM, one 20 ms frame (160 samples, 320 bytes
 * little-endian) at a time.
 */
public class Speex
{
    /**
     * Bytes of one encoded frame at each quality 0..6.
     */
    public static final int[] encodedSizes = {6, 10, 15, 20, 20, 28, 28};
    public static int a目前壓縮品質 = 4; // 目前壓縮品質 0..6

    private static final int NARROWBAND = 0;
    private static final int SAMPLE_RATE = 8000;
    private static final int FRAME_BYTES = 320;
    private static SpeexEncoder m_Encoder = null;
    private static int m_iEncoderQuality = -1;
    private static SpeexDecoder m_Decoder = null;

    /**
     * One 320-byte PCM frame to one Speex frame at the current quality; null when it can't.
     */
    public static synchronized byte[] 壓縮(byte[] pcm)
    {
        if (pcm == null || pcm.length != FRAME_BYTES)
            return null;
        // The encoder keeps state from frame to frame, so it is made again only when the quality
        // changes.
        if (m_Encoder == null || m_iEncoderQuality != a目前壓縮品質)
        {
            m_Encoder = new SpeexEncoder();
            m_Encoder.init(NARROWBAND, a目前壓縮品質, SAMPLE_RATE, 1);
            m_iEncoderQuality = a目前壓縮品質;
        }
        if (!m_Encoder.processData(pcm, 0, pcm.length))
            return null;
        byte[] frame = new byte[m_Encoder.getProcessedDataByteSize()];
        m_Encoder.getProcessedData(frame, 0);
        return frame;
    }

    /**
     * One Speex frame to 160 samples; returns how many were written, 0 for a corrupt frame.
     */
    public static synchronized int 解壓縮(byte[] frame, short[] samples)
    {
        if (m_Decoder == null)
        {
            m_Decoder = new SpeexDecoder();
            m_Decoder.init(NARROWBAND, SAMPLE_RATE, 1, false);
        }
        try
        {
            m_Decoder.processData(frame, 0, frame.length);
        }
        catch (StreamCorruptedException e)
        {
            return 0;
        }
        return m_Decoder.getProcessedData(samples, 0);
    }
}
