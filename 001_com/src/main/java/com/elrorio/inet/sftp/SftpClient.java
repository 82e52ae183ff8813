package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JFileSystem;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpAttrs;
import com.elrorio.inet.sftp.packets.SshFxpClose;
import com.elrorio.inet.sftp.packets.SshFxpData;
import com.elrorio.inet.sftp.packets.SshFxpFsetstat;
import com.elrorio.inet.sftp.packets.SshFxpFstat;
import com.elrorio.inet.sftp.packets.SshFxpHandle;
import com.elrorio.inet.sftp.packets.SshFxpInit;
import com.elrorio.inet.sftp.packets.SshFxpLstat;
import com.elrorio.inet.sftp.packets.SshFxpMkdir;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.packets.SshFxpOpen;
import com.elrorio.inet.sftp.packets.SshFxpOpendir;
import com.elrorio.inet.sftp.packets.SshFxpRead;
import com.elrorio.inet.sftp.packets.SshFxpReaddir;
import com.elrorio.inet.sftp.packets.SshFxpRealpath;
import com.elrorio.inet.sftp.packets.SshFxpRemove;
import com.elrorio.inet.sftp.packets.SshFxpRmdir;
import com.elrorio.inet.sftp.packets.SshFxpSetstat;
import com.elrorio.inet.sftp.packets.SshFxpStat;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.sftp.packets.SshFxpVersion;
import com.elrorio.inet.sftp.packets.SshFxpWrite;
import com.elrorio.inet.util.connection.Connection;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the Secure Shell File Transfer Protocol. Version 1 is
 * default version implemented by this class. To use other protocol versions,
 * subclass this class and implement the appropriate version of the protocol.
 *
 *
 * @see Connection
 */
public class SftpClient implements JFileSystem {

    private static final Class[] constructorTypes = {Connection.class, SftpConfiguration.class};

    public static final int VERSION = 1;

    protected int version = 0;

    protected Connection connection = null;

    protected PacketReader reader = null;

    protected PacketWriter writer = null;

    /**
     * Map of server extensions.
     */
    protected Map serverExtensions = Collections.synchronizedMap(new HashMap());

    private String charset = stringTable[4];


    protected final SftpConfiguration.SftpLogger logger;

    /**
     * Creates a client of the given class over the given connection.
     * The connection is closed if the client cannot be created.
     */
    public static SftpClient create(Class feedback, Connection connection, SftpConfiguration sftpConfiguration)
            throws SftpException
    {
        int flag = SftpPacket.controlFlag;
        try {
            return (SftpClient) feedback.getConstructor(constructorTypes).newInstance(new Object[]{connection, sftpConfiguration});
        } catch (InvocationTargetException e) {
            connection.close();
            Throwable target = e.getTargetException();
            if (flag == 0) {
                if (!(target instanceof BadVersionException)) {
                    throw new SftpException(e.getMessage(), e);
                }

                throw (BadVersionException) target;
            }
            throw (BadVersionException) target;
        } catch (Exception e) {
            connection.close();
            Object cause = e;
            Exception exception;
            if (flag == 0) {
                if (cause instanceof SftpException) {
                    exception = ((SftpException) e).getException();
                } else {
                    exception = (Exception) cause;
                }
            } else {
                exception = (Exception) cause;
            }
            throw new SftpException(e.getMessage(), exception);
        }
    }

    /**
     * Constructor.
     */
    public SftpClient(Connection connection,
                      SftpConfiguration configuration)
            throws IOException
    {
        this(VERSION, connection, configuration);
        setupReader();
        initProtocol();
    }

    protected SftpClient(int version,
                         Connection connection,
                         SftpConfiguration configuration)
            throws IOException
    {
        Checks.checkNotNull(connection);
        this.version = version;
        this.connection = connection;
        this.reader = new PacketReader(this.connection.getInputStream());
        this.writer = new PacketWriter(this.connection.getOutputStream());
        this.logger = configuration.createLogger();
        logger.started();
    }

    /**
     * Sets up reader with defaults.
     *
     * @see PacketReader#registerPacket(int,Class)
     */
    protected void setupReader() {
        // attrs, data, handle, name, status and version reply packets
        registerPacket(105, SshFxpAttrs.class);
        registerPacket(103, SshFxpData.class);
        registerPacket(102, SshFxpHandle.class);
        registerPacket(104, SshFxpName.class);
        registerPacket(101, SshFxpStatus.class);
        registerPacket(2, SshFxpVersion.class);
    }

