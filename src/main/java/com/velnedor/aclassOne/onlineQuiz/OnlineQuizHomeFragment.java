/*
 * Shows the online-quiz home page and counts up the time since the hosting activity was created,
 * writing it as hours:minutes:seconds into a text view once per second. onActivityCreated records
 * the start time and posts the first tick. onResume reports the page trace and title to the
 * hosting activity and restarts the tick. onPause stops the tick and restores the home logo. The
 * updateTimer runnable reposts itself on the same Handler, so it keeps running until onPause
 * removes it.
 */
package com.velnedor.aclassOne.onlineQuiz;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.utils.CommonLogger;

public class OnlineQuizHomeFragment extends Fragment implements
		AClassOneFragmentTraceInterface
{
	/**
	 * Set by casting the activity in onActivityCreated. onResume and onPause call it, so the host
	 * activity must implement AClassOneClient.
	 */
	private AClassOneClient mainActivity = null;
	private Handler handler = new Handler();
	/**
	 * Set once per activity creation. Resuming does not reset it, so the shown time includes time
	 * spent paused.
	 */
	private Long startTime;
	private boolean isDebugMode = false;

	public void setDebugMode(boolean isDebugMode)
	{
		this.isDebugMode = isDebugMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonLogger.log(getClass().getSimpleName(),
				"Online quiz home page is created!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.online_quiz_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mainActivity = (AClassOneClient) getActivity();
		initializeTimer();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mainActivity.setCurrentFragmentTrace("ONLINE_QUIZ_HOME_FRAGMENT");
		if (isDebugMode == true)
		{
			CommonLogger.log(getClass().getSimpleName(),
					"Online quiz home page is resumed!");
		}
		mainActivity.showPageTitle(R.string.assessment_quiz);
		// Removing before posting keeps only one pending tick, even though initializeTimer has
		// already posted one just before the first resume.
		handler.removeCallbacks(updateTimer);
		handler.postDelayed(updateTimer, 1000);
	}

	@Override
	public void onPause()
	{
		if (isDebugMode == true)
		{
			CommonLogger.log(getClass().getSimpleName(),
					"Online quiz home page is paused!");
		}
		mainActivity.showHomeLogo();
		if (handler != null)
			handler.removeCallbacks(updateTimer);
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (isDebugMode == true)
		{
			CommonLogger.log(getClass().getSimpleName(),
					"Online quiz home page is destroy!");
		}
		super.onDestroy();
	}

	private void initializeTimer()
	{
		startTime = System.currentTimeMillis();
		handler.removeCallbacks(updateTimer);
		handler.postDelayed(updateTimer, 1000);
	}

	private Runnable updateTimer = new Runnable()
	{
		public void run()
		{
			TextView remainTime = (TextView) getView().findViewById(
					R.id.online_quiz_home_remainTime);
			// 算取經過時間
			Long spentTime = System.currentTimeMillis() - startTime;

			// 算出經過時、分、秒

			Long hours = spentTime / 1000 / 3600;
			// Worked example: 3,725,000 ms is 3725 s, giving hours 1, minutes 2 and seconds 5.
			// Minutes are not zero-padded, so this shows as 1:2:05.
			Long minius = spentTime / 1000 / 60 % 60;
			Long seconds = spentTime / 1000 % 60;

			if (seconds >= 10)
			{
				remainTime.setText(hours + ":" + minius + ":" + seconds);
			}
			else if (seconds < 10)
			{
				remainTime.setText(hours + ":" + minius + ":0" + seconds);
			}
			else if (seconds == 0)
			{
				remainTime.setText(minius + ":" + "00");
			}
			// Reposting from inside run is what makes the tick repeat. Each tick reads getView(),
			// and the removal in onPause stops the ticks before the view is torn down.
			handler.postDelayed(this, 1000);
		}
	};
}
