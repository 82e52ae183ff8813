package com.bridevik.imagegalleries.picasa;

/**
 * Thrown when any communication problem occurs.
 * 
 * 
 */
public class PicasaCommunicationException extends RuntimeException {

	public PicasaCommunicationException() {
	}

	/**
	 * Unchecked; it wraps the original cause.
	 */
	public PicasaCommunicationException(Throwable e) {
		super(e);
	}
}
