/*
 * Streams a list of files one after another in the record format of FileInfoWriter, and reads such
 * a stream back into a folder. The constructor wraps every element of the given Vector, which must
 * hold File objects, as a FileInfoWriter. writeFiles writes them in list order, and readFiles
 * keeps reading records until the stream ends or a read fails. kTranslator stores the list under
 * the keys file0, file1 and so on.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class MultiFileWriter
{
    Vector fFileList = null;

    public MultiFileWriter(Vector v)
    {
        super();
        
        fFileList = new Vector(v.size());
            
        for(int i = 0; i < v.size(); i++)
        {
            fFileList.add(new FileInfoWriter((File)v.elementAt(i)));
        }
    }

    public Vector getFileList()
    {
        return fFileList;
    }
        
    public void writeFiles(DataOutputStream stream)
        throws Exception
    {
        for(int i = 0; i < fFileList.size(); i++)
        {
            ((FileInfoWriter)fFileList.elementAt(i)).writeFile(stream);
        }
    }
    
    /**
     * Maps each record's original absolute path to the file created for it, so a repeated path
     * keeps only the last file. An EOFException, including one raised partway through a record's
     * bytes, ends the loop quietly, while any other exception dumps a stack and returns the files
     * read so far.
     */
    public static Map readFiles(DataInputStream stream,
                                File destFolder)
        throws Exception
    {
        Map fileMap = new Hashtable();

        boolean eof = false;
        boolean err = false;

        while(!eof &&
              !err)
        {
            try
            {
                String absolutePath = stream.readUTF();
                long fileSize = stream.readLong();

                File imagFile = FileInfoWriter.readFile(stream,
                                                        fileSize,
                                                        absolutePath,
                                                        destFolder);
                
                fileMap.put(absolutePath, imagFile);
            }
            catch(final EOFException eofex)
            {
                eof = true;
            }
            catch(final Exception e)
            {
                err = true;
                Debug.dumpStack();
            }
        }

        return fileMap;
    }

    public static MySettingsTranslator kTranslator = 
    new MySettingsTranslator()
    {
        public String getSignature()
        {
            return "MultiFileWriter";
        }

        public boolean canEncode(Object o)
        {
            return (o instanceof MultiFileWriter);
        }

        public Map encode(Object o)
        {
            MyMap props = new MyMap();
            MultiFileWriter fileList = (MultiFileWriter)o;

            for(int i = 0; i < fileList.fFileList.size(); i++)
            {
                props.put("file" + i, fileList.fFileList.elementAt(i));
            }
            
            return props;
        }

        // Reads consecutive keys starting at file0 and stops at the first missing one, so a gap
        // drops every later entry.
        public Object decode(MyMap map)
        {
            Vector v = new Vector();

            int i = 0;
            Object obj = map.get("file" + i);
            while(obj != null)
            {
                v.add(obj);
                
                i++;
                obj = map.get("file" + i);
            }

            return new MultiFileWriter(v);
        }
    };
}
