/*
 * Registers and unregisters XPCOM factories with the Mozilla component registrar. To unregister,
 * it resolves the contract ID to its class ID, finds the factory through an obsolete component
 * manager interface queried from the registrar, removes that factory and returns the class ID.
 */
package com.teamdev.xpcom.mozilla;

import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.xpcom.Mozilla;

public class XPCOMRegisterManager {

  private final nsIComponentRegistrar registrar;

  public XPCOMRegisterManager() {
    registrar = Mozilla.getInstance().getComponentRegistrar();
  }

  public String unregisterComponent(String contractID) {
    final nsIComponentManagerObsolete manager = (nsIComponentManagerObsolete) registrar
        .queryInterface("{8458a740-d5dc-11d2-92fb-00e09805570f}");
    final String cid = registrar.contractIDToCID(contractID);
    final nsIFactory factory = manager.findFactory(cid);
    registrar.unregisterFactory(cid, factory);
    return cid;
  }

  public void registerObject(String cid, String contractID, String name, nsIFactory factory) {
    // Fetches the registrar again instead of using the field.
    final nsIComponentRegistrar registrar = Mozilla.getInstance().getComponentRegistrar();
    registrar.registerFactory(cid, name, contractID, factory);
  }

}
