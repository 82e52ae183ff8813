// Stand-in for Apple's MRJ toolkit interface com.apple.mrj.MRJQuitHandler (Mac OS only, no registry serves
// it): not the real library.
package com.apple.mrj;

public interface MRJQuitHandler
{
    public void handleQuit();
}
