/*
 * Defines an abstract mail sender and a factory that returns the JavaMail-backed subclass. Each
 * shorter sendEmail overload fills in one default and calls a longer one, ending at the abstract
 * form that also takes a reply-to address. The defaults are cc null, html true, attachments null,
 * debug false, options null and replyTo null. An optional HTML header is stored per instance;
 * subclasses read it through getHTMLHeader.
 */
package com.dordefen.shared.mail;

import java.io.File;
import java.util.Map;
import java.util.Vector;

public abstract class MyEmail {
	
	/**
	 * Null until setHTMLHeader is called; this class never reads it, only subclasses do, through
	 * the protected getter.
	 */
	String HTMLHeader = null;
  public static class AttachmentBytes {
  	
  	final public byte [] bytes;
  	final public String filename;
  	final public String header_key;
  	final public String header_value;

  	/**
  	 * Leaves both header fields null, so subclasses must allow for an attachment with no extra
  	 * header.
  	 */
  	public AttachmentBytes(final byte [] bytes, final String filename) {
  		this.bytes = bytes;
  		this.filename = filename;
  		header_value = null;
  		header_key = null;
    }
  	
  	public AttachmentBytes(final byte [] bytes, final String filename, final String header_key, final String header_value) {
  		this.bytes = bytes;
  		this.filename = filename;
  		this.header_key = header_key;
  		this.header_value = header_value;
    }
  }

  public static class AttachmentFile {
    
    final public File file;
    
    public AttachmentFile(final File file) {
      this.file = file;
    }
  }
  
  /**
   * Each call returns a new MyEmailJavaMail, so a header set on one instance does not carry over
   * to the next.
   */
  public static MyEmail factoryMethod() {
    return new MyEmailJavaMail();
  }
  
  public boolean sendEmail(final String from, final String to, final String subject, final String body) {
    return sendEmail(from, to, null, subject, body);
  }
  
  /**
   * Passing html=true here means the two- and three-text overloads send the body as HTML by
   * default.
   */
  public boolean sendEmail(final String from, final String to, final String cc, final String subject, final String body) {
    return sendEmail(from, to, cc, subject, body, true);
  }

  public boolean sendEmail(final String from, final String to, final String cc, final String subject, final String body, final boolean html) {
    return sendEmail(from, to, cc, subject, body, html, null);
  }

  public boolean sendEmail(final String from, final String to, final String cc, final String subject, final String body, final boolean html, final Vector attachments) {
    return sendEmail(from, to, cc, subject, body, html, attachments, false, null);
  }

  public boolean sendEmail(final String from, final String to, final String cc, final String subject, final String body, final boolean html, final Vector attachments, final Map options) {
    return sendEmail(from, to, cc, subject, body, html, attachments, false, options);
  }

  public boolean sendEmail(final String from, final String to, final String cc, final String subject, final String body, final boolean html, final Vector attachments, final boolean debug) {
    return sendEmail(from, to, cc, subject, body, html, attachments, debug, null);
  }

  /**
   * Supplies a null replyTo before the to address; it does not shift the remaining arguments.
   */
  public boolean sendEmail(final String from, final String to, final String cc, final String subject, final String body, final boolean html, final Vector attachments, final boolean debug, final Map options) {
    return sendEmail(from, null, to, cc, subject, body, html, attachments, debug, options);
  }
  
  public abstract boolean sendEmail(final String from, final String replyTo, final String to, final String cc, final String subject, final String body, final boolean html, final Vector attachments, final boolean debug, final Map options);
  
  public abstract Vector<MyReadMailParts> readMail(String password,String msClassName);
  
  
  protected String getHTMLHeader() {
  	return HTMLHeader;
  }
  
  public void setHTMLHeader(String header) {
  	HTMLHeader = header;
  }
  
  /**
   * An options map key; no code in this class reads it.
   */
  public static final String kOPTION_CSS = "css";
}
