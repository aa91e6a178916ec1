/*
 * Runs a subclass's timerJob once on a java.util.Timer thread after a delay, 30000 ms by default.
 * Each instance owns one Timer and one TimerTask, so only one setTimer call can succeed; any later
 * call throws IllegalStateException.
 */
package com.velnedor.timer;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseTimerHandler {

	public static final int DEFAULT_TIMEOUT = 30000;
	
	private Timer timer = new Timer();

	private TimerTask timerTask = new TimerTask(){
		@Override
        public void run() {
    		timerJob();			
		}
    };
	
    public void setTimer(){
    	timer.schedule(timerTask, DEFAULT_TIMEOUT);
    }
    
    public void setTimer(long timeout){
    	timer.schedule(timerTask, timeout);
    }
    
    public void cancelTimer(){
    	timer.cancel();
    }
	
    abstract protected void timerJob();
}
