/*
 * Installs XULRunner if needed, reads its bundled version, and builds the matching loop thread:
 * the macOS-specific one on macOS, XpcomLoopThread elsewhere.
 */
package com.teamdev.xpcom;

import com.jniwrapper.PlatformContext;
import com.teamdev.xpcom.xulrunner.XulrunnerInstaller;

import org.mozilla.xpcom.IAppFileLocProvider;

public class XpcomThreadFactory {

    public XpcomThread newXpcomThread(IAppFileLocProvider provider) {
        XulrunnerInstaller xulRunnerInstaller = new XulrunnerInstaller();
        xulRunnerInstaller.install();

        String version = xulRunnerInstaller.readVersion();

        if (PlatformContext.isMacOS()) {
            return new MacXPCOMMessageLoopThread(provider, version);
        }

        return new XpcomLoopThread(provider, version);
    }
}
