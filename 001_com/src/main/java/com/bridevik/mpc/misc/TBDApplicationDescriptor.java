/*
 * Supplies fixed placeholder answers for an application descriptor: ID and name are both "tbd",
 * the message bundle is "messages", and there is no preferences file.
 */
package com.bridevik.mpc.misc;

import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

/**
 *
 * <p>Description: A placeholder descriptor used for an unknown project type.
 */
public class TBDApplicationDescriptor extends ApplicationDescriptor{

   public String getID() {
     return "tbd";
   }
   public String getName() {
     return "tbd";
   }

   public String getBaseMessageBundleName() {
     return "messages";
   }

   public File getUserPrefsFile() {
      return null;
   }
   public int getProjectType() {
    return -1;
  }


}
