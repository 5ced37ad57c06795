/*
 * Captures 8 kHz mono 16-bit microphone audio on a background thread, reshapes each 20 ms chunk
 * with a noise gate and a volume boost, and collects the result in a byte stream. A small state
 * machine decides what happens next: start() launches or resumes capture, suspend() pauses it,
 * stop() ends it and returns the recording. The capture thread and the calling thread share the
 * status field, the elapsed-time total and the output stream. stop() blocks until the thread has
 * ended, and the final bytes are passed to the callback's done method.
 */
package molo.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class VoiceRecorder2
{
    // 錄音狀態
    final int STATES_READY    = 0; // 準備錄音
    final int STATES_RECORDING= 1; // 錄音中
    final int STATES_SUSPEND  = 2; // 暫停錄音
    final int STATES_STOPPING = 3; // 正在停止
    /**
     * When run() sees this state after the loop, it reports abort, discards the stream and returns
     * to READY.
     */
    final int STATES_ABORT    = 4; // 中止錄音
    // 內部變數
    private int    m_iStatus		         = STATES_READY;
    private int    m_iQuality		         = 8;
    private int    m_SampleRate            = 8000;
    /**
     * 320 bytes hold 160 16-bit samples, which at 8000 Hz is 20 ms of audio.
     */
    private int    m_iByteLength	         = 320;              // 幾個 byte 編碼    (對應取樣時間) (speex)
    private int    m_iShortLength	         = 160;             	// 幾個 short 數據    (對應取樣時間) (speex)
    private long   m_lMaxRecordTime        = 60000;	        	// 最長錄音時間，預設 60 秒
    /**
     * Accumulates across suspend/resume cycles and is reset only by start() from READY.
     */
    private long   m_lConsumedTime         = 0;    	        	// 累計的時間
    private RecordingThread m_RecordingThread = null;		    // 取音執行緒
    boolean m_bAbort		               = false;			// 是否丟棄錄音
    public float m_adjustmentMagnification; 	// 音量調整的倍數
    /**
     * Compared against absolute sample values, not a frequency; samples whose magnitude is below
     * it become silence.
     */
    public int   m_minimumFrequency;			// 忽略小於此正負音頻
    
    public IVoiceRecorderCallback m_Callback;
    private ByteArrayOutputStream m_OutputStream;		// 累積取音資料
    public byte[] m_arbtResult; // 錄音存檔，即刻回傳資料
    /**
     * A shared loop index: each conversion loop resets it to 0 before using it.
     */
    int sampleIndex; // for Array index
    
    public VoiceRecorder2(IVoiceRecorderCallback cb)
    {
        this.m_minimumFrequency = 30;
        this.m_adjustmentMagnification = 2.0f;
        m_Callback = cb;
        m_OutputStream = new ByteArrayOutputStream();
    }
    
    /**
     * 針對一筆資料進行處理
     */
    public void encode(byte[] src, byte[] dst, short[] buffer)
    {
    	// src and dst need at least 2 * m_iShortLength bytes and buffer at least m_iShortLength
    	// shorts; the samples are adjusted in place between the two conversions.
    	toShort(src, buffer);
    	soundAdjustment(buffer);
    	toByte(buffer, dst);
    }
    
    /**
     * Quiet samples get the largest gain: the factor is 1 + magnification * (32768 - |s|) / 32768.
     * With magnification 2, s = 1000 gives about 2.94 and becomes 2939; s = 16384 gives 2.0, so
     * 32768 is clamped to 32767.
     */
    public void soundAdjustment(short[] buffer)
    {
    	int iOriginal;
        double fAdjust;
    	
        for ( sampleIndex=0; sampleIndex<m_iShortLength; sampleIndex++)
        {
            // With the default threshold of 30, a sample of 20 or -29 becomes 0.
            if ( Math.abs(buffer[sampleIndex]) < m_minimumFrequency )
            {
                buffer[sampleIndex] = 0;
            }
            else
            {
                // 音量調整
                fAdjust = (32768-Math.abs(buffer[sampleIndex])) / 32768.0;
                fAdjust *= m_adjustmentMagnification;
                fAdjust += 1;
                
                iOriginal = buffer[sampleIndex];
                // The compound assignment truncates the double product toward zero before the
                // clamp.
                iOriginal *= fAdjust;
                
                // A sample pushed past the 16-bit range saturates.
                buffer[sampleIndex] = (short)Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, iOriginal));
            }
        }
    	
    }
    
    // byte array [x] [y] ===> short [z]
    public void toShort(byte[] buffer, short[] shortbuffer)
    {
		// Bytes are little-endian pairs: 0x34 at index 2i and 0x12 at 2i+1 give the sample 0x1234.
		if( buffer == null ) return;
		
		for( sampleIndex=0; sampleIndex<m_iShortLength; sampleIndex++)
		{
			shortbuffer[sampleIndex] = 0;
			// 第一組[0]存到原始數據右邊的八個
			shortbuffer[sampleIndex] = (short)(shortbuffer[sampleIndex] | (0x00ff & buffer[sampleIndex*2]));
			// 第二組[1]存到原始數據左邊的八個
			shortbuffer[sampleIndex] = (short)(shortbuffer[sampleIndex] | ((0x00ff & buffer[sampleIndex*2+1]) << 8));
		}
    }
    
    // short [x] ===> byte[x][y]
    public void toByte(short[] buffer, byte[] bytearray)
    {
		if( buffer == null ) return;
		
		// Writes the low byte first, the inverse of toShort; the byte cast keeps the low 8 bits,
		// and the shift supplies the high 8.
		for(sampleIndex=0 ; sampleIndex<m_iShortLength ; sampleIndex++)
		{
			// 右邊的八個存到第一組[0]
			bytearray[sampleIndex*2] = (byte)buffer[sampleIndex];
			// 左邊的八個存到第二組[1]
			bytearray[sampleIndex*2+1] = (byte)(buffer[sampleIndex] >> 8);
		}
	 }
    
    public void start()
    {
        // A fresh start clears the elapsed time, the stream and the earlier result before a new
        // capture thread begins.
        if( m_iStatus == STATES_READY )
        {
            m_bAbort = false;
            // 清空累積中的資料
            m_lConsumedTime = 0;
            m_OutputStream = new ByteArrayOutputStream();
            m_iStatus = STATES_RECORDING;
            m_arbtResult = null;
            // Any earlier thread is joined first, so only one capture thread uses the shared
            // fields at a time.
            waitForThreadStop(m_RecordingThread);
            m_RecordingThread = new RecordingThread();
            m_RecordingThread.start();
        }
        else if(m_iStatus == STATES_SUSPEND)
        {
            m_arbtResult = null;
            // The old capture thread ends on SUSPEND, so it is joined before recording resumes.
            waitForThreadStop(m_RecordingThread);
            m_iStatus = STATES_RECORDING;
            m_RecordingThread = new RecordingThread();
            m_RecordingThread.start();
        }
        else
        {
            // Reached while the status is STOPPING or ABORT.
            m_Callback.error(0);
        }
    }

    public void suspend()
    {
        // Only the flag changes; the capture thread sees it at its next loop check, closes the
        // recorder and adds its elapsed time.
        m_iStatus = STATES_SUSPEND;
    }
    
    /**
     * Blocks until the capture thread finishes, then returns the bytes it stored. Returns null
     * when nothing was started; once the 60 s cap has ended the recording, returns its result.
     */
    public byte[] stop()
    {
        if( m_iStatus == STATES_READY )
            return m_arbtResult;

        if( m_iStatus == STATES_RECORDING || m_iStatus == STATES_SUSPEND )
            m_iStatus = STATES_STOPPING;
        waitForThreadStop(m_RecordingThread);
        m_RecordingThread = null;
        // After suspend() the capture thread has already ended, so the result is made here.
        if( m_iStatus == STATES_STOPPING )
            finishRecording();
        return m_arbtResult;
    }
    
    private void waitForThreadStop(Thread thread)
    {
    	if( thread == null )
    		return;
		try
		{
			thread.join();
		}catch(Exception e){
			
		}
    }

    public long getRecordTime()
    {
        // Updated only when a capture thread ends, so during recording it holds just the earlier
        // segments.
        return m_lConsumedTime;
    }

    public byte[] getSaveData()
    {
        return m_arbtResult;
    }
    
    public byte[] getVoiceData()
    {
    	// Returns a copy of the bytes stored so far; it is null after clearData or after a capture
    	// error.
    	if (m_OutputStream != null)
        {
    		return m_OutputStream.toByteArray();
        }
        else 
        {
            return null;
        }
    }

    /**
     * 清除錄音的數據
     */
    public void clearData()
    {
    	try
    	{
    		m_OutputStream.flush();
    		m_OutputStream.close();
    	}catch(Exception e){
    		Log.e("", e.toString());
    	}
        
        m_OutputStream = null;
    }

    /**
     * 錄音執行緒
     */
    class RecordingThread extends Thread
    {
        @Override
        public void run()
        {           
            // Kept outside the try so that the catch block can release a recorder that was created
            // before the failure.
            AudioRecord recorder = null;
            
            try
            {
                long lRecordElapsed = 0;
                long lRecordStart = 0;
                long lCurrentStart = 0;
                long lUpdatePosition = m_lConsumedTime;
            	int  iReadChunk = 0;
            	int iBufferSize = AudioRecord.getMinBufferSize(m_SampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            	recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, m_SampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, iBufferSize);
            	recorder.startRecording();
            	byte[] arbtRecord = new byte[m_iByteLength];  // 原始數據
                byte[] processedData = new byte[m_iByteLength ]; // 處理後的資料
                short[] buffer = new short[m_iShortLength];

                // 開始錄音
                lCurrentStart = new Date().getTime();
                lRecordStart = new Date().getTime();
                m_Callback.start();
                
                Log.d("", "開始錄音");
                while (m_iStatus == STATES_RECORDING)
                {
                    // A short or failed read is skipped without advancing the clock; only full
                    // 320-byte chunks are encoded and stored.
                    iReadChunk = recorder.read(arbtRecord, 0, m_iByteLength );

                    if( iReadChunk == m_iByteLength)
                    {
                    	
                        Log.d("", "讀到錄音包");
                    	encode(arbtRecord, processedData, buffer);
                        m_OutputStream.write(processedData);
                        // Time is counted per chunk rather than read from the clock: each chunk
                        // adds 20 ms, so 50 chunks make one second.
                        lCurrentStart += 20;
                        lRecordElapsed = lCurrentStart - lRecordStart;
                        // 更新進度
                        if ( m_lConsumedTime + lRecordElapsed - lUpdatePosition >= 1000 )
                        {
                            Log.d("", "已錄時間 : "+ m_lConsumedTime);
                            Log.d("", "錄製時間 : "+ lRecordElapsed);
                            Log.d("", "已錄時間 + 錄製時間: "+( m_lConsumedTime + lRecordElapsed));
                            // Fires about once per second; at 30000 ms of a 60000 ms cap, the
                            // fraction reported is 0.5.
                            m_Callback.progress(m_lConsumedTime + lRecordElapsed,   (m_lConsumedTime + lRecordElapsed) / (double)m_lMaxRecordTime );
                            lUpdatePosition = m_lConsumedTime + lRecordElapsed;
                        }
                    }

                    // With the default cap this stops after 3000 full chunks, counting time from
                    // earlier segments.
                    if( m_lConsumedTime + lRecordElapsed >= m_lMaxRecordTime )
                    {
                        Log.d("", "超過最大時間 : "+ m_lMaxRecordTime);
                        m_iStatus = STATES_STOPPING;
                    }
                }// end of while
                
                // After suspend or stop, this segment's time is added to the total that resume and
                // getRecordTime rely on.
                if( m_iStatus != STATES_ABORT )
                    m_lConsumedTime = m_lConsumedTime + lRecordElapsed;
                
                recorder = closeRecorder(recorder);
            }// end of try
            catch(Exception e)
            {
                Log.e("", e.toString());
                // On failure the stream is dropped and the status returns to READY, so neither
                // run() nor stop() produces a result.
                m_OutputStream = null;
                recorder = closeRecorder(recorder);
                m_iStatus = STATES_READY;
            }

            Log.d("", "準備收尾 : ");
            // 結束並處理結果
            if( m_iStatus == STATES_ABORT )
            {
                m_Callback.abort();
                clearBufferStream();
                m_iStatus = STATES_READY;
            }
            else if( m_iStatus == STATES_STOPPING )
            {
                // Here the thread produces the result itself and sets READY, so stop()'s own
                // STOPPING check does not repeat it.
                finishRecording();
            }
        }// end of run

        /**
         * Returns null so the caller can drop its reference in the same statement. A recorder that
         * failed to initialize can't be stopped, only released.
         */
        private AudioRecord closeRecorder(AudioRecord recorder)
        {
        	if( recorder == null )
        		return null;
        	if( recorder.getState() == AudioRecord.STATE_INITIALIZED )
        		recorder.stop();
        	recorder.release();
            return null;
        }
        
        private void clearBufferStream()
        {
        	try
        	{
        		m_OutputStream.flush();
        		m_OutputStream.close();
        	}catch(Exception e){
        		Log.e("", e.toString());
        	}
        	m_OutputStream = null;
        }
    }

    /**
     * Runs on the capture thread or, after a suspend, inside stop(); in both cases it ends with
     * the status at READY.
     */
    private void finishRecording()
    {
        // The stream is cleared once its bytes are taken, so getVoiceData returns null
        // afterward. After clearData() there is no stream and so no result.
        m_arbtResult = m_OutputStream == null ? null : m_OutputStream.toByteArray();
        m_Callback.done(m_arbtResult);

        if ( m_arbtResult != null )
        {
            clearData();
        }
        else
        {
            m_Callback.abort();
        }


        m_iStatus = STATES_READY;
    }
}
