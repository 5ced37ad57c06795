/*
 * Runs one worker thread through start, then repeated run calls, then stop, on an IThreadRunnable.
 * 啟動 starts the thread at most once, and 停止 requests the end and waits for it. After 停止 the thread
 * reference is gone, so the worker cannot be started again.
 */
package speex.zenbevo.waninspeex.impl;

public class ThreadWorker
{
	private Thread m_Thread = null;
	private boolean m_bRunning = false;
	private volatile boolean m_bShouldStop = false;
	private IThreadRunnable m_ThreadRunnable = null;
	
	public ThreadWorker(IThreadRunnable threadRunnable)
	{
		m_ThreadRunnable = threadRunnable;
		m_Thread = new Thread( new Runnable(){

			@Override
			public void run() {
				if( m_ThreadRunnable == null )
					return;
				m_ThreadRunnable.start();
				// The flag is checked only between run calls, so 停止 waits until the current run
				// returns.
				while( !m_bShouldStop )
				{
					m_ThreadRunnable.run();
				}
				m_ThreadRunnable.stop();
			}
		} );
	}

	public void 啟動()
	{
		if( m_bRunning )
			return;
		if( m_Thread == null )
			return;
		m_bRunning = true;
		m_Thread.start();
	}
	
	public void 停止()
	{
		if ( m_Thread != null )
		{
			m_bShouldStop = true;
			try
			{
				// If the thread was never started, join returns at once.
				m_Thread.join();
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		m_bRunning = false;
		m_Thread = null;
	}
	
	public interface IThreadRunnable
	{
		public void start();
		public void run();
		public void stop();
	}
}
