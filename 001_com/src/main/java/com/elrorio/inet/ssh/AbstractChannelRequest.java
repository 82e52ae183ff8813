/*
 * Holds the window size and packet size that a channel request starts with, each checked against a
 * lower bound of zero when the object is constructed.
 */
package com.elrorio.inet.ssh;

import com.elrorio.util.Assert;

abstract public class AbstractChannelRequest implements ChannelRequest{

	protected AbstractChannelRequest(long windowSize, int packetSize) {
		Assert.checkLowerBound(windowSize, 0L, strings[1]);
		this.windowSize = windowSize;
		Assert.checkLowerBound(packetSize, 0L, strings[0]);
		this.packetSize = packetSize;
	}

    protected AbstractChannelRequest() {
        // Defaults: 2*1024*1024 = 2097152 for the window and 32*1024 = 32768 for the packet size.
        this(2*1024*1024, 32*1024);
	}

	public long getWindowSize() {
		return windowSize;
	}

	public int getPacketSize() {
		return packetSize;
	}

	/**
	 * Protected and non-final, so subclasses can change these after construction without repeating
	 * the bound check.
	 */
	protected long windowSize;
	protected int packetSize;
    private static final String[] strings=new String[]{"".intern(),"".intern()};
}
