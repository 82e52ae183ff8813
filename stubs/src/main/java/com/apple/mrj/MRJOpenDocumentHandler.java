// Stand-in for Apple's MRJ toolkit interface com.apple.mrj.MRJOpenDocumentHandler (Mac OS only, no registry serves
// it): not the real library.
package com.apple.mrj;

public interface MRJOpenDocumentHandler
{
    public void handleOpenFile(java.io.File f);
}
