/*
 * Detects when no traffic has arrived for too long. sendRecvTime records the last arrival, and the
 * thread launched by start checks it every five seconds. Once the gap exceeds keepAliveSecs plus
 * waitSecs, the thread calls the callback's keepAliveTimeout and stops. An exception also ends the
 * loop, after which start can launch a new thread.
 */
package org.eclipse.paho.client.mqttv3.internal;

public class CommsTimeoutChecker implements Runnable, TimeoutCallback{
	
	/**
	 * Compared with System.currentTimeMillis, so sendRecvTime must be given milliseconds; it
	 * starts at zero, so the first check times out unless a time is recorded before start.
	 */
	private volatile long  prevArrivedTime = 0;
	private long  currArrivedTime = 0;
	private TimeoutCallback callback;
	
	private volatile boolean checkRunning = false;
	private long keepAliveSecs = 70;
	private long waitSecs = 10;
	
	public CommsTimeoutChecker(long keepAliveSecs, long waitSecs)
	{
		this.keepAliveSecs = keepAliveSecs;
		this.waitSecs = waitSecs;
	}
	
	public void start()
	{
		if(!checkRunning){
			checkRunning = true;
			Thread checkTimeoutThread = new Thread(this,"CommsTimeoutChecker");
			checkTimeoutThread.start();
		}
	}

	@Override
	public void run() {
		while (checkRunning) {
			try {
				
				currArrivedTime = System.currentTimeMillis();
				
				// With the default 70 and 10 seconds the limit is (70 + 10) * 1000 = 80000 ms.
				if((currArrivedTime-prevArrivedTime) > ((keepAliveSecs+waitSecs) *1000)){
					System.out.println("(prevArrivedTime)::"+prevArrivedTime+ "(currArrivedTime)::" + currArrivedTime +" (timeout distance):: " +  (int)(currArrivedTime-prevArrivedTime));
					// The callback must be set before this point; if it is null, the exception is
					// caught below and the loop stops without notifying anyone.
					callback.keepAliveTimeout();
					checkRunning = false;
				}
				
				if (checkRunning) {
					// Scan again in 5 seconds
					Thread.sleep(5000);
				}
				

		    } catch(Exception e) {
		    	checkRunning = false;
		    	e.printStackTrace();
		    }
		}
	}
	

	@Override
	public void sendRecvTime(long sec) {
		prevArrivedTime = sec;
	}
	
	@Override
	public void keepAliveTimeout() {
	}
	
	public void setCallback(TimeoutCallback timeoutCallback)
	{
		this.callback = timeoutCallback;
	}
}
