// Stand-in for Apple's MRJ toolkit interface com.apple.mrj.MRJOpenApplicationHandler (Mac OS only, no registry serves
// it): not the real library.
package com.apple.mrj;

public interface MRJOpenApplicationHandler
{
    public void handleOpenApplication();
}
