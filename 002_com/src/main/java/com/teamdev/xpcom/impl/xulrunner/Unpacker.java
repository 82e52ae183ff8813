/*
 * Common contract for extracting the bundled xulrunner into a given directory.
 */
package com.teamdev.xpcom.impl.xulrunner;

import java.io.File;
import java.io.IOException;

interface Unpacker {

  void unpack(File destination) throws IOException;

}
