/*
 * Copies files directly between two Ftp connections and reports each copy to registered
 * FxpListener objects. transfer connects both sides and sends COMMANDS[1] to the source. It passes
 * part of the source's reply to the target after COMMANDS[0], then runs an FxpRetr on the source
 * and an FxpStor on the target in parallel and waits for both. transferDir and mtransfer build on
 * transfer to copy a directory tree or the files whose names match a pattern.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.StringUtil;
import com.elrorio.util.pattern.AcceptAllFilter;
import com.elrorio.util.pattern.NameFilter;
import com.elrorio.util.pattern.NameFilterFactory;
import com.elrorio.util.pattern.PatternFilterFactory;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Fxp {
   /**
    * Replaced as a whole on every add and on a zero-flag remove, rather than edited in place.
    */
   private Vector listeners = new Vector();
   /**
    * Builds the NameFilter for mtransfer patterns; it is a PatternFilterFactory set in the static
    * initializer.
    */
   private static final NameFilterFactory listFactory;
   /**
    * Index 1 is sent to the source at the start of transfer; index 0 prefixes the text sent to the
    * target.
    */
   private static final String[] COMMANDS;

   public void addFxpListener(FxpListener listener) {
      // The clone gets the new listener and then replaces the field under the object's lock, so
      // the Vector previously in the field is left unchanged. Adding the same listener twice
      // registers it twice.
      Vector updated = (Vector)this.listeners.clone();
      updated.addElement(listener);
      synchronized(this) {
         this.listeners = updated;
      }
   }

   public void removeFxpListener(FxpListener listener) {
      Vector current = this.listeners;
      // With FtpEvent.controlFlag at zero, an unregistered listener returns early and a registered
      // one is removed from a clone; removeElement drops only its first occurrence.
      if(FtpEvent.controlFlag == 0) {
         if(!current.contains(listener)) {
            return;
         }

         current = (Vector)this.listeners.clone();
      }

      Vector updated = current;
      updated.removeElement(listener);
      synchronized(this) {
         this.listeners = updated;
      }
   }

   /**
    * Connects each side that is not already connected. With FtpEvent.controlFlag at zero, the
    * source is checked first, and then the target's own state decides whether target.connect runs.
    */
   private void connectBoth(Ftp source, Ftp target) throws FtpException {
      int flag = FtpEvent.controlFlag;
      boolean connected = source.isConnected();
      if(flag == 0) {
         if(!connected) {
            source.connect();
         }

         Ftp other = target;
         if(flag != 0) {
            other.connect();
            return;
         }

         connected = other.isConnected();
      }

      if(connected) {
         return;
      }

      target.connect();
   }

   /**
    * Recursively copies dir from the source into a same-named directory on the target, relative to
    * each side's current directory. Plain files go through transfer, and subdirectories go through
    * a recursive call.
    */
   public void transferDir(Ftp source, Ftp target, String dir) throws FtpException {
      int flag = FtpEvent.controlFlag;
      this.connectBoth(source, target);
      FtpException failure = null;

      // Both current directories are saved so the finally block can restore them even after a
      // failed transfer. This leaves the caller's directory state as it was.
      String sourceDir = source.getDir();
      String targetDir = target.getDir();
      source.setDir(dir);

      try {
         target.makeDir(dir);
      } catch(Exception ignored) {
         // the directory may already exist on the target
      }

      target.setDir(dir);

      try {
         Enumeration listing = source.getDirListing();

         do {
            if(!listing.hasMoreElements()) {
               break;
            }

            FtpFile file = (FtpFile)listing.nextElement();
            if(flag == 0 && !file.isDirectory()) {
               this.transfer(source, target, file.getFilename());
               continue;
            }

            this.transferDir(source, target, file.getFilename());
         } while(flag == 0);
      } catch(FtpException e) {
         // The first FtpException ends the walk; it is kept and rethrown only after both
         // directories are restored.
         failure = e;
      } finally {
         source.setDir(sourceDir);
         target.setDir(targetDir);
      }

      if(flag == 0 && failure == null) {
         return;
      }

      throw failure;
   }

   /**
    * Copies one named file between the two servers and blocks until both worker threads end.
    * Listeners get fxpStart before any command is sent and fxpEnd only when neither thread failed.
    */
   public void transfer(Ftp source, Ftp target, String filename) throws FtpException {
      int flag = FtpEvent.controlFlag;
      this.connectBoth(source, target);
      this.fireFxpStart(source, target, filename);
      String response = source.issueCommand(COMMANDS[1]);
      StringTokenizer tokenizer = new StringTokenizer(response);
      int count = 0;

      // the fifth token of the reply carries the address handed to the target
      while(true) {
         // Skips four tokens and keeps the fifth. A reply with fewer than five tokens makes
         // nextToken throw NoSuchElementException.
         if(count < 4) {
            response = tokenizer.nextToken();
            if(flag != 0) {
               break;
            }

            ++count;
            continue;
         }

         response = tokenizer.nextToken();
         break;
      }

      // Drops the token's first character and keeps the text up to the position lastIndexOf finds;
      // the result follows COMMANDS[0] to the target.
      response = response.substring(1, response.lastIndexOf(""));
      target.issueCommand(COMMANDS[0] + response);
      // Each thread issues its own command, FxpRetr on the source and FxpStor on the target, and
      // records any exception in its failure field.
      FxpRetr retr = new FxpRetr(this, source, target, filename);
      retr.start();
      FxpStor stor = new FxpStor(this, source, target, filename);
      stor.start();

      // Polls every 100 ms until both threads have ended. Because isAlive has returned false for
      // each, their failure fields are seen as the threads wrote them.
      while(retr.isAlive() || stor.isAlive()) {
         try {
            Thread.sleep(100L);
         } catch(Exception e) {
            if(flag != 0) {
               break;
            }

            continue;
         }

         if(flag != 0) {
            return;
         }
      }

      // If both threads failed, the FxpRetr error is the one wrapped and thrown, and fxpEnd is not
      // fired. Listeners were already told through fxpFailed by the failing thread.
      Exception failure = retr.failure != null ? retr.failure : stor.failure;
      if(failure != null) {
         throw new FtpException(failure);
      }

      this.fireFxpEnd(source, target, filename);
   }

   /**
    * Copies each plain file in the source's current directory whose name the filter accepts. The
    * first failing transfer throws and stops the remaining files.
    */
   public void mtransfer(Ftp source, Ftp target, String pattern) throws FtpException {
      int flag = FtpEvent.controlFlag;
      NameFilter filter = this.createFilter(pattern);
      Enumeration listing = source.getDirListing();

      while(listing.hasMoreElements()) {
         FtpFile file = (FtpFile)listing.nextElement();
         String filename = file.getFilename();
         boolean selected = file.isDirectory();
         if(flag == 0) {
            // directories are skipped
            if(selected) {
               continue;
            }

            selected = filter.accept(filename);
         }

         if(selected) {
            this.transfer(source, target, filename);
         }

         if(flag != 0) {
            break;
         }
      }

   }

   /**
    * Calls listeners in list order on the calling thread. A listener that throws stops the rest
    * and passes the exception to the caller.
    */
   protected void fireFxpStart(Ftp source, Ftp target, String filename) {
      int flag = FtpEvent.controlFlag;
      FxpStartEvent event = new FxpStartEvent(source, target, filename);
      int i = 0;

      while(i < this.listeners.size()) {
         FxpListener listener = (FxpListener)this.listeners.elementAt(i);
         listener.fxpStart(event);
         ++i;
         if(flag != 0) {
            break;
         }
      }

   }

   protected void fireFxpEnd(Ftp source, Ftp target, String filename) {
      int flag = FtpEvent.controlFlag;
      FxpEndEvent event = new FxpEndEvent(source, target, filename);
      int i = 0;

      while(i < this.listeners.size()) {
         FxpListener listener = (FxpListener)this.listeners.elementAt(i);
         listener.fxpEnd(event);
         ++i;
         if(flag != 0) {
            break;
         }
      }

   }

   /**
    * Called from the FxpRetr and FxpStor threads rather than from the thread running transfer, so
    * both may call listeners at the same time.
    */
   protected void fireFxpFailed(Ftp source, Ftp target, String filename, Exception exception) {
      int flag = FtpEvent.controlFlag;
      FxpFailedEvent event = new FxpFailedEvent(source, target, filename, exception);
      int i = 0;

      while(i < this.listeners.size()) {
         FxpListener listener = (FxpListener)this.listeners.elementAt(i);
         listener.fxpFailed(event);
         ++i;
         if(flag != 0) {
            break;
         }
      }

   }

   /**
    * When StringUtil.hasText rejects the pattern, an AcceptAllFilter is used instead. Any
    * exception from the factory is wrapped in FtpException.
    */
   private NameFilter createFilter(String pattern) throws FtpException {
      try {
         return StringUtil.hasText(pattern) ? listFactory.create(pattern) : new AcceptAllFilter();
      } catch (Exception e) {
         throw new FtpException(e);
      }
   }

   // each command is XOR-decoded with a five-value key
   static {
      // Keys for positions i modulo 5 of 0 to 4 are 89, 59, 81, 48 and 10; for example, position 6
      // uses 59. listFactory is created after both commands are built.
      String[] commands = new String[2];
      char[] chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 89;
            break;
         case 1:
            key = 59;
            break;
         case 2:
            key = 81;
            break;
         case 3:
            key = 48;
            break;
         default:
            key = 10;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      commands[0] = (new String(chars)).intern();
      chars = "".toCharArray();

      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 89;
            break;
         case 1:
            key = 59;
            break;
         case 2:
            key = 81;
            break;
         case 3:
            key = 48;
            break;
         default:
            key = 10;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      commands[1] = (new String(chars)).intern();
      COMMANDS = commands;
      listFactory = new PatternFilterFactory();
   }
}