    /**
     * Adds packet type to reader.
     */
    public void registerPacket(int packetType, Class packetClass) {
        reader.registerPacket(packetType, packetClass);
    }

    /**
     * Removes a packet type from reader.
     */
    public void unregisterPacket(int packetType) {
        reader.unregisterPacket(packetType);
    }

    /**
     * Ask reader if it knows packet.
     */
    public boolean knowsPacket(int packetType) {
        return reader.knowsPacket(packetType);
    }

    /**
     * Initiates protocol connection by sending version packet.
     *
     * @throws SftpException on IO error
     * @see SshFxpInit
     * @see SshFxpVersion
     */
    protected void initProtocol() throws SftpException {
        SshFxpInit init = new SshFxpInit(version);
        SftpPacket reply = sendRequest(init);
        int flag = SftpPacket.controlFlag;
        if (flag == 0) {
            if (!(reply instanceof SshFxpVersion)) {
                close();
                throw new RequestException(stringTable[1], init, reply);
            }
        }
        SshFxpVersion vers = (SshFxpVersion) reply;
        assertCompatibleVersion(vers.getVersion());
        serverExtensions.putAll(vers.getExtensions());
    }

    /**
     * Asserts that server version matches instance version.
     *
     * @param serverVersion the version reported by the server
     * @throws BadVersionException when the given version is not supported
     * @see #VERSION
     */
    protected void assertCompatibleVersion(int serverVersion) throws BadVersionException {
        int flag = SftpPacket.controlFlag;
        if (flag == 0) {
            if (version == serverVersion) {
                return;
            }
        }
        close();
        throw new BadVersionException(version, serverVersion);
    }

    /**
     * Ensures that the connection is properly closed when this object is garbage
     * collected.
     */
    @Override
    protected void finalize() throws Throwable {
        int flag = SftpPacket.controlFlag;
        if (flag == 0) {
            if (!isClosed()) {
                close();
            }
        }
        super.finalize();
    }

    /**
     * Closes the reader, the writer and the connection to the server.
     *
     * @see com.elrorio.inet.sftp.PacketReader
     * @see com.elrorio.inet.sftp.PacketWriter
     * @see Connection
     */
    public synchronized void close() {
        int flag = SftpPacket.controlFlag;
        if (flag == 0) {
            if (isClosed()) {
                return;
            }
            reader.close();
            writer.close();
            this.connection.close();
        }
        logger.closed();
    }

    public synchronized boolean isClosed() {
        return connection.isClosed();
    }

    public int getVersion() {
        return version;
    }

    /**
     * Gets connection.
     *
     * @return connection
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Tests if the server has sent an extension with the given extension type.
     *
     * @param extensionName the extension to test for.
     * @return true if the server has sent that extension
     */
    public boolean containsExtension(String extensionName) {
        return serverExtensions.containsKey(extensionName);
    }

    /**
     * Gets extension value of server extension with given type.
     *
     * @param extensionName the  type of extension to get data from.
     * @return server extensions data as a byte array
     */
    public byte[] getExtension(String extensionName) {
        return (byte[]) serverExtensions.get(extensionName);
    }

    /**
     * Gets extension value of server extension with given type as a string.
     *
     * @param extensionName the type of extension to get data from.
     * @return server extensions data as a string
     */
    public String getStringExtension(String extensionName) {
        byte data[] = getExtension(extensionName);
        return data != null ? new String(data) : null;
    }

    /**
     * Default implementation of JFileSystem.getFile().
     */
    public JFile getFile(String path) {
        Checks.checkNotNull(path);
        return new SftpFile(path, this);
    }

    /**
     * Default implementation of JFileSystem.getFile().
     */
    public JFile getFile(JFile dir, String filename) {
        Checks.checkNotNull(dir);
        Checks.checkNotNull(filename);
        Checks.checkArgument(dir instanceof SftpFile, stringTable[0]);
        return new SftpFile((SftpFile) dir, filename, this);
    }

    /**
     * Default implementation of JFileSystem.getFile().
     */
    public JFile getFile(JFile dir, String filename, SftpFileAttributes attrs) {
        Checks.checkNotNull(dir);
        Checks.checkNotNull(filename);
        Checks.checkArgument(dir instanceof SftpFile, stringTable[0]);
        return new SftpFile((SftpFile) dir, filename, attrs, this);
    }

    /**
     * Sends a protocol specific request packet and receives the response.
     *
     * @param packet packet to send to the server
     * @return the resulting packet sent by the server in response
     */
    public synchronized SftpPacket sendRequest(SftpPacket packet)
            throws SftpException
    {
        Checks.checkNotNull(packet);
        sendPacket(packet);
        return receivePacket();
    }

