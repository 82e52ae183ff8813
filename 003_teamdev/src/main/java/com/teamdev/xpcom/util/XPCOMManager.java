package com.teamdev.xpcom.util;

import java.lang.reflect.Field;
import java.util.Locale;

import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * Class is serving for working with some interfaces of xpcom and simplify creating and getting instances.
 */
public class XPCOMManager {

    /**
     * Created on the first getInstance() call and kept for the rest of the run.
     */
    private static XPCOMManager instance;

    private final nsIServiceManager serviceManager;
    private final nsIComponentManager componentManager;

    /**
     * Return instance of XPCOMManager
     *
     * @return the shared instance
     */
    public static XPCOMManager getInstance() {
        return instance == null ? (instance = new XPCOMManager()) : instance;
    }

    /**
     * Both managers are fetched once and reused by every call on the singleton.
     */
    private XPCOMManager() {
        Mozilla mozilla = Mozilla.getInstance();
        serviceManager = mozilla.getServiceManager();
        componentManager = mozilla.getComponentManager();
    }

    /**
     * Gets an instance of specified interface by the contractID
     *
     * @param contractID contractID for getting service
     * @param iface      Specifies interface class.
     * @param <T>        type of interface. This type must implement nsISupports
     * @return generic instance of specified service
     */
    @SuppressWarnings("unchecked")
    public <T extends nsISupports> T getService(String contractID, Class<T> iface) {
        // A failed lookup becomes an IllegalArgumentException and the XPCOMException is dropped.
        // Example message: "org.mozilla.interfaces.nsIThreadManager not implemented by
        // @mozilla.org/thread-manager;1".
        try {
            return iface.cast(serviceManager.
                    getServiceByContractID(contractID, Mozilla.getInterfaceIID(iface)));
        } catch (XPCOMException ignored) {
            StringBuffer buf = new StringBuffer();
            buf.append(iface.getName());
            buf.append(" not implemented by ");
            buf.append(contractID);
            throw new IllegalArgumentException(buf.toString());
        }
    }

    /**
     * Gets an instance of specified interface by the interface class
     *
     * @param iface interface class for getting service
     * @param <T>        type of interface. This type must implement nsISupports
     * @return generic instance of specified service
     */
    @SuppressWarnings("unchecked")
    public <T extends nsISupports> T queryInterface(nsISupports entity, Class<T> iface) {
        // A failed interface query is reported as a ClassCastException naming the entity and the
        // interface.
        try {
            return iface.cast(entity.queryInterface(Mozilla.getInterfaceIID(iface)));
        } catch (XPCOMException ignored) {
            throw new ClassCastException(entity + " not extends " + iface.getName());
        }
    }

    /**
     * Returns true only if queryInterface succeeds. Any exception, including one from a null
     * entity, gives false.
     */
    public <T extends nsISupports> boolean isInstanceOf(nsISupports entity,
                                                        Class<T> iface) {
        try {
            queryInterface(entity, iface);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets an instance of specified interface from the given interface requestor.
     *
     * @param iface interface class
     */
    public <T extends nsISupports> T getInterface(nsIInterfaceRequestor instance,
                                                  Class<T> iface) {
        // XPCOM errors are not translated here. The cast throws ClassCastException if the result
        // is not a T.
        return iface.cast(instance.getInterface(Mozilla.getInterfaceIID(iface)));
    }

    /**
     * Gets a  {@link nsISupports} service using it's own CID and IID
     *
     * @param cid CID of component
     * @param iid IID of interface
     * @return returns component implementing interface with IID iid
     *         and registered with CID as cid.
     */
    public <T extends nsISupports> T getService(String cid, String iid) {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result.
        return (T) serviceManager.getService(cid, iid);
    }

    /**
     * Create new instance of the service contractID with
     * interface supported by interface-class
     *
     * @param contractID contractID of the service
     * @param iface      interface class
     * @return an instance of the service
     */
    public <T extends nsISupports> T newComponent(String contractID, Class<T> iface) {
        // A null outer object means the new instance is not aggregated.
        return iface.cast(componentManager.createInstanceByContractID(contractID,
                null, Mozilla.getInterfaceIID(iface)));
    }

    /**
     * Method used for guessing IID for {@link org.mozilla.xpcom.Mozilla#getInterfaceIID}
     *
     * @param iface {@link nsISupports} interface class
     * @return IID
     * @see org.mozilla.xpcom.Mozilla#getInterfaceIID
     */
    public static String guessIID(Class<? extends nsISupports> iface) {
        // Examples: org.mozilla.interfaces.nsIFile looks up "NS_IFILE_IID", and a class Foo
        // elsewhere looks up "FOO_IID". The field must be a static String, and any failure is
        // wrapped in a RuntimeException.
        try {
            String qname = iface.getName();
            String name = iface.getSimpleName();
            String iid;
            if (qname.startsWith("org.mozilla.interfaces.ns"))
                iid = String.format("NS_%s_IID", name.substring(2)
                        .toUpperCase(Locale.US));
            else
                iid = String.format("%s_IID", name.toUpperCase(Locale.US));

            Field field = iface.getDeclaredField(iid);
            return (String) field.get(iface);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Method used to guess CID constant in {@link nsISupports}
     *
     * @param iface interface implemented by component whose CID is requested
     * @return CID
     */
    public static String guessCID(Class<? extends nsISupports> iface) {
        // Example: nsIFoo looks up "NSIFOO_CID". Any failure, such as no such field, is wrapped in
        // a RuntimeException.
        try {
            // The CID constant is named after the upper-cased simple class name.
            String name = iface.getSimpleName();
            Field field = iface.getDeclaredField(String.format("%s_CID",
                    name.toUpperCase(Locale.US)));
            return (String) field.get(iface);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
