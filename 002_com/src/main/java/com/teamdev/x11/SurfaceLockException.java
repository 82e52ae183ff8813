/*
 * Unchecked exception that DrawingSurfaces.drawSurface throws when the JAWT lock call returns 1.
 */
package com.teamdev.x11;

public class SurfaceLockException extends RuntimeException {

  public SurfaceLockException() {
    super("An error has occurred and the surface could not be locked");
  }

}
