/*
 * Pools ImageReader wrappers keyed by a signature string that is compared case-insensitively.
 * getReader removes a matching pooled reader and returns it, or returns null when none matches.
 * releaseReader resets a reader and then either pools it or disposes it. Both methods lock on the
 * class, so one thread at a time touches the shared static list.
 */
package com.bridevik.imaging.adapter2;

import java.util.ArrayList;

import javax.imageio.ImageReader;

/**Simple cache class for ImageReaders. */
public abstract class ImageReaderCache
{
	static ArrayList<Reader> readers = new ArrayList<Reader>();
	
	public static synchronized Reader getReader(String signature)
	{
		for(int i=0; i<readers.size(); i++)
		{
			Reader reader = readers.get(i);
			if(reader.getSignature().equalsIgnoreCase(signature))
			{
				// Removing the reader gives the caller sole use of it until it is handed back
				// through releaseReader.
				readers.remove(reader);
				return reader;
			}
		}
		return null;
	}

	public static synchronized void releaseReader(Reader reader)
	{
		reader.getReader().reset();
		if(!reader.doCache)
		{
			reader.getReader().dispose();
		}
		else
		{
			// The per-signature cap is checked only when more than ten readers are pooled. In that
			// case, once six pooled readers share this signature, the returned reader is disposed
			// instead of added.
			if(readers.size() > 10)
			{
				int counter = 0;
				for(int i=0; i<readers.size(); i++)
				{
					if(readers.get(i).getSignature().equalsIgnoreCase(reader.getSignature()))
					{
						// too many cached readers with this signature already
						if(++counter > 5)
						{
							reader.getReader().dispose();
							return;
						}
					}
				}
			}
			readers.add(reader);
		}
	}
	 
	public static class Reader
	{
		ImageReader reader = null;
		String signature = "";
		boolean doCache = true;
		
		public Reader(ImageReader reader, String signature, boolean doCache)
		{
			this.reader = reader;
			this.signature = signature;
			this.doCache = doCache;
		}
		
		public String getSignature()
		{
			return signature;
		}
		
		public ImageReader getReader()
		{
			return reader;
		}
		public boolean doCache()
		{
			return doCache;
		}
	}
	 
}
