package molo.media;

/**
 * What a recorder reports: the start, progress in ms with the fraction of the longest recording,
 * the recorded data, an abort and an error code.
 */
public interface IVoiceRecorderCallback
{
    void start();

    void progress(long time, double progress);

    void done(byte[] result);

    void done(byte[] result, long VoiceTime);

    void abort();

    void error(int errorCode);
}
