// Stand-in for Apple's MRJ toolkit interface com.apple.mrj.MRJPrintDocumentHandler (Mac OS only, no registry serves
// it): not the real library.
package com.apple.mrj;

public interface MRJPrintDocumentHandler
{
    public void handlePrintFile(java.io.File f);
}
