package com.bridevik.swing.progress;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.platformui.BaseUI;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Encapsulates a progress indicator that can process steps
 */
public class LoadingprogressIndicator
{		
	/**
	 * Shared by every indicator so they all animate in step; the timer advances it once per tick.
	 */
	static int globalStep = 0;

	/**
	 * Busy flag
	 */
	boolean busy = false;
	
	/**
	 * Encapsulates painting of progress indicator
	 */
	ProgressPainter progressPainter = null;
			
	/**
	 * The animation timer shared by all progress indicators; it is started by the first registered task
	 */
	static MultiTragetTimer myTimer = new MultiTragetTimer();
	
	
	
	
	public void clean() {
		
		
	}
	
	/**
	 * Gets the busy flag
	 * @return
	 */
	public boolean isBusy()
	{
		return busy;
	}
	
	/**
	 * Gets the progress painter
	 * @return
	 */
	private ProgressPainter getProgressPainter()
	{
		return progressPainter;
	}
	
	/**
	 * Paints progress indicator
	 * @param g - the graphics of the component
	 * @param x - x of progress
	 * @param y - y of progress
	 * @param width - width of progress
	 * @param height - height of progress
	 */
	public void paintProgressr(Graphics2D g, int x, int y, int width, int height)
	{
		if(progressPainter != null)
		{
			// Painters read the shared step just before painting, so all busy indicators show the
			// same frame.
			progressPainter.setStep(globalStep);
			progressPainter.paintProgressr(g, x, y, width, height);
		}
	}
	
	/**
	 * Set the component as busy; the whole component will be updated
	 * @param isBusy - true to start animating, false to stop
	 * @param component - component that will be updated if it is visible
	 */
	public void setBusy(boolean isBusy, JComponent component)
	{
		setBusy(isBusy, component, null, false);
	}

	/**
	 * Set the component as busy and the rect that will be updated
	 * @param isBusy - true to start animating, false to stop
	 * @param component - component that will be updated if it is visible
	 * @param r - the rect that will be updated if it is visible on the component 
	 * @param listElement - if true the component is updated only once
	 */
	public void setBusy(boolean isBusy, JComponent component, Rectangle r, boolean listElement)
	{
		busy = isBusy;
		if(myTimer != null)
		{
			if(isBusy)
			{
				// Only the first call while busy takes a painter and registers a task, or a later call
				// once a repeating task was pruned while hidden; later calls keep the existing task
				// even if the component or rect differ.
				if(progressPainter == null || (!listElement && myTimer.getTask(this) == null))
				{
					progressPainter = BaseUI.getInstance().getProgressPainter(); 
					// List elements start at 0 and other components at -1; what the value means is
					// up to the painter.
					progressPainter.setStartTime(listElement ? 0 : -1 );
					// A list element's task does not repeat, so it is repainted once and then
					// dropped from the timer.
					myTimer.registerTask(this, new TimerUpdateTask(component, r, !listElement));
				}
			}
			else
			{
				myTimer.removeTask(this);
				// With no painter, paintProgressr draws nothing until setBusy(true) runs again.
				progressPainter = null;
			}
		}
	}
	
	
	/**
	 * Internal timer class improves efficiency by single thread animating the state of multiple progress indicators
	 */
	private static class MultiTragetTimer
	{
		/**
		 * The Utility timer
		 */
		Timer timer = null;
		
		/**
		 * List of items to animate
		 */
		HashMap <LoadingprogressIndicator, TimerUpdateTask> tasks = new HashMap  <LoadingprogressIndicator, TimerUpdateTask>();
		
		public MultiTragetTimer(){
			
		}
		
		public void clean() {
			endTimer();
		}
		
		/**
		 *  Registers a new task to animate
		 */
		public void registerTask(LoadingprogressIndicator progressPainter, TimerUpdateTask tsask)
		{
			synchronized(tasks)
			{
				if(!tasks.containsKey(progressPainter))
				{
					tasks.put(progressPainter,tsask);
				}
			}
			// Called on every registration; startTimer creates the timer only when none is
			// running.
			startTimer();
		}

		/**
		 *  Removes a task fromanimation list
		 */
		public void removeTask(LoadingprogressIndicator progressPainter)
		{
			if(tasks.size() > 0)
			{
				synchronized(tasks)
				{
					tasks.remove(progressPainter);
				}
			}
		}
		
