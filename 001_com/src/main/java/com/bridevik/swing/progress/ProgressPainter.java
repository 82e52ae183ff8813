package com.bridevik.swing.progress;

import java.awt.Graphics2D;

/**
 * Abstract class for progress paintering
 */
public abstract class ProgressPainter
{
	/**
	 * Paint Progres
	 * @param g - graphics
	 * @param x - x of indicator
	 * @param y - y of indicator
	 * @param width - width of indicator
	 * @param height - hight of indicator
	 */
	public abstract void paintProgressr(Graphics2D g, int x, int y, int width, int height);
	
	/**
	 * No-op by default; subclasses override it to use the start value.
	 */
	public void setStartTime(long time)
	{
		
	}
	
	/**
	 * Sets the global step
	 * @param globalStep
	 */
	public void setStep(int globalStep)
	{
		
	}
	
		
	/**
	 * Gets the next progress step
	 * @return - the number of the step to follow
	 */
	public int getNextStep(int currentStep)
	{
		// Returns the step unchanged, so the shared step never moves unless a subclass overrides
		// this.
		return currentStep;
	}
}
