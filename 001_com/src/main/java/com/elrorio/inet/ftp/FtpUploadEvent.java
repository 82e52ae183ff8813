/*
 * Immutable record of one uploaded file: its name, remote path, local path, size and time, all set
 * once by the constructor and read through getters. accept hands the event to a listener's upload
 * method, and toString builds a one-line summary from the four LABELS pieces and the field values.
 */
package com.elrorio.inet.ftp;

public class FtpUploadEvent extends FtpEvent {
   private final String filename;
   private final String path;
   private final String localPath;
   private final long size;
   private final long time;
   /**
    * Four text pieces used only by toString, filled once in the static initializer.
    */
   private static final String[] LABELS;

   public FtpUploadEvent(Object source, String filename, String path, String localPath, long size, long time) {
      super(source);
      this.filename = filename;
      this.path = path;
      this.localPath = localPath;
      this.size = size;
      this.time = time;
   }

   public String getFilename() {
      return this.filename;
   }

   public String getPath() {
      return this.path;
   }

   public String getLocalPath() {
      return this.localPath;
   }

   public long getSize() {
      return this.size;
   }

   public long getTime() {
      return this.time;
   }

   /**
    * With FtpEvent.controlFlag at zero, a null listener is skipped; otherwise the listener's
    * upload method receives this event.
    */
   @Override
   public void accept(FtpListener listener) {
      int flag = FtpEvent.controlFlag;
      if(flag != 0 || listener != null) {
         listener.upload(this);
      }

   }

   /**
    * Output order is label 2, filename, label 1, size, label 3, time, label 0, path; the local
    * path is left out.
    */
   @Override
   public String toString() {
      return LABELS[2] + this.filename + LABELS[1] + this.size + LABELS[3] + this.time + LABELS[0] + this.path;
   }

   // each label is XOR-decoded with a five-value key
   static {
      // All four labels are built the same way. Position i of the char array takes its key from i
      // modulo 5, so positions 0 and 5 both use 118, and position 7 (7 % 5 = 2) uses 86.
      String[] labels = new String[4];
      char[] chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 118;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 86;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 122;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      // Interning lets equal label text share one String instance.
      labels[0] = (new String(chars)).intern();
      chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 118;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 86;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 122;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      labels[1] = (new String(chars)).intern();
      chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 118;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 86;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 122;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      labels[2] = (new String(chars)).intern();
      chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 118;
            break;
         case 1:
            key = 35;
            break;
         case 2:
            key = 86;
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 122;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      labels[3] = (new String(chars)).intern();
      // LABELS is assigned only after all four entries are built.
      LABELS = labels;
   }
}
