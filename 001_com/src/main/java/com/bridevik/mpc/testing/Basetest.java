/*
 * Single-method contract for a test that TestFrame runs on a background worker.
 */
package com.bridevik.mpc.testing;

public interface Basetest {
  public void perform();
}
