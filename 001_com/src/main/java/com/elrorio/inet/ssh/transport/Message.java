/*
 * Base for SSH transport messages, holding a numeric type code fixed at construction and a mutable
 * id. Writing puts the type onto a stream or an SshWriter. Reading goes through reflection: it
 * looks up a public static method, named by m_readFromMethod, on the concrete class and invokes it
 * with the source. Both readFrom variants unwrap an InvocationTargetException so that the
 * factory's own exception reaches the caller inside a TransportException.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Message {

    private static final String m_readFromMethod;
    private static final Class[] m_readFromArgTypes;

    // Invokes the static factory method of the given message class.
    public static Message readFrom(InputStream in, Class c) throws TransportException {
        try {
            // getMethod finds only public methods, so a subclass factory must be public, take
            // exactly one InputStream, and be static, since it is invoked with a null receiver.
            Method readFrom = c.getMethod(m_readFromMethod, m_readFromArgTypes);
            return (Message) readFrom.invoke(null, in);
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            // If the factory threw an Error rather than an Exception, the
            // InvocationTargetException itself is wrapped instead.
            throw new TransportException(targetException instanceof Exception ? (Exception) targetException : e);
        } catch (Exception e) {
            throw new TransportException(e);
        } // try/catch
    }

    public static Message readFrom(SshReader reader, Class messageType) throws TransportException {
        try {
            // Same lookup as above, but the parameter list is built here with SshReader rather
            // than taken from m_readFromArgTypes.
            Method readFrom = messageType.getMethod(m_readFromMethod, new Class[]{SshReader.class});
            return (Message) readFrom.invoke(null, reader);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw new TransportException(t instanceof Exception ? (Exception) t : e);
        } catch (Exception e) {
            throw new TransportException(e);
        }
    }

    protected Message(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void writeTo(OutputStream stream) throws IOException {
        Checks.checkNotNull(stream);
        SshByte.writeIntTo(type, stream);
    }

    public void writeTo(SshWriter writer) throws IOException {
        Checks.checkNotNull(writer);
        writer.writeByte(type);
    }

    protected final int type;
    /**
     * Stays 0 until setId is called.
     */
    protected long id = 0;

    public static boolean verbose;

    static {
        // Runs at class initialization, so both fields are set before any readFrom call can use
        // them.
        m_readFromMethod = "".intern();
        m_readFromArgTypes = new Class[]{InputStream.class};
    }
}
