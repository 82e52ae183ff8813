/*
 * Keeps, for each server address, the set of host key strings accepted for it, in a map from
 * InetAddress to a set of strings. addKey creates a host's set on first use, and removeKey drops a
 * host once its last key is removed, so hosts emptied that way do not linger in getHosts. Lookups
 * for an unknown address answer false or an empty iterator rather than null.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.util.Checks;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SshHostKeys implements Serializable {
    /**
     * The given map is used as is, not copied, so later changes the caller makes to it show
     * through here, and the reverse is also true.
     */
    public SshHostKeys(Map<InetAddress, Set<String>> hostKeys) {
      Checks.requireNotNull(hostKeys);
      this.hostKeys = hostKeys;
    }

    public SshHostKeys() {
      this(new HashMap());
    }

    /**
     * Each host's set is copied into a new HashSet, so adding or removing keys on the copy leaves
     * the source untouched. The addresses and key strings themselves are shared.
     */
    public SshHostKeys(SshHostKeys knownKeys) {
      this(new HashMap());
      for (Map.Entry<InetAddress, Set<String>> entry : knownKeys.hostKeys.entrySet()) {
        hostKeys.put(entry.getKey(), new HashSet<String>(entry.getValue()));
      }
    }

    /**
     * @param hostname ssh server hostname
     */
    public void addKey(InetAddress hostname, String key) {
        // A key already present for the host is ignored by the set, so adding it twice stores it
        // once.
        Set keys = (Set) hostKeys.get(hostname);
        if (ReadUtil.flag ? false : keys == null) {
            keys = new HashSet();
            hostKeys.put(hostname, keys);
        } 
        keys.add(key);
    }

    public void removeKey(InetAddress hostname, String key) {
        boolean flag = ReadUtil.flag;
        Set keys = (Set) hostKeys.get(hostname);

        if (flag) {
            return;
        }
        if (keys == null) {
            return;
        } 
        // Removing a key for an unknown host, or a key the host lacks, changes nothing.
        keys.remove(key);
        if (keys.isEmpty()) {
            hostKeys.remove(hostname);
        } 
    }

    public void clear() {
        hostKeys.clear();
    }

    /**
     * The iterator runs over the map's live key set and yields InetAddress values as raw objects.
     */
    public Iterator getHosts() {
        return hostKeys.keySet().iterator();
    }

    public Iterator<String> getKeys(InetAddress hostname) {
        Set<String> keys = hostKeys.get(hostname);

        if (!ReadUtil.flag && keys == null) {
            return Collections.<String>emptySet().iterator();
        }
        return keys.iterator();
    }

    /**
     * The comparison is by exact string, so the key must be in the same text form as the stored
     * entries, for example the fingerprint form that HostKeyFingerprintVerifier produces.
     */
    public boolean isKnownKey(InetAddress hostname, String key) {
        Set keys = (Set) hostKeys.get(hostname);
        if (ReadUtil.flag ? false : keys == null) {
            return false;
        } 
        boolean contains = keys.contains(key);

        return (ReadUtil.flag) ? contains : (contains ? true : false);
    }

    @Override public String toString() {
        return decodedString + hostKeys + '}';
    }

    /**
     * Because the class is Serializable, the map and its sets must be serializable for an instance
     * to serialize.
     */
    private Map<InetAddress, Set<String>> hostKeys;

    private static final String decodedString;

    // decodes the XOR-masked string constant
    static {
        char[] chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\\'); break;
                case 1: chars[n] = (char) (chars[n] ^ ';'); break;
                case 2: chars[n] = (char) (chars[n] ^ 8); break;
                case 3: chars[n] = (char) (chars[n] ^ 19); break;
                default: chars[n] = (char) (chars[n] ^ 17); break;
            }
        }
        decodedString = new String(chars).intern();
    }
}
