/*
 * Mirrors the native key-event structure field by field, so that events made by Gdk.newEvent can
 * be filled and read from Java. The order of the init list fixes the memory layout. The getters
 * hand out the live field objects, so setting a value on one of them changes the structure itself.
 */
package com.teamdev.gdk;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Int8;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;

public class GdkEventKey extends Structure {
  private Int type = new Int();
  private Pointer.Void window = new Pointer.Void();

  private Int8 sendEvent = new Int8();
  private UInt32 time = new UInt32();

  private UInt state = new UInt();
  private UInt keyval = new UInt();
  private Int length = new Int();
  private AnsiString string = new AnsiString();
  private UInt16 hardwareKeycode = new UInt16();
  private UInt8 group = new UInt8();

  private PrimitiveArray padding = new PrimitiveArray(new byte[32]);

  private UInt isModifier = new UInt();

  private Pointer.Void userData = new Pointer.Void();

  public GdkEventKey() {
    // The string field is registered through a Pointer, so the structure holds the address of the
    // text rather than the characters themselves.
    init(new Parameter[]{
        type,
        window,
        sendEvent,
        time,
        state,
        keyval,
        length,
        new Pointer(string),
        hardwareKeycode,
        group,
        padding,
        isModifier,
        userData});
  }

  public Int getType() {
    return type;
  }

  public Pointer.Void getWindow() {
    return window;
  }

  public Int8 getSendEvent() {
    return sendEvent;
  }

  public UInt32 getTime() {
    return time;
  }

  public UInt getState() {
    return state;
  }

  public UInt getKeyval() {
    return keyval;
  }

  public UInt16 getHardwareKeycode() {
    return hardwareKeycode;
  }

  public UInt8 getGroup() {
    return group;
  }

  public UInt getIsModifier() {
    return isModifier;
  }

  public void setString(String str) {
    // The length is recomputed from the text just stored, so the two fields agree after every
    // call.
    string.setValue(str);
    length.setValue(string.getLength());
  }

}
