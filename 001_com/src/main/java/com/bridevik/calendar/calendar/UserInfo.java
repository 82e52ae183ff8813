/*
 * Keeps one calendar's user CalendarEvent objects in a Vector and offers lookups by date, deep
 * copies and two ways to persist them. The binary Save writes the event count followed by each
 * event, and Read expects that same layout for every file version. The settings translator
 * kTranslator stores the events under consecutive keys userEvent0, userEvent1 and so on. The image
 * and file-location methods delegate to each event in list order.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.Blob;
import com.bridevik.calendar.util.CalDataInputStream;
import com.bridevik.calendar.util.CalDataOutputStream;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

public class UserInfo implements Cloneable {
    
    /**
     * Holds only CalendarEvent elements. After CleanUp it is null, so no other method may be
     * called on this object afterwards.
     */
    Vector fUserEvents;


        public UserInfo(){
            fUserEvents = new Vector(10, 5);
        }
        
        /**
         * Makes a deep copy: CloneUserEvents copies each event through GetCopy, and
         * ReplaceUserEvents installs that new Vector in place of the clone's own empty one.
         */
        public Object doClone(){
            UserInfo itsClone = new  UserInfo();
            itsClone.ReplaceUserEvents(this.CloneUserEvents());
       		return itsClone;
        }
        
        public void CleanUp()
        {
            fUserEvents.removeAllElements();
            fUserEvents = null;
        }
        
        public void CleanUpImages() {
            for (int i=0; i<fUserEvents.size(); i++) {
                CalendarEvent event = (CalendarEvent)fUserEvents.elementAt(i);
                event.GetBlob();
            }
        }
        
        /**
         * encode writes events under keys userEvent0 to userEventN-1, and decode reads consecutive
         * keys until the first one that is missing. Example: a map holding userEvent0, userEvent1
         * and userEvent3 decodes to two events. A null list encodes as an empty map, which decodes
         * to an empty list.
         */
        public static MySettingsTranslator kTranslator = new MySettingsTranslator() {
            public String getSignature()        			 { return "UserInfo";	}
    		public boolean canEncode( Object o )	{ return o instanceof UserInfo; 	}
    		public Map encode( Object o ){
    			MyMap props = new MyMap();
       			UserInfo info = (UserInfo) o;
    			if( info.fUserEvents != null ) {
                    for( int i = 0; i < info.fUserEvents.size(); i++ ) {
        				props.put( "userEvent" + i, (CalendarEvent)info.fUserEvents.elementAt( i ) );
                    }
                }
    			return props;
    		}
    		public Object decode( MyMap map )
    		{
    			UserInfo info = new UserInfo();
                info.fUserEvents.removeAllElements();
                int index = 0;
    			CalendarEvent userEvent = (CalendarEvent)map.get( "userEvent" + index++ );
    			while( userEvent != null ) {
        			info.fUserEvents.addElement( userEvent );
        			userEvent = (CalendarEvent)map.get( "userEvent" + index++ );
                }
    			return info;
    		}
    	};
    	
    	public void verifyFileLocations(Map<File, File> map) {
            for( int i = 0; i < fUserEvents.size(); i++ ) {
                ((CalendarEvent)fUserEvents.elementAt( i )).verifyFileLocations( map  );
            }
    	}

    public Vector getImageList()
    {
        Vector imageList = new Vector();
        getImageList(imageList);
        return imageList;
    }
    
    /**
     * Appends to the caller's Vector, so the same list can gather images from several sources; the
     * overload above starts with a fresh Vector.
     */
    public void getImageList(Vector fileList)
    {
        for( int i = 0; i < fUserEvents.size(); i++ )
        	((CalendarEvent)fUserEvents.elementAt( i )).getImageList(fileList);
    }
    
    /**
     * Does nothing at all when fileMap is null.
     */
    public void postRead(Map fileMap, DrawingPane canvas)
    {
        if (fileMap != null)
        {
            for( int i = 0; i < fUserEvents.size(); i++ )
        	((CalendarEvent)fUserEvents.elementAt( i )).postRead( fileMap, canvas );
        }
    }
    
        /**
         * Writes the count first so Read knows how many events follow.
         */
        public void Save(CalDataOutputStream stream) throws IOException
        {
            stream.writeInt(fUserEvents.size());
            for (int i=0; i<fUserEvents.size(); i++)
                ((CalendarEvent)fUserEvents.elementAt(i)).Save(stream);
        }

    /**
     * Reads with any exception logged instead of thrown.
     */
    public void RecoverFile(CalDataInputStream stream, int version)
    {
        
        try
        {
            this.Read(stream, version);
        }
        catch(Exception e)
        {
            Debug.debug(e);
        }
        
    }

        /**
         * Clears the list first, and every version goes through one shared path. An event is added
         * only after its own Read returns. If reading fails partway, the events read so far stay
         * in the list, the rest are lost, and the exception is logged.
         */
        public void Read(CalDataInputStream stream, int version)
        {
            CalendarEvent ce;
            fUserEvents.removeAllElements();
            try
            {
            switch(version)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                default:
                    int listSize = stream.readInt();
                    for (int i=0; i<listSize; i++)
                    {
                    	ce = new CalendarEvent();
                    	ce.Read(stream, version);
                        fUserEvents.addElement(ce);
                    }
                    break;
            }
            }
            catch(Exception e)
            {
            	Debug.debug(e);
            }
        }

        public void InsertEvent(CalendarEvent event)
        {
            fUserEvents.addElement(event);
        }

        public void InsertEvent(int day, int month, int year, String desc)
        {
            fUserEvents.addElement(new CalendarEvent(year, month, day, desc));
        }

        public Vector CloneUserEvents()
        {
            Vector cEvents = new Vector(10, 5);
            for (int i=0; i<fUserEvents.size(); i++)
                cEvents.addElement(((CalendarEvent)fUserEvents.elementAt(i)).GetCopy());
            return cEvents;
        }

    
    /**
     * Replaces oldEvent at its position, found with indexOf and therefore equals, or appends
     * newEvent when oldEvent is null or not in the list.
     */
    public void ReplaceOrInsertUserEvent(CalendarEvent newEvent, CalendarEvent oldEvent)
    {
        int loc = -1;
        if (oldEvent != null)
        	loc = fUserEvents.indexOf(oldEvent);
    	
        if (loc >= 0)
        	fUserEvents.setElementAt(newEvent,loc);
        else
        	fUserEvents.add(newEvent);
    }
    
    /**
     * Takes newEvents as the live list. The previous Vector is emptied first, so any outside
     * reference to it then sees no events.
     */
    public void ReplaceUserEvents(Vector newEvents)
        {
            fUserEvents.removeAllElements();
            fUserEvents = newEvents;
        }

        public Vector GetDayEvents(int day, int month, int year)
        {
            return GetDayEvents(day, month, year, false);
        }

        /**
         * Returns the visible events on the given date, in list order. The else below belongs to
         * if (doClone). With cloning on, an event whose doClone throws is logged and left out of
         * the result.
         */
        public Vector GetDayEvents(int day, int month, int year, boolean doClone)
        {
            int events = fUserEvents.size();
            Vector ev = new Vector(5, 5);
            CalendarEvent event;
            for (int i=0; i<events; i++)
            {
                event = (CalendarEvent)fUserEvents.elementAt(i);
                // filter out events that are not visible and filter events by day
                if (event.TheSame(day, month, year) && event.isVisible())
                    if (doClone)
                        try
                        {
                            ev.addElement(event.doClone());
                        }
                        catch(Exception e)
                        {
                            Debug.debug(e);
                        }
                    else
                        ev.addElement(event);
            }

            return ev;
        }
        
        /**
         * Returns the blob of the first visible event on the date that has one, or null if there
         * is no such event.
         */
        public Blob GetEventBlob(int day, int month, int year)
        {
            int events = fUserEvents.size();
            CalendarEvent event;
            for (int i=0; i<events; i++)
            {
                event = (CalendarEvent)fUserEvents.elementAt(i);
                // filter out events that are not visible and filter events by day
                if (event.TheSame(day, month, year) && event.isVisible())
                {
                    Blob b = event.GetBlob();
                    if (b != null) return b;
                }
            }

            return null;
        }

}
