/*
 * Shuts down the given BaseThread with REASON_STOP_BY_USER on the timer thread right after
 * construction.
 */
package com.velnedor.timer;

import com.velnedor.commonInterface.BaseThread;
import com.velnedor.commonInterface.BaseThreadInterface;

public class FakeTimerExecutor extends BaseTimerHandler implements BaseThreadInterface {

	private BaseThread thread = null;
	
	public FakeTimerExecutor(BaseThread thread){
		// Must come before setTimer(0), since the job may run before the constructor returns.
		this.thread = thread;
		setTimer(0);
	}
	
	@Override
	protected void timerJob() {
		thread.shutdown(REASON_STOP_BY_USER);

	}

}
