/*
 * Moves files through a data stream as records made of a UTF path string, a long byte count and
 * that many raw bytes. writeFile emits one record for this file. The static readFile consumes the
 * byte part of a record into a new file inside a destination folder, picking a free name so that
 * existing files are never overwritten. Both sides copy in chunks of kBufSize bytes. kTranslator
 * lets the settings storage save an instance as its path, name and length, and rebuild it from the
 * path.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.DebugFile;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

public class FileInfoWriter
    extends DebugFile
{
    // buffer size used when copying file contents
    private static final int kBufSize = 0x20000;

    public FileInfoWriter(File file)
    {
        super(file.getParentFile(), file.getName());
    }

    public static File readFile(DataInputStream stream,
                                long fileSize,
                                String absolutePath,
                                File destFolder)
        throws Exception
    {
        byte []buf = new byte[kBufSize];
        
        FileInfoWriter theFile = null;

        String originalName = new File(absolutePath).getName();

        // Only the final name component is kept, and on a clash a counter prefix is tried, so with
        // photo.jpg present the file becomes 1_photo.jpg, then 2_photo.jpg.
        File newFile = new File(destFolder, originalName);
        int index = 1;
        while(newFile.exists())
        {
            newFile = new File(destFolder, "" + index++ + "_" + originalName);
        }
        newFile.createNewFile();

        theFile = new FileInfoWriter(newFile);

        FileOutputStream outputStream = new FileOutputStream(theFile);
        DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(outputStream, kBufSize));

        int readSize;
        try
        {
            // Copies exactly fileSize bytes in chunks of at most kBufSize, so 300000 bytes arrive
            // as 131072, 131072 and 37856; readFully throws EOFException if the stream ends first.
            for(long readLeft = fileSize; readLeft > 0; readLeft -= readSize)
            {
                readSize = (int)Math.min(readLeft, (long)kBufSize);
                stream.readFully(buf, 0, readSize);
                dataOutputStream.write(buf, 0, readSize);
            }
        }
        catch(Exception e)
        {
            // On any failure the partial output is closed and removed before the exception goes
            // back to the caller.
            try { dataOutputStream.close(); } catch(Exception ignored) {}
            theFile.delete();
            throw e;
        }
        
        dataOutputStream.flush();
        dataOutputStream.close();

        outputStream.close();

        return theFile;
    }
    
    public void writeFile(DataOutputStream stream)
        throws Exception
    {
        // A missing or unreadable file writes nothing at all, so the stream gets no record for it.
        if(!exists() ||
           !canRead())
        {
            return;
        }

        stream.writeUTF(getAbsolutePath());
        long fileSize = length();
        stream.writeLong(fileSize);
        appendFile(stream, this, fileSize);
    }

    /**
     * Writes exactly expectedSize bytes taken from the file, so the reader, which trusts the
     * announced length, stays aligned with the next record.
     */
    private static void appendFile(DataOutputStream out, File file, long expectedSize)
        throws Exception
    {
        byte[] data = new byte[kBufSize];
        long writen = 0;
        DataInputStream in = null;

        try {
            in = new DataInputStream (new FileInputStream (file));

            while (writen < expectedSize) {
                int writeSize = in.read (data, 0, (int)Math.min((long)kBufSize, expectedSize - writen));
                out.write(data, 0, writeSize);
                
                writen += writeSize;
            }
        } 
        catch(Exception e)
        {
            // pad the remainder so the stream keeps the announced size
            while(writen < expectedSize)
            {
                int writeSize = Math.min(kBufSize, (int)(expectedSize - writen));
                out.write(data, 0, writeSize);
                writen += writeSize;
            }
        }
        finally
        {
            if(in != null)
            {
                try { in.close(); } catch(Exception ignored) {}
            }
        }
    }

    /**
     * Persists the file as path, name and length; decode rebuilds it from the stored path alone.
     */
    public static MySettingsTranslator kTranslator = 
    new MySettingsTranslator()
    {
        public String getSignature()
        {
            return "FileIndoWriter";
        }

        public boolean canEncode(Object o)
        {
            return (o instanceof FileInfoWriter);
        }

        public Map encode(Object o)
        {
            MyMap props = new MyMap();
            FileInfoWriter fileInfo = (FileInfoWriter)o;
            
            props.put("fileAbsolutePath", fileInfo.getAbsolutePath());
            props.put("fileName", fileInfo.getName());
            props.put("fileLength", fileInfo.length());

            return props;
        }

        public Object decode(MyMap map)
        {
            String fileAbsolutePath = map.get("fileAbsolutePath", "");
            FileInfoWriter fileInfo = new FileInfoWriter(new DebugFile(fileAbsolutePath));

            return fileInfo;
        }
    };
}