		/**
		 * Cleans Tasks not visible from animation list
		 */
		public void cleanTaskList()
		{
			if(tasks != null && tasks.size() > 0)
			{
				synchronized(tasks)
				{
					Set <LoadingprogressIndicator> keys = tasks.keySet();
					Iterator  <LoadingprogressIndicator> it = keys.iterator();
					// Invisible keys are collected first and removed after the loop, because
					// removing from the map while iterating its keySet throws
					// ConcurrentModificationException.
					ArrayList<LoadingprogressIndicator> currentTaskList = new ArrayList<LoadingprogressIndicator>();
					while(it.hasNext()) 
					{
						try
						{
							LoadingprogressIndicator key = it.next();
							TimerUpdateTask task = tasks.get(key);
							// A failure on one task is logged and the remaining tasks are still
							// checked.
							if(!task.isVisible())
							{
								currentTaskList.add(key);
							}
						}
						catch (Exception e)
						{
							Debug.debug("Non fatal: " + e.getMessage());
						}
					}
					
					for (int i = 0; i < currentTaskList.size(); i++)
					{
						tasks.remove(currentTaskList.get(i));
					}
				}
			}
		}
		
		/**
		 * Gets a task from animation list
		 */
		public TimerUpdateTask getTask(LoadingprogressIndicator progressPainter)
		{
			TimerUpdateTask result = null;
			synchronized(tasks)
			{
				result = tasks.get(progressPainter);
			}
			return result;
		}
		
		
		/**
		 * Starts the timer thred and cleans tasks that are no longer on the screen on every tick
		 */
		synchronized private void startTimer()
		{
			if(timer == null)
			{
				// Fires every 250 ms, four ticks a second, on the Swing event thread.
				timer = new Timer(250, new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Hidden tasks are pruned first; once none remain, the timer is stopped
						// and discarded, so the next registerTask creates a new one.
						cleanTaskList();
						if(tasks.size() == 0)
						{
							endTimer();
						}
						else
						{
							Set <LoadingprogressIndicator> keys = tasks.keySet();
							Iterator  <LoadingprogressIndicator> it = keys.iterator();
							// Keys are copied so that removeTask inside the loop cannot break the
							// iteration.
							ArrayList<LoadingprogressIndicator> currentTaskList = new ArrayList<LoadingprogressIndicator>();
							while(it.hasNext()) {
								currentTaskList.add(it.next());
							}
	
							Iterator  <LoadingprogressIndicator> taskIT = currentTaskList.iterator();
							//Increment Global counter using the first progressPainter
							if(currentTaskList.size() > 0) {
								// HashMap order is undefined, so "first" can be any registered
								// indicator; its painter decides the next shared step.
								globalStep = currentTaskList.get(0).getProgressPainter().getNextStep(globalStep);
							}
							while(taskIT.hasNext()) 
							{
								LoadingprogressIndicator key = taskIT.next();
								TimerUpdateTask task = tasks.get(key);
								task.doUpdate();
								// Non-repeating tasks are removed right after their single update.
								if(!task.doesRepeate())
								{
									removeTask(key);
								}
							}
						}
					}
				});
				timer.setRepeats(true);
				timer.start();
			}
		}
		
		/**
		 * Ends the timers
		 */
		private void endTimer()
		{
			if(timer != null){
				timer.stop();
				timer = null;
			}
			// Stopping also drops every registered task, so clean() unregisters all indicators at
			// once.
			if(tasks != null)
			{
				tasks.clear();
			}
		}
		
		
	}
	
	/**
	 * Class that updates a component repeateadly as long as its rectangle is visable
	 */
	private static  class TimerUpdateTask
	{
		/**
		 * Component to update
		 */
		JComponent component = null;
		
		/**
		 * Rectangle to update
		 */
		Rectangle rect = null;
	
		boolean doRepeat = false;
		
		/**
		 * Constructor
		 * @param comp - component to be updated
		 * @param r - rectangle of component to be updated
		 */
		public TimerUpdateTask(JComponent comp, Rectangle r, boolean repeats)
		{
			component = comp;
			rect = r;
			doRepeat = repeats;
		}
		
		/**
		 * Is component visible; without a rectangle the whole component counts
		 * @return true if is visible
		 */
		public boolean isVisible()
		{
			// Without a component the task never counts as visible and is pruned on the next tick.
			if(component != null){
				Rectangle r  = component.getVisibleRect();
				// With no rect, any visible area counts; otherwise the rect, in component
				// coordinates, must overlap the visible area.
				return component.isVisible() && r != null && (rect == null ? !r.isEmpty() : r.intersects(rect));
			}
			return false;
		}
		
		public boolean doesRepeate()
		{
			return doRepeat;
		}
		
		/**
		 * Updates a component iff is visible
		 */
		public void doUpdate()
		{
			if(isVisible())
			{
				// Repaint is queued rather than run inline; repaint(100) lets Swing merge requests
				// made within 100 ms.
				SwingTools.safeInvokeLater(new Runnable(){
					public void run() {
						if(rect == null) 
							component.repaint(100);
						else 
							component.repaint(100, rect.x, rect.y, rect.width, rect.height);
					}
				});
			}
		}
	}
}
