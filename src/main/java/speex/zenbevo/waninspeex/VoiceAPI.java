/*
 * A static front end holding one recorder at a time with shared gate and gain settings, plus
 * fire-and-forget playback. startRecord blocks on stop() for any earlier recorder before creating
 * a new one, and stopRecord returns that recorder's bytes and drops it. The callback handed to
 * each recorder ignores every event.
 */
package speex.zenbevo.waninspeex;

import molo.media.IVoiceRecorderCallback;
import molo.media.VoicePlayer2;
import molo.media.VoiceRecorder2;

public class VoiceAPI
{
	private static float m_adjustmentMagnification = 2.0f; 	// 音量調整的倍數
	private static int   m_minimumFrequency 	   = 30;		// 忽略小於此正負音頻
	private static VoiceRecorderCallback g_Callback		= new VoiceRecorderCallback();
	private static VoiceRecorder2 g_Recorder 	= null;
	private static VoicePlayer2   g_Player  	= null;
	private static byte[]		 g_arVoiceData	= null;
	
	/**
	 * Each call builds and starts a new player for the given bytes.
	 */
	public static void play(byte[] data, int length, String id )
	{
		VoicePlayer2 player = new VoicePlayer2(data);
		player.start();
	}
	
	public static void startRecord()
	{
		g_arVoiceData = null; // 清除上次錄音                                                            
		if( g_Recorder != null )
		{
			// Blocks until the earlier capture thread ends; its result is discarded.
			g_Recorder.stop();
			g_Recorder = null;
		}
		
		g_Recorder = new VoiceRecorder2(g_Callback);
		// The settings are copied when the recorder is created, so setRecorderRule affects only
		// later recordings.
		g_Recorder.m_adjustmentMagnification = m_adjustmentMagnification;
		g_Recorder.m_minimumFrequency = m_minimumFrequency;
		g_Recorder.start();
	}
	
	public static byte[] stopRecord()
	{
		if( g_Recorder == null )
			return null;
		// Returns null if the recording failed or was never started.
		byte[] data = g_Recorder.stop();
		g_Recorder = null;
		return data;
	}
	
	public static void setRecorderRule(int MinimumFrequency, float AdjustmentMagnification)
	{
		m_adjustmentMagnification = AdjustmentMagnification;
		m_minimumFrequency = MinimumFrequency;
	}
	
	static class VoiceRecorderCallback implements IVoiceRecorderCallback
	{
		@Override
		public void done(byte[] result) {
			 	
		}

		@Override
		public void done(byte[] result, long VoiceTime) {
			
		}

		@Override
		public void start() {
			
		}

		@Override
		public void progress(long time, double progress) {
			
		}

		@Override
		public void abort() {
			
		}

		@Override
		public void error(int errorCode) {
			
		}
	}
}