    /**
     * Sends a protocol specific request packet and validates that the server
     * responds with an SshFxpStatus reply.
     *
     * @param packet packet to send as a request server
     * @throws SftpException if there is an IO Error
     * @throws RequestException if the server rejects the request
     */
    protected synchronized void sendStatusRequest(SftpPacket packet)
            throws SftpException
    {
        assertStatusOK(packet, sendRequest(packet));
    }

    /**
     * Writes packet to server.
     *
     * @param packet packet to send to the server
     * @throws SftpException if there is an IO error while sending the packet to the server
     */
    protected void sendPacket(SftpPacket packet) throws SftpException {
        try {
            logger.packetSent(packet);

            writer.writePacket(packet, charset);
        } catch (Exception e) {
            logger.error(stringTable[5], e);

            Object failure = e;
            int flag = SftpPacket.controlFlag;
            if (flag == 0) {
                if (!(failure instanceof SftpException)) {
                    failure = new SftpException(e.getMessage(), e);
                } else {
                    failure = e;
                }
            } else {
                failure = e;
            }
            throw (SftpException) failure;
        }
    }

    /**
     * Reads packet sent by the server.
     *
     * @return packet sent by the server
     * @throws SftpException if there is an IOError attempting to read the packet
     */
    protected SftpPacket receivePacket() throws SftpException {
        try {
            SftpPacket response = reader.readPacket(charset);
            logger.packetReceived(response);
            return response;
        } catch (IOException e) {
            logger.error(stringTable[6], e);
            throw new SftpException(e.getMessage(), e);
        }
    }

    /**
     * Opens a file and returns the handle sent by the server.
     */
    public byte[] open(String filename, JFileOpenFlags flags, JAcl.Mask access, SftpFileAttributes attrs)
            throws SftpException
    {
        return open(new SshFxpOpen(filename, flags, access, attrs));
    }

