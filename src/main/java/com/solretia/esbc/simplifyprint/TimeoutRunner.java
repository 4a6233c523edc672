/*
 * A daemon thread that sleeps one check interval at a time and adds that interval to the elapsed
 * count unless paused. Once the count passes the timeout it calls the TimeoutAction. reset sets
 * the count to zero, and stopTimeoutRunner ends the loop after the current sleep.
 */
package com.solretia.esbc.simplifyprint;

public class TimeoutRunner extends Thread {

	// milliseconds
	private long m_timeout = -1;
	private long m_elapsed = 0;
	private int m_checkInterval = 100;
	private boolean m_paused = false;
	private boolean m_stopped = false;
	TimeoutAction m_timeoutAction = null;

	public TimeoutRunner(long timeoutMilliseconds, TimeoutAction timeoutAction) {
		m_timeout = timeoutMilliseconds;
		m_timeoutAction = timeoutAction;
		setDaemon(true);
	}

	public synchronized void setCheckInterval(int interval) {
		m_checkInterval = interval;
	}

	public synchronized void reset() {
		m_elapsed = 0;
	}

	/**
	 * Ignores status and behaves exactly like reset().
	 */
	public synchronized void reset(String status) {
		reset();
	}

	public synchronized void pauseTimer() {
		// pause timing
		m_paused = true;
	}

	public synchronized void resumeTimer() {
		m_paused = false;
	}
	
	public synchronized void stopTimeoutRunner() {
		m_stopped = true;
	}	

	public void run() {
		while (!m_stopped) {
			try {
				Thread.sleep(m_checkInterval);
			} catch (InterruptedException e) {
				continue;
			}

			synchronized (this) {
				if (!m_paused)
					m_elapsed += m_checkInterval;

				// Elapsed is not cleared here, so past the timeout the action runs on every check
				// until reset. For example, with timeout 250 and interval 100 it runs at 300, 400
				// and so on.
				if (m_elapsed > m_timeout)
					timeout(); // the timeout action specifies the activity
			}
		}
	}

	// time exceeded
	public void timeout() {
		m_timeoutAction.timeoutAction(this);
	}
}
