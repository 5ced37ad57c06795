package speex.zenbevo.waninspeex.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import molo.media.Speex;

/**
 * One playback thread per id. Each thread is created and started the first time its id is seen,
 * and is reused afterward. A thread left without audio for IDLE_RELEASE_TIME leaves the map and
 * releases its track; the id's next data starts a new one.
 */
public class SpeexPlayer
{
	private ConcurrentHashMap<Object, PlayThread> playerMap =
			new ConcurrentHashMap<Object, PlayThread>();
	private static short[] m20msSilence = new short[160]; // full silence
	private static short[] m5msSilence = new short[40]; // full silence
	private static final long IDLE_RELEASE_TIME = 10000; // ms
	
	public void 播放(byte[] inputData, int offset, Object id)
	{
	    PlayThread t;
	    
	    synchronized(playerMap)
	    {
	        if (playerMap.containsKey(id))
	        {
	            t = playerMap.get(id);
	            t.m最後撥放時間 = new Date().getTime(); // so the thread is not released before this data is queued
	        }
	        else
	        {
	            t = new PlayThread(id);
	            playerMap.put(id, t);
	        }
	    }
	    // Every call starts reading from offset again, even for a thread that is still playing.
	    t.a目前讀取 = offset; // reset the reading position
        
	    short[] decoded;
	    try
	    {
	        while( t.a目前讀取 < inputData.length)
	        {
	            // A trailing partial frame is ignored.
	            if (inputData.length < t.a目前讀取 + Speex.encodedSizes[Speex.a目前壓縮品質])
	                return;
	            
                // a壓縮包 has one buffer per quality index. Each must be at least encodedSizes for
                // that index.
                System.arraycopy(inputData, t.a目前讀取, t.a壓縮包[Speex.a目前壓縮品質], 0,
                        Speex.encodedSizes[Speex.a目前壓縮品質]);
                
                // Each frame decodes to 160 samples, which is 20 ms at 8000 Hz.
                decoded = new short[160];
            
                Speex.解壓縮(t.a壓縮包[Speex.a目前壓縮品質], decoded);
                t.播放音源(decoded);
                
                t.a目前讀取 += Speex.encodedSizes[Speex.a目前壓縮品質];
	        }
	    }
	    catch(Exception e)
	    {
	    }
	}
	
	///////////////////  PlayThread /////////////////////
	public class PlayThread extends Thread
    {
        private AudioTrack audio = null;
        private volatile boolean running = true;

        public int a目前讀取;
        public long m最後撥放時間;
        public Object key;
        public ConcurrentLinkedQueue<short[]> c撥放 = new ConcurrentLinkedQueue<short[]>();
        public PlayThread(Object key)
        {
        	this.key=key;
        	
        	m最後撥放時間 = new Date().getTime();
        	start();
        }
        public void 播放音源(short[] samples)
        {
            synchronized(c撥放)
            {
                c撥放.add(samples);
            }
        }
		public void run()
        {
            int iBufferSize = AudioTrack.getMinBufferSize(8004, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audio = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8004, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, iBufferSize, AudioTrack.MODE_STREAM);
            audio.play();

            // Writes 40 samples of silence whenever the queue is empty, so the track keeps
            // receiving data.
            while(running)
            {
                if (c撥放.size() > 0)
                {

                    // Drop the oldest packets when more than 40 are queued, down to 40
                    if (c撥放.size() > 40)
                    {
                        synchronized(c撥放)
                        {
                            for(int i=c撥放.size()-40;i>0;i--)
                            {
                                c撥放.remove();
                            }
                        }
                    }
                    

                    synchronized(c撥放)
                    {
                        playBuffer = c撥放.remove();
                    }

                    // Shorten the buffer while more than 15 packets are queued
                    if (c撥放.size() > 15)
                    {
                        int framesToRemove = 1;
                        // Drop "framesToRemove" samples from every block of 32 samples
                        framesToRemove = (c撥放.size() - 15 > framesToRemove ? framesToRemove : c撥放.size() - 15);
                        shortenedBuffer = new short[0];
                        for(int subBuffer=0;subBuffer<playBuffer.length;subBuffer = subBuffer + 32){
                            shortenedBuffer = Util.mergeArray(shortenedBuffer, Util.cutArray(playBuffer,subBuffer, 32 - framesToRemove));
                        }
                        audio.write(shortenedBuffer, 0, shortenedBuffer.length);
                    }
                    else
                    {
                        audio.write(playBuffer, 0, playBuffer.length);
                    }

                    // Marks the last time real audio, rather than silence, was written. 播放 also marks
                    // the time new data for this id arrives.
                    m最後撥放時間 = new Date().getTime();
                    
                }else
                {
                    synchronized(playerMap)
                    {
                        if (c撥放.isEmpty() && new Date().getTime() - m最後撥放時間 > IDLE_RELEASE_TIME)
                        {
                            playerMap.remove(key);
                            running = false;
                        }
                    }
                    audio.write(m5msSilence, 0, m5msSilence.length); // write silence
                }
            }
            audio.flush();
            audio.stop();
            audio.release();
            audio = null;
        }
        // Shorten buffer
        private short[] shortenedBuffer;
        private short[] playBuffer;
        /**
         * The loop sees this on its next pass, then flushes, stops and releases the track.
         */
        public void 釋放()
        {
        	running = false;
        }
        public byte[][] a壓縮包 = new byte[][]
        {
           new byte[6] ,
           new byte[10], 
           new byte[15], 
           new byte[20], 
           new byte[20],
           new byte[28],
           new byte[28],  
        };
        
    } // end of play thread
}