    protected byte[] open(SshFxpOpen open)
            throws SftpException
    {
        SftpPacket reply = sendRequest(open);
        assertNoError(open, reply);
        int flag = SftpPacket.controlFlag;
        Object result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpHandle)) {
                throw new RequestException(stringTable[1], open, reply);
            }
            result = reply;
        } else {
            result = reply;
        }
        SshFxpHandle fxpHandle = (SshFxpHandle) result;
        return fxpHandle.getHandle();
    }

    /**
     * Closes the file pointed to by the handle.
     */
    public void close(byte[] handle) throws SftpException {
        SftpPacket close = new SshFxpClose(handle);
        sendStatusRequest(close);
    }

    /**
     * @return null if end of file reached
     */
    public byte[] read(byte[] handle, long offset, int length)
            throws SftpException
    {
        int flag = SftpPacket.controlFlag;
        SftpPacket read = new SshFxpRead(handle, offset, length);
        SftpPacket response = sendRequest(read);
        boolean matches = response instanceof SshFxpStatus;
        if (flag == 0) {
            if (matches) {
                assertEofReached(read, response);
                return null;
            }
            if (flag != 0) {
                return ((SshFxpData) response).getData();
            }
            matches = response instanceof SshFxpData;
        }
        if (!matches) {
            throw new RequestException(SftpClient.stringTable[1], read, response);
        }
        return ((SshFxpData) response).getData();
    }

    public void write(byte[] handle, long offset, byte[] data)
            throws SftpException
    {
        SftpPacket write = new SshFxpWrite(handle, offset, data);
        sendStatusRequest(write);
    }

    public void remove(String filename) throws SftpException {
        try {
            sendStatusRequest(new SshFxpRemove(filename));
        } catch (RequestException e) {
            throw SftpExceptionFactory.getException(e, filename);
        }

    }

    public void mkdir(String path, SftpFileAttributes attrs)
            throws SftpException
    {
        sendStatusRequest(new SshFxpMkdir(path, attrs));
    }

    public void rmdir(String dir) throws SftpException {
        sendStatusRequest(new SshFxpRmdir(dir));
    }

    /**
     * @return the handle of the opened directory
     */
    public byte[] opendir(String path) throws SftpException {
        SshFxpOpendir opendir = new SshFxpOpendir(path);
        SftpPacket reply = sendRequest(opendir);
        assertNoError(opendir, reply);
        int flag = SftpPacket.controlFlag;
        Object result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpHandle)) {
                throw new RequestException(stringTable[1], opendir, reply);
            }

            result = reply;
        } else {
            result = reply;
        }
        SshFxpHandle fxpHandle = (SshFxpHandle) result;
        return fxpHandle.getHandle();
    }

    /**
     * @return null if end of file reached
     */
    public SftpName[] readdir(byte[] handle)
            throws SftpException
    {
        int flag = SftpPacket.controlFlag;
        SftpPacket readdir = new SshFxpReaddir(handle);
        SftpPacket response = sendRequest(readdir);
        boolean matches = response instanceof SshFxpStatus;
        if (flag == 0)
        {
            if (matches)
            {
                assertEofReached(readdir, response);
                return null;
            }
            if (flag != 0)
            {
                return ((SshFxpName) response).getNames();
            }
            matches = response instanceof SshFxpName;
        }
        if (!matches)
        {
            throw new RequestException(SftpClient.stringTable[1], readdir, response);
        }
        return ((SshFxpName) response).getNames();
    }

    public SftpFileAttributes stat(String path)
            throws SftpException
    {
        return getStat(new SshFxpStat(path));
    }

    public SftpFileAttributes lstat(String path)
            throws SftpException
    {
        return getStat(new SshFxpLstat(path));
    }

    public SftpFileAttributes fstat(byte[] handle)
            throws SftpException
    {
        return getStat(new SshFxpFstat(handle));
    }

    protected SftpFileAttributes getStat(SftpPacket stat)
            throws SftpException
    {
        SftpPacket reply = sendRequest(stat);
        assertNoError(stat, reply);
        int flag = SftpPacket.controlFlag;
        Object result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpAttrs)) {
                throw new RequestException(stringTable[1], stat, reply);
            }
            result = reply;
        } else {
            result = reply;
        }
        SshFxpAttrs fxpAttrs = (SshFxpAttrs) result;
        return fxpAttrs.getAttrs();
    }

    public void setStat(String path, SftpFileAttributes attrs) throws SftpException {
        sendStatusRequest(new SshFxpSetstat(path, attrs));
    }

    public void setFstat(byte[] handle, SftpFileAttributes attrs)
            throws SftpException
    {
        sendStatusRequest(new SshFxpFsetstat(handle, attrs));
    }

    /**
     * @return the first name returned by the server for the path
     * @throws SftpException if the server returns no names
     */
    public String realPath(String path) throws SftpException {
        int flag = SftpPacket.controlFlag;
        SshFxpRealpath realpath = new SshFxpRealpath(path);
        SftpPacket reply = sendRequest(realpath);
        assertNoError(realpath, reply);
        Object result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpName)) {
                throw new RequestException(stringTable[1], realpath, reply);
            }

            result = reply;
        } else {
            result = reply;
        }
        SshFxpName fxpName = (SshFxpName) result;
        result = fxpName.getNames();
        if (flag == 0) {
            if (((SftpName[]) result).length == 0) {
                throw new SftpException(stringTable[3]);
            }
        }
        return ((SftpName[]) result)[0].getFileName(charset);
    }

    protected void assertNoError(SftpPacket request, SftpPacket reply) throws RequestException {
        int flag = SftpPacket.controlFlag;
        SftpPacket result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpStatus)) {
                return;
            }
            result = reply;
        } else {
            result = reply;
        }
        SshFxpStatus status = (SshFxpStatus) result;
        throw new RequestException(stringTable[2] + status.getCode(), request, reply);
    }

    /**
     * Throws a RequestException if the reply is not a status with the OK code (0).
     *
     * @param request request that generated this reply
     * @param reply   reply from server
     * @throws RequestException if the reply status is not OK.
     */
    protected void assertStatusOK(SftpPacket request, SftpPacket reply) throws RequestException {
        int flag = SftpPacket.controlFlag;
        SftpPacket result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpStatus)) {
                throw new RequestException(stringTable[1], request, reply);
            }
            result = reply;
        } else {
            result = reply;
        }
        SshFxpStatus status = (SshFxpStatus) result;
        if (status.getCode() != 0) {
            throw new RequestException(stringTable[2] + status.getCode(), request, reply);
        }
    }

    /**
     * Throws RequestException if end of file (status code 1) has not been reached.
     *
     * @param request request that generated this reply
     * @param reply   reply from server
     * @throws RequestException if end of file has not been reached
     */
    protected void assertEofReached(SftpPacket request,
                                    SftpPacket reply)
            throws RequestException
    {
        int flag = SftpPacket.controlFlag;
        Object result = reply;
        if (flag == 0) {
            if (!(result instanceof SshFxpStatus)) {
                throw new RequestException(stringTable[1], request, reply);
            }
            result = reply;
        } else {
            result = reply;
        }
        SshFxpStatus status = (SshFxpStatus) result;
        int statusCode = status.getCode();
        if (statusCode != 1) {
            throw new RequestException(stringTable[2] + statusCode, request, reply);
        }
    }

    /**
     * Gets charset.
     *
     * @return character set used for String encoding
     */
    public String getCharset() {
        return charset;
    }

    /**
     * Sets the character set used for String encoding.
     *
     * @param charset character set to use
     */
    public void setCharset(String charset) {
        Checks.checkString(charset);
        this.charset = charset;
    }

    private static final String[] stringTable;

    static {
        String as[] = new String[7];
        char ac[] = "".toCharArray();
        int i;
        for (int j = 0; j < (i = ac.length); j++) {
            char c = ac[j];
            char c1;
            switch (j % 5) {
                case 0: // '\0'
                    c1 = '\165';
                    break;
                case 1: // '\001'
                    c1 = 'n';
                    break;
                case 2: // '\002'
                    c1 = '\016';
                    break;
                case 3: // '\003'
                    c1 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c1 = '\017';
            }
            ac[j] = (char) (c ^ c1);
        }

        as[0] = new String(ac).intern();
        ac = "".toCharArray();
        for (int k = 0; k < (i = ac.length); k++) {
            char c2 = ac[k];
            char c3;
            switch (k % 5) {
                case 0: // '\0'
                    c3 = '\165';
                    break;
                case 1: // '\001'
                    c3 = 'n';
                    break;
                case 2: // '\002'
                    c3 = '\016';
                    break;
                case 3: // '\003'
                    c3 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c3 = '\017';
            }
            ac[k] = (char) (c2 ^ c3);
        }

        as[1] = new String(ac).intern();
        ac = "".toCharArray();
        for (int l = 0; l < (i = ac.length); l++) {
            char c4 = ac[l];
            char c5;
            switch (l % 5) {
                case 0: // '\0'
                    c5 = '\165';
                    break;
                case 1: // '\001'
                    c5 = 'n';
                    break;
                case 2: // '\002'
                    c5 = '\016';
                    break;
                case 3: // '\003'
                    c5 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c5 = '\017';
            }
            ac[l] = (char) (c4 ^ c5);
        }

        as[2] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i1 = 0; i1 < (i = ac.length); i1++) {
            char c6 = ac[i1];
            char c7;
            switch (i1 % 5) {
                case 0: // '\0'
                    c7 = '\165';
                    break;
                case 1: // '\001'
                    c7 = 'n';
                    break;
                case 2: // '\002'
                    c7 = '\016';
                    break;
                case 3: // '\003'
                    c7 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c7 = '\017';
            }
            ac[i1] = (char) (c6 ^ c7);
        }

        as[3] = new String(ac).intern();
        ac = "".toCharArray();
        for (int j1 = 0; j1 < (i = ac.length); j1++) {
            char c8 = ac[j1];
            char c9;
            switch (j1 % 5) {
                case 0: // '\0'
                    c9 = '\165';
                    break;
                case 1: // '\001'
                    c9 = 'n';
                    break;
                case 2: // '\002'
                    c9 = '\016';
                    break;
                case 3: // '\003'
                    c9 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c9 = '\017';
            }
            ac[j1] = (char) (c8 ^ c9);
        }

        as[4] = new String(ac).intern();
        ac = "".toCharArray();
        for (int k1 = 0; k1 < (i = ac.length); k1++) {
            char c10 = ac[k1];
            char c11;
            switch (k1 % 5) {
                case 0: // '\0'
                    c11 = '\165';
                    break;
                case 1: // '\001'
                    c11 = 'n';
                    break;
                case 2: // '\002'
                    c11 = '\016';
                    break;
                case 3: // '\003'
                    c11 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c11 = '\017';
            }
            ac[k1] = (char) (c10 ^ c11);
        }

        as[5] = new String(ac).intern();
        ac = "".toCharArray();
        for (int l1 = 0; l1 < (i = ac.length); l1++) {
            char c12 = ac[l1];
            char c13;
            switch (l1 % 5) {
                case 0: // '\0'
                    c13 = '\165';
                    break;
                case 1: // '\001'
                    c13 = 'n';
                    break;
                case 2: // '\002'
                    c13 = '\016';
                    break;
                case 3: // '\003'
                    c13 = '\b';
                    break;
                case 4: // '\004'
                default:
                    c13 = '\017';
            }
            ac[l1] = (char) (c12 ^ c13);
        }

        as[6] = new String(ac).intern();
        stringTable = as;
    }
}
