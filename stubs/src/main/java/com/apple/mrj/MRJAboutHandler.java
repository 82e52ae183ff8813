// Stand-in for Apple's MRJ toolkit interface com.apple.mrj.MRJAboutHandler (Mac OS only, no registry serves
// it): not the real library.
package com.apple.mrj;

public interface MRJAboutHandler
{
    public void handleAbout();
}
