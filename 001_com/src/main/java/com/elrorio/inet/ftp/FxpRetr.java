/*
 * Worker thread that sends COMMAND followed by the file path on the source connection; it is one
 * of the two threads Fxp.transfer starts. Any exception is stored in failure and reported through
 * fireFxpFailed, and run then returns without rethrowing.
 */
package com.elrorio.inet.ftp;

public class FxpRetr extends Thread {
   private Fxp fxp;
   private Ftp source;
   private Ftp target;
   private String path;
   private static final String COMMAND;
   // why the command failed, for Fxp.transfer; null while it has not failed
   Exception failure;

   public FxpRetr(Fxp fxp, Ftp source, Ftp target, String path) {
      this.fxp = fxp;
      this.source = source;
      this.target = target;
      this.path = path;
   }

   @Override
   public void run() {
      try {
         this.source.issueCommand(COMMAND + this.path);
      } catch (Exception e) {
         // failure is set before fireFxpFailed, so it is filled even if a listener throws;
         // Fxp.transfer reads it once this thread is no longer alive.
         this.failure = e;
         this.fxp.fireFxpFailed(this.source, this.target, this.path, e);
      }
   }

   // the command is XOR-decoded with a five-value key
   static {
      // Keys for positions i modulo 5 of 0 to 4 are 122, 89, 101, 80 and 107; for example,
      // position 8 uses 80.
      char[] chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 89;
            break;
         case 2:
            key = 101;
            break;
         case 3:
            key = 80;
            break;
         default:
            key = 107;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      COMMAND = (new String(chars)).intern();
   }
}
