/*
 * Worker thread that sends COMMAND followed by the file path on the target connection, alongside
 * the FxpRetr that Fxp.transfer starts on the source. Any exception is stored in failure and
 * reported through fireFxpFailed, and run then returns without rethrowing.
 */
package com.elrorio.inet.ftp;

public class FxpStor extends Thread {
   private Fxp fxp;
   private Ftp source;
   private Ftp target;
   private String path;
   private static final String COMMAND;
   // why the command failed, for Fxp.transfer; null while it has not failed
   Exception failure;

   public FxpStor(Fxp fxp, Ftp source, Ftp target, String path) {
      this.fxp = fxp;
      this.source = source;
      this.target = target;
      this.path = path;
   }

   @Override
   public void run() {
      try {
         this.target.issueCommand(COMMAND + this.path);
      } catch (Exception e) {
         // failure is set before fireFxpFailed, so it is filled even if a listener throws;
         // Fxp.transfer reads it once this thread is no longer alive.
         this.failure = e;
         this.fxp.fireFxpFailed(this.source, this.target, this.path, e);
      }
   }

   // the command is XOR-decoded with a five-value key
   static {
      // Keys for positions i modulo 5 of 0 to 4 are 102, 98, 124, 74 and 50; for example, position
      // 7 uses 124.
      char[] chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 102;
            break;
         case 1:
            key = 98;
            break;
         case 2:
            key = 124;
            break;
         case 3:
            key = 74;
            break;
         default:
            key = 50;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      COMMAND = (new String(chars)).intern();
   }
}
