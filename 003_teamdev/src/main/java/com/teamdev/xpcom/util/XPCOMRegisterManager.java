package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.xpcom.Mozilla;

/**
 * Registers and unregisters xpcom factories.
 */
public class XPCOMRegisterManager {

    /**
     * The registrar is fetched when each XPCOMRegisterManager is constructed.
     */
    private final nsIComponentRegistrar componentRegistrar =
            Mozilla.getInstance().getComponentRegistrar();

    /**
     * Returns cid of unregistred factory with corresponding contract id.
     *
     * @param contractID contractID of the factory that should be unregistred.
     * @return cid of unregistred factory.
     */
    public String unregisterComponent(String contractID) {
        // unregisterFactory needs both the CID and the factory object. The factory is looked up
        // through the queried interface, cast to nsIComponentManagerObsolete.
        String cid = componentRegistrar.contractIDToCID(contractID);
        nsIComponentManagerObsolete nsIComponentManager = ((nsIComponentManagerObsolete)
                componentRegistrar.queryInterface("{8458a740-d5dc-11d2-92fb-00e09805570f}"));
        nsIFactory factory = nsIComponentManager.findFactory(cid);
        componentRegistrar.unregisterFactory(cid, factory);
        return cid;
    }

    /**
     * Registers the specified factory to the mozilla component manager.
     * Once this method is called, you can create object instance by specifying
     * its contract id.
     */
    public void registerObject(String cid, String contractID, String className, nsIFactory factory) {
        // The registrar takes className before contractID, which is the reverse of this method's
        // parameters.
        componentRegistrar.registerFactory(cid, className, contractID, factory);
    }

}
