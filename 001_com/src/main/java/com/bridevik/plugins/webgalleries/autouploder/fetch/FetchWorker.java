/*
 * Repeatedly requests the configured fetch URL in the background: start creates a worker whose run
 * schedules a repeating task on a new Timer, and each run of that task calls
 * fetchGalleryFromDrive.
 */
package com.bridevik.plugins.webgalleries.autouploder.fetch;

import com.bridevik.plugins.webgalleries.autouploder.AutoGaleryCreation;
import com.bridevik.plugins.webgalleries.autouploder.create.AutoCreateGalleriesHTTPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FetchWorker {


	private FetchWorker() {
	}

	
	public static void start() {
		FetchWorker worker = new FetchWorker();
		worker.run();
	}
	/**
	 * Inner task with its own HTTP helper, kept for the timer's lifetime.
	 */
	class DriveFetchTimerTask extends TimerTask {
		AutoCreateGalleriesHTTPUtils http = new AutoCreateGalleriesHTTPUtils();

		public DriveFetchTimerTask() {
			super();
		}

		public void run() {

			http.fetchGalleryFromDrive();
		}
	}
	
	protected void run() {
		Timer timer = new Timer();
		// The first delay and the period are both the "interval" setting times 1000, so 60000 ms
		// by default. At fixed rate, late runs catch up, and the default Timer thread is not a
		// daemon.
		timer.scheduleAtFixedRate(new DriveFetchTimerTask(), 1000 *AutoGaleryCreation.getprefrences().getInteger("interval",60),1000 *AutoGaleryCreation.getprefrences().getInteger("interval",60));
	}
}
