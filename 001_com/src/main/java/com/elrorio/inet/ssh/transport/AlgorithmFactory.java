/*
 * Keeps named SSH transport algorithms (compressions, MACs, ciphers, key exchanges, host key
 * formats and languages), each group with one preferred name, and builds the matching objects on
 * demand. Compressions, key exchanges and key formats are stored as classes and instantiated
 * reflectively per request. Ciphers and MACs are stored as AlgorithmFactory$CipherEntry and
 * AlgorithmFactory$MacEntry objects, which read this factory's JCE provider through providerOf and
 * the IV-less list through getIvlessCiphers each time they create an object. createInitMessage
 * joins the groups into one SshMsgKexInit, listing each group's preferred name first.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.compression.Compression;
import com.elrorio.inet.ssh.transport.compression.NullCompression;
import com.elrorio.inet.ssh.transport.compression.zlib.ZlibCompression;
import com.elrorio.inet.ssh.transport.kex.DHKeyExchange;
import com.elrorio.inet.ssh.transport.kex.KeyExchange;
import com.elrorio.inet.ssh.transport.keyformat.DSSKeyFormat;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.keyformat.RSAKeyFormat;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.util.Checks;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class AlgorithmFactory {
    private static final String nullJavaAlgorithm = decode(encodeChars(""));
    /**
     * Table of names and message prefixes shared by both constructors and the argument checks;
     * some indexes serve as registration names, others are prefixes that have the offending value
     * appended, as in strings[1] + name for cipher lookups.
     */
    private static final String[] strings;

    static {
        String[] ss = new String[24];
        ss[0] = decode(encodeChars(""));
        ss[1] = decode(encodeChars(""));
        ss[2] = decode(encodeChars(""));
        ss[3] = decode(encodeChars(""));
        ss[4] = decode(encodeChars(""));
        ss[5] = decode(encodeChars(""));
        ss[6] = decode(encodeChars(""));
        ss[7] = decode(encodeChars(""));
        ss[8] = decode(encodeChars(""));
        ss[9] = decode(encodeChars(""));
        ss[10] = decode(encodeChars(""));
        ss[11] = decode(encodeChars(""));
        ss[12] = decode(encodeChars(""));
        ss[13] = decode(encodeChars(""));
        ss[14] = decode(encodeChars(""));
        ss[15] = decode(encodeChars(""));
        ss[16] = decode(encodeChars(""));
        ss[17] = decode(encodeChars(""));
        ss[18] = decode(encodeChars(""));
        ss[19] = decode(encodeChars(""));
        ss[20] = decode(encodeChars(""));
        ss[21] = decode(encodeChars(""));
        ss[22] = decode(encodeChars(""));
        ss[23] = decode(encodeChars(""));
        strings = ss;
    }

    /**
     * Upper-case base algorithm names for which CipherEntry.initCipher passes a null parameter
     * spec instead of an IvParameterSpec; Arrays.asList makes this a fixed-size list.
     */
    private static final List<String> ivlessCiphers = Arrays.asList(decode(encodeChars("")));


    private static final char modeSeparator = '/';

    /**
     * Maps a compression name to a Class that getCompression instantiates with its no-argument
     * constructor.
     */
    private Map compressions;

    private String prefferedCompression;

    /**
     * Maps a MAC name to its AlgorithmFactory$MacEntry.
     */
    private Map macs;

    private String prefferedMac;

    /**
     * Maps a cipher name to its AlgorithmFactory$CipherEntry, whose block length is worked out
     * once, when the entry is added.
     */
    private Map ciphers;

    private String prefferedCipher;

    /**
     * Maps a key exchange name to a Class that must have a public constructor taking a Transport.
     */
    private Map keyExchanges;

    private String prefferedKeyExchange;

    private Map keyFormats;

    private String prefferedKeyFormat;

    /**
     * Language names; neither constructor adds any, so this set and the preferred language stay
     * empty until addLanguage is called.
     */
    private Set languages;

    private String prefferedLanguage;

    /**
     * Maps an SSH key format name to a name in keyFormats; the target is resolved at lookup time,
     * so it may name a format that was never added or was later removed.
     */
    private Map sshKeyFormats;

    /**
     * JCE provider name; null makes the entries use Cipher.getInstance or Mac.getInstance without
     * a provider, and a later setProvider affects each cipher or MAC created afterwards.
     */
    private String provider;

    public AlgorithmFactory() {
        this(null);
    }

    /**
     * Each first add in a group sets that group's preferred name, so the registration order below
     * fixes the defaults: strings[4] for key exchange, strings[2] for compression, strings[13] for
     * cipher, strings[11] for MAC and strings[5] for key format.
     */
    public AlgorithmFactory(String provider) {
        boolean verbose = Message.verbose;
        this.provider = provider;
        // The synchronized wrappers make each single map call atomic, but a check followed by a
        // get, as in the lookup methods, is two separate calls.
        compressions = Collections.synchronizedMap(new HashMap());
        macs = Collections.synchronizedMap(new HashMap());
        ciphers = Collections.synchronizedMap(new HashMap());
        keyExchanges = Collections.synchronizedMap(new HashMap());
        keyFormats = Collections.synchronizedMap(new HashMap());
        languages = Collections.synchronizedSet(new HashSet());
        sshKeyFormats = Collections.synchronizedMap(new HashMap());
        addKeyExchange(strings[4], DHKeyExchange.class);
        addCompression(strings[2], NullCompression.class);
        addCompression(strings[3], ZlibCompression.class);
        // Building a cipher entry calls Cipher.getInstance, so a Java algorithm the providers lack
        // makes this constructor throw IllegalArgumentException.
        addCipher(strings[13], strings[16], 16);
        addCipher(strings[12], strings[7], 24);
        addCipher(strings[2], nullJavaAlgorithm, 0);
        addMac(strings[11], strings[10], 16);
        addMac(strings[6], strings[15], 20);
        addMac(strings[2], nullJavaAlgorithm, 0);
        addKeyFormat(strings[5], RSAKeyFormat.class);
        addKeyFormat(strings[8], DSSKeyFormat.class);
        // These aliases point at the key format names registered just above; containsSshKeyFormat
        // needs both the alias and its target to be present.
        addSshKeyFormat(strings[14], strings[5]);
        addSshKeyFormat(strings[9], strings[8]);
        if (Checks.state != 0) {
            Message.verbose = !verbose;
        }
    }

    /**
     * Registers only the given cipher, which becomes the preferred cipher; its block length is
     * computed with the default providers because provider is null.
     */
    public AlgorithmFactory(String cipherName, String cipherJavaAlgorithm, int cipherKeyLength) {
        provider = null;
        compressions = Collections.synchronizedMap(new HashMap());
        macs = Collections.synchronizedMap(new HashMap());
        ciphers = Collections.synchronizedMap(new HashMap());
        keyExchanges = Collections.synchronizedMap(new HashMap());
        keyFormats = Collections.synchronizedMap(new HashMap());
        languages = Collections.synchronizedSet(new HashSet());
        sshKeyFormats = Collections.synchronizedMap(new HashMap());
        addKeyExchange(strings[4], DHKeyExchange.class);
        addCompression(strings[2], NullCompression.class);
        addCompression(strings[3], ZlibCompression.class);
        addCipher(cipherName, cipherJavaAlgorithm, cipherKeyLength);
        addMac(strings[11], strings[10], 16);
        addMac(strings[6], strings[15], 20);
        addMac(strings[2], nullJavaAlgorithm, 0);
        addKeyFormat(strings[5], RSAKeyFormat.class);
        addKeyFormat(strings[8], DSSKeyFormat.class);
        addSshKeyFormat(strings[14], strings[5]);
        addSshKeyFormat(strings[9], strings[8]);
    }

    /**
     * An existing entry with the same name is replaced; keyLength must be zero or more, and if the
     * entry constructor throws for an unknown algorithm, nothing is put into the map.
     */
    public void addCipher(String name, String javaAlgorithm, int keyLength) {
        Checks.notNull(name);
        Checks.notNull(javaAlgorithm);
        Checks.notLessThan(keyLength, 0L, strings[19] + keyLength);
        ciphers.put(name, new AlgorithmFactory$CipherEntry(this, javaAlgorithm, keyLength));
        if (prefferedCipher == null || Message.verbose) {
            setPrefferedCipher(name);
        }
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Only the class is stored; whether it implements Compression and has a usable no-argument
     * constructor is found out only in getCompression.
     */
    public void addCompression(String name, Class clazz) {
        Checks.notNull(name);
        Checks.notNull(clazz);
        compressions.put(name, clazz);
        if (prefferedCompression == null || Message.verbose) {
            setPrefferedCompression(name);
        }
    }

    /**
     * The preferred compression is left as it is, even if it is the name removed;
     * putPreferredFirst then leaves the listed order unchanged, because the preferred name is no
     * longer in it.
     */
    public void removeCompression(String name) {
        Checks.notNull(name);
        compressions.remove(name);
    }

    public boolean containsCompression(String name) {
        Checks.notNull(name);
        return compressions.containsKey(name);
    }

    /**
     * Each call returns a new instance initialized with level; an instantiation failure, a failed
     * cast or an init failure is wrapped in TransportException, while an unknown name fails the
     * check first.
     */
    public Compression getCompression(String name, int level) throws TransportException {
        Checks.isTrue(containsCompression(name), strings[22]);
        Class clazz = (Class) compressions.get(name);
        try {
            Compression compression = (Compression) clazz.newInstance();
            compression.init(level);
            return compression;
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    public String getPrefferedCompression() {
        return prefferedCompression;
    }

    public void setPrefferedCompression(String name) {
        Checks.isTrue(containsCompression(name), strings[23] + name);
        prefferedCompression = name;
    }

    /**
     * Copies the current names, in hash order, into a fresh array and moves the preferred name to
     * the front, so later changes to the map do not alter a list already returned.
     */
    public SshNameList getAllCompressions() {
        Set keys = compressions.keySet();
        String[] names = (String[]) keys.toArray(new String[keys.size()]);
        putPreferredFirst(prefferedCompression, names);
        return new SshNameList(names);
    }

    public void addMac(String name, String javaAlgorithm, int keyLength) {
        Checks.notNull(name);
        Checks.notNull(javaAlgorithm);
        Checks.notLessThan(keyLength, 0L, strings[19] + keyLength);
        macs.put(name, new AlgorithmFactory$MacEntry(this, javaAlgorithm, keyLength));
        if (prefferedMac == null || Message.verbose) {
            setPrefferedMac(name);
        }
    }

    public void removeMac(String name) {
        Checks.notNull(name);
        macs.remove(name);
    }

    public boolean containsMac(String name) {
        Checks.notNull(name);
        return macs.containsKey(name);
    }

    /**
     * Each call creates and initializes a new Mac; the key length is not checked here, and
     * getMacKeyLength gives the length registered for the name.
     */
    public Mac getMac(String name, byte[] key) throws TransportException {
        Checks.isTrue(containsMac(name), strings[18] + name);
        AlgorithmFactory$MacEntry entry = (AlgorithmFactory$MacEntry) macs.get(name);
        return entry.createMac(key);
    }

    public int getMacKeyLength(String name) {
        Checks.isTrue(containsMac(name), strings[18] + name);
        AlgorithmFactory$MacEntry entry = (AlgorithmFactory$MacEntry) macs.get(name);
        return entry.keyLength;
    }

    public String getPrefferedMac() {
        return prefferedMac;
    }

    public void setPrefferedMac(String name) {
        Checks.isTrue(containsMac(name), strings[18] + name);
        prefferedMac = name;
    }

    public SshNameList getAllMacs() {
        Set keys = macs.keySet();
        String[] names = (String[]) keys.toArray(new String[keys.size()]);
        putPreferredFirst(prefferedMac, names);
        return new SshNameList(names);
    }

    /**
     * With Message.verbose false, the name is removed, and a new preferred cipher is chosen only
     * when the removed name was the preferred one.
     */
    public void removeCipher(String name) {
        Checks.notNull(name);
        if (!Message.verbose) {
            ciphers.remove(name);
        }
        if (Message.verbose || name.equals(prefferedCipher)) {
            resetPrefferedCipher();
        }
    }

    public boolean containsCipher(String name) {
        Checks.notNull(name);
        return ciphers.containsKey(name);
    }

    /**
     * A new Cipher is created per call, initialized for opmode with key, and with iv unless the
     * algorithm is in the IV-less list.
     */
    public Cipher getCipher(String name, byte[] key, byte[] iv, int opmode) throws TransportException {
        Checks.isTrue(containsCipher(name), strings[1] + name);
        AlgorithmFactory$CipherEntry entry = (AlgorithmFactory$CipherEntry) ciphers.get(name);
        return entry.createCipher(key, iv, opmode);
    }

    public int getCipherKeyLength(String name) {
        Checks.isTrue(containsCipher(name), strings[1] + name);
        AlgorithmFactory$CipherEntry entry = (AlgorithmFactory$CipherEntry) ciphers.get(name);
        return entry.keyLength;
    }

    /**
     * Returns the block size cached at addCipher time, not one looked up again with the current
     * provider.
     */
    public int getCipherBlockLength(String name) {
        Checks.isTrue(containsCipher(name), strings[1] + name);
        AlgorithmFactory$CipherEntry entry = (AlgorithmFactory$CipherEntry) ciphers.get(name);
        return entry.blockLength;
    }

    public String getPrefferedCipher() {
        return prefferedCipher;
    }

    public void setPrefferedCipher(String name) {
        Checks.isTrue(containsCipher(name), strings[1] + name);
        prefferedCipher = name;
    }

    public SshNameList getAllCiphers() {
        Set keys = ciphers.keySet();
        String[] names = (String[]) keys.toArray(new String[keys.size()]);
        putPreferredFirst(prefferedCipher, names);
        return new SshNameList(names);
    }

    public void addKeyExchange(String name, Class clazz) {
        Checks.notNull(name);
        Checks.notNull(clazz);
        keyExchanges.put(name, clazz);
        if (prefferedKeyExchange == null || Message.verbose) {
            setPrefferedKeyExchange(name);
        }
    }

    public void removeKeyExchange(String name) {
        Checks.notNull(name);
        keyExchanges.remove(name);
    }

    public boolean containsKeyExchange(String name) {
        Checks.notNull(name);
        return keyExchanges.containsKey(name);
    }

    /**
     * getConstructor finds only a public constructor whose single parameter is exactly Transport;
     * a missing constructor or an exception thrown by it is wrapped in TransportException.
     */
    public KeyExchange getKeyExchange(String name, Transport transport) throws TransportException {
        Checks.isTrue(containsKeyExchange(name), strings[17] + name);
        Class clazz = (Class) keyExchanges.get(name);
        Class[] params = {Transport.class};
        try {
            Constructor ctor = clazz.getConstructor(params);
            return (KeyExchange) ctor.newInstance(transport);
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    public String getPrefferedKeyExchange() {
        return prefferedKeyExchange;
    }

    public void setPrefferedKeyExchange(String name) {
        Checks.isTrue(containsKeyExchange(name), strings[17] + name);
        prefferedKeyExchange = name;
    }

    public SshNameList getAllKeyExchanges() {
        Set keys = keyExchanges.keySet();
        String[] names = (String[]) keys.toArray(new String[keys.size()]);
        putPreferredFirst(prefferedKeyExchange, names);
        return new SshNameList(names);
    }

    /**
     * Sets the field directly rather than through setPrefferedKeyFormat, whose membership check
     * would pass anyway, since the name has just been put.
     */
    public void addKeyFormat(String name, Class clazz) {
        Checks.notNull(name);
        Checks.notNull(clazz);
        keyFormats.put(name, clazz);
        if (prefferedKeyFormat == null || Message.verbose) {
            prefferedKeyFormat = name;
        }
    }

    public void removeKeyFormat(String name) {
        Checks.notNull(name);
        keyFormats.remove(name);
    }

    public boolean containsKeyFormat(String name) {
        Checks.notNull(name);
        return keyFormats.containsKey(name);
    }

    /**
     * Each call returns a new instance; a failure to instantiate the class or cast it to KeyFormat
     * is wrapped in TransportException.
     */
    public KeyFormat getKeyFormat(String name) throws TransportException {
        Checks.isTrue(containsKeyFormat(name), strings[21] + name);
        Class clazz = (Class) keyFormats.get(name);
        try {
            return (KeyFormat) clazz.newInstance();
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
    }

    public void setPrefferedKeyFormat(String name) {
        Checks.isTrue(containsKeyFormat(name), strings[21] + name);
        prefferedKeyFormat = name;
    }

    public String getPrefferedFormat() {
        return prefferedKeyFormat;
    }

    public SshNameList getAllKeyFormats() {
        Set keys = keyFormats.keySet();
        String[] names = (String[]) keys.toArray(new String[keys.size()]);
        putPreferredFirst(prefferedKeyFormat, names);
        return new SshNameList(names);
    }

    public void addLanguage(String language) {
        Checks.notNull(language);
        languages.add(language);
        if (prefferedLanguage == null || Message.verbose) {
            setPrefferedLanguage(language);
        }
    }

    public void removeLanguage(String language) {
        Checks.notNull(language);
        languages.remove(language);
    }

    public boolean containsLanguage(String language) {
        Checks.notNull(language);
        return languages.contains(language);
    }

    public String getPrefferedLanguage() {
        return prefferedLanguage;
    }

    public void setPrefferedLanguage(String language) {
        Checks.isTrue(containsLanguage(language), strings[20] + language);
        prefferedLanguage = language;
    }

    public SshNameList getAllLanguages() {
        String[] names = (String[]) languages.toArray(new String[languages.size()]);
        putPreferredFirst(prefferedLanguage, names);
        return new SshNameList(names);
    }

    /**
     * The target key format is not checked here, so an alias can be added before its format, or to
     * one that is never added.
     */
    public void addSshKeyFormat(String sshKeyFormatName, String keyFormatName) {
        Checks.notNull(sshKeyFormatName);
        Checks.notNull(keyFormatName);
        sshKeyFormats.put(sshKeyFormatName, keyFormatName);
    }

    public void removeSshKeyFormat(String sshKeyFormatName) {
        Checks.notNull(sshKeyFormatName);
        sshKeyFormats.remove(sshKeyFormatName);
    }

    /**
     * For example, after removeKeyFormat(strings[5]), the alias strings[14] still maps to
     * strings[5], yet this returns false, and getSshKeyFormat(strings[14]) fails its check.
     */
    public boolean containsSshKeyFormat(String sshKeyFormatName) {
        Checks.notNull(sshKeyFormatName);
        String keyFormatName = (String) sshKeyFormats.get(sshKeyFormatName);
        if (keyFormatName != null && containsKeyFormat(keyFormatName)) {
            return true;
        }
        return false;
    }

    public KeyFormat getSshKeyFormat(String sshKeyFormatName) throws TransportException {
        Checks.isTrue(containsSshKeyFormat(sshKeyFormatName), strings[0] + sshKeyFormatName);
        return getKeyFormat((String) sshKeyFormats.get(sshKeyFormatName));
    }

    /**
     * Both directions get the same lists, and each getAll call builds its own array, so the two
     * lists in a pair are separate objects.
     */
    protected SshMsgKexInit createInitMessage() {
        SshMsgKexInit message = new SshMsgKexInit();
        message.setKexAlgorithms(getAllKeyExchanges());
        message.setServerHostKeyAlgorithms(getAllKeyFormats());
        message.setClientServerEncryptionAlgorithms(getAllCiphers());
        message.setServerClientEncryptionAlgorithms(getAllCiphers());
        message.setClientServerMacAlgorithms(getAllMacs());
        message.setServerClientMacAlgorithms(getAllMacs());
        message.setClientServerCompressionAlgorithms(getAllCompressions());
        message.setServerClientCompressionAlgorithms(getAllCompressions());
        message.setClientServerLnguages(getAllLanguages());
        message.setServerClientLanguages(getAllLanguages());
        return message;
    }

    /**
     * Picks the first remaining cipher name in hash order, so which cipher becomes preferred
     * depends on the map's iteration order, not on the order the ciphers were added; an empty map
     * gives null.
     */
    private void resetPrefferedCipher() {
        Set keys = ciphers.keySet();
        String[] names = (String[]) keys.toArray(new String[keys.size()]);
        if (names.length == 0) {
            prefferedCipher = null;
            if (!Message.verbose) {
                return;
            }
        }
        prefferedCipher = names[0];
    }

    // moves the preferred name to the front, swapping it with the former first name
    private void putPreferredFirst(String preffered, String[] names) {
        if (names.length == 0) {
            return;
        }
        String firstName = preffered;
        if (!Message.verbose) {
            if (preffered == null || !Arrays.asList(names).contains(preffered)) {
                return;
            }
            firstName = names[0];
        }
        names[0] = preffered;
        // Trace for names [a, b, c] with preferred c: firstName is a, names[0] becomes c, the loop
        // finds c at index 2 and writes a there, giving [c, b, a]; if c is already first, no later
        // element matches, and the array is unchanged.
        for (int i = 1; i < names.length; i++) {
            if (preffered.equals(names[i])) {
                names[i] = firstName;
                if (!Message.verbose) {
                    return;
                }
            }
            if (Message.verbose) {
                break;
            }
        }
    }

    /**
     * Package-level accessor that the entry classes call on every create, which is why a
     * setProvider call takes effect without rebuilding the entries.
     */
    static String providerOf(AlgorithmFactory o) {
        return o.provider;
    }

    /**
     * Shared, fixed-size list returned as it is; CipherEntry only calls contains on it.
     */
    static List getIvlessCiphers() {
        return ivlessCiphers;
    }

    private static char[] encodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (chars)[0] ^= 63;
        }

        return chars;
    }

    /**
     * XORs each char in place with getMask(i % 5), so the mask sequence repeats every five
     * positions, then interns the result so equal names share one String instance.
     */
    private static String decode(char[] chars) {
        for (int i = 0, j = chars.length; j > i; i++) {
            chars[i] ^= getMask(i % 5);
        }

        return new String(chars).intern();
    }

    /**
     * Selects a mask by position class 0 to 4; class 4 takes the default branch.
     */
    private static char getMask(int value) {
        char mask;
        switch (value) {
            case 0:
                mask = 39;
                break;
            case 1:
                mask = 78;
                break;
            case 2:
                mask = 86;
                break;
            case 3:
                mask = 8;
                break;
            default:
                mask = 63;
        }

        return mask;
    }
}
