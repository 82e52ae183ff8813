/*
 * Gathers SSH client settings and turns them into an authenticated connection. The logger level
 * and stream are stored here and pushed into the transport and connection configurations each time
 * they are set. createConnectionClient opens a transport, runs a service request on it, and then
 * runs a copy of the stored authentication request over that transport. Only if neither step
 * reports an error does it wrap the transport in a ConnectionClient built from the connection
 * configuration.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.AuthenticationRequest;
import com.elrorio.inet.ssh.authentication.requests.UserDataBasedRequest;
import com.elrorio.inet.ssh.connection.ConnectionClient;
import com.elrorio.inet.ssh.connection.ConnectionConfiguration;
import com.elrorio.inet.ssh.transport.ServiceRequest;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.transport.TransportConfiguration;
import com.elrorio.inet.ssh.util.User;
import com.elrorio.inet.util.ConnectionParameters;
import com.elrorio.util.Assert;
import com.elrorio.util.Exceptions;
import com.elrorio.util.LogLevel;
import com.elrorio.util.Logger;

import java.io.IOException;
import java.io.PrintStream;

public class SshConfiguration{

	public SshConfiguration() {
        transportConfiguration = new TransportConfiguration();
    }

	public SshConfiguration(TransportConfiguration transportConfiguration) {
		// Unlike setTransportConfiguration, this constructor does not check its argument for null.
		this.transportConfiguration = transportConfiguration;
	}

	public LogLevel getLoggerLevel() {
		return loggerLevel;
	}

	public void setLoggerLevel(LogLevel loggerLevel) {
		this.loggerLevel = loggerLevel;
		// The level is copied into both sub-configurations at the time of the call. A
		// configuration installed later through a setter keeps its own level.
		transportConfiguration.setLoggerLevel(loggerLevel);
		connectionConfiguration.setLoggerLevel(loggerLevel);
	}

	public PrintStream getLoggerStream() {
		return loggerStream;
	}

	public void setLoggerStream(PrintStream loggerStream) {
		this.loggerStream = loggerStream;
		transportConfiguration.setLoggerStream(loggerStream);
		connectionConfiguration.setLoggerStream(loggerStream);
	}

	public Logger createLogger() {
		// Builds a new Logger on each call from the current level and stream.
		return new Logger(loggerLevel, loggerStream);
	}

	public TransportConfiguration getTransportConfiguration() {
		return transportConfiguration;
	}

	public void setTransportConfiguration(TransportConfiguration transportConfiguration) {
		Assert.notNull(transportConfiguration);
		this.transportConfiguration = transportConfiguration;
	}

	public ConnectionConfiguration getConnectionConfiguration() {
		return connectionConfiguration;
	}

	public void setConnectionConfiguration(ConnectionConfiguration connectionConfiguration) {
		this.connectionConfiguration = connectionConfiguration;
	}

    public AuthenticationRequest getAuthenticationRequest() {
        return authenticationRequest;
    }

    public void setAuthenticationRequest(AuthenticationRequest request) {
        Assert.notNull(request);
        this.authenticationRequest = request;
    }

    public ConnectionClient createConnectionClient(ConnectionParameters connectionParameters, User user) throws IOException {
		TransportClient transportClient=new TransportClient(connectionParameters, transportConfiguration);
        ServiceRequest serviceRequest = new ServiceRequest();
		serviceRequest.setServiceName(strings[1]);
		serviceRequest.setSession(transportClient);
        // The service request runs synchronously, and its outcome is read afterwards through
        // getError instead of being thrown.
        serviceRequest.run();
        if (serviceRequest.getError() != null){
            throw Exceptions.toIOException(serviceRequest.getError());
        }

        // The stored request acts as a template. Cloning it lets setUser and the session setters
        // change only the copy, so one configuration can create several connections.
        AuthenticationRequest authRequest= (AuthenticationRequest) authenticationRequest.clone();
		authRequest.setUser(user);
		authRequest.setServiceName(strings[0]);
		authRequest.setTransportSession(transportClient);
		authRequest.run();
		Throwable exception=authRequest.getError();
		// Authentication failures are rethrown unchanged, so callers can tell them apart from
		// transport errors.
		if (exception instanceof AuthenticationException) {
			throw (AuthenticationException)exception;
        }
		if (exception!=null) {
			// Any other error becomes an IOException that keeps only the message, not the original
			// cause.
			throw new IOException(exception.getMessage());
        }
		return new ConnectionClient(transportClient, connectionConfiguration);
	}

	/**
	 * Default template, used unless setAuthenticationRequest replaces it.
	 */
	private AuthenticationRequest authenticationRequest =new UserDataBasedRequest();
	/**
	 * Volatile, so a value set from one thread is seen by a thread that later creates a connection
	 * or logger. The authentication template above is not volatile.
	 */
	private volatile LogLevel loggerLevel=LogLevel.DEFAULT;
	private volatile PrintStream loggerStream=System.out;
	private volatile TransportConfiguration transportConfiguration=null;
	private volatile ConnectionConfiguration connectionConfiguration=new ConnectionConfiguration();
    private static final String[] strings=new String[]{"".intern(),"".intern()};
}
