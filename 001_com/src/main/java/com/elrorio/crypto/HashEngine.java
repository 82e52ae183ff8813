/*
 * Implements Digest with a 16-byte result, feeding input through a HashBuffer built from the
 * HashState the engine holds. update calls go to the buffer. finish lets the buffer complete its
 * input, writes the state's four 32-bit words into the result and resets both, so the engine can
 * be reused at once. digest combines one last update with finish.
 */
package com.elrorio.crypto;

import com.elrorio.util.ByteHelper;
import com.elrorio.util.ByteHelperImpl;
import com.elrorio.util.RuntimeFlags;

public class HashEngine implements Digest {
  private static final int DIGEST_LENGTH = 16;
  /**
   * One helper serves every instance and is used only in finish to write the result words.
   */
  private static final ByteHelper sharedHelper = new ByteHelperImpl();
  private final HashState state;
  private final HashBuffer buffer;
  private static final String[] strings;

  public static HashEngine create() {
    return new HashEngine(new HashState());
  }

  /**
   * The state is checked with RuntimeFlags.checkNotNull, then kept and handed to the new
   * HashBuffer.
   */
  public HashEngine(HashState state) {
    RuntimeFlags.checkNotNull(state);
    this.state = state;
    this.buffer = new HashBuffer(this.state);
  }

  public HashEngine() {
    this(new HashState());
  }

  @Override // com.elrorio.crypto.Digest
  public int getDigestLength() {
    return DIGEST_LENGTH;
  }

  @Override // com.elrorio.crypto.Digest
  public void reset() {
    this.buffer.reset();
    this.state.reset();
  }

  @Override // com.elrorio.crypto.Digest
  public void update(byte value) {
    this.buffer.update(value);
  }

  @Override // com.elrorio.crypto.Digest
  public void update(byte[] bytes) {
    // A null array throws NullPointerException at bytes.length.
    update(bytes, 0, bytes.length);
  }

  @Override // com.elrorio.crypto.Digest
  public void update(byte[] bytes, int offset, int length) {
    this.buffer.update(bytes, offset, length);
  }

  @Override // com.elrorio.crypto.Digest
  public byte[] finish() {
    this.buffer.finish();
    // Sixteen bytes hold the state's four 32-bit words at offsets 0, 4, 8 and 12; their byte order
    // is whatever ByteHelper.writeInt uses.
    byte[] digest = new byte[DIGEST_LENGTH];
    sharedHelper.writeInt(this.state.getWord0(), digest, 0);
    sharedHelper.writeInt(this.state.getWord1(), digest, 4);
    sharedHelper.writeInt(this.state.getWord2(), digest, 8);
    sharedHelper.writeInt(this.state.getWord3(), digest, 12);
    // Resetting here lets the next update start a new message without an explicit reset call.
    reset();
    return digest;
  }

  @Override // com.elrorio.crypto.Digest
  public byte[] digest(byte[] bytes) {
    return digest(bytes, 0, bytes.length);
  }

  @Override // com.elrorio.crypto.Digest
  public byte[] digest(byte[] bytes, int offset, int length) {
    // Bytes given to earlier update calls are hashed together with this range.
    update(bytes, offset, length);
    return finish();
  }

  @Override // java.lang.Object
  public String toString() {
    return strings[0] + this.state + strings[1] + this.buffer + '}';
  }

  static {
    // Each literal is XORed character by character with one of five values chosen by index % 5,
    // then interned into strings for toString.
    char[] chars = "".toCharArray();
    for (int index = 0; chars.length > index; index++) {
      char ch = chars[index];
      int mask;
      switch (index % 5) {
        case 0:
          mask = 119;
          break;
        case 1:
          mask = 5;
          break;
        case 2:
          mask = 4;
          break;
        case 3:
          mask = 22;
          break;
        default:
          mask = 39;
          break;
      }
      chars[index] = (char) (ch ^ mask);
    }
    String decoded = new String(chars);
    String first = decoded.intern();
    char[] chars2 = "".toCharArray();
    for (int index2 = 0; chars2.length > index2; index2++) {
      char ch2 = chars2[index2];
      int mask2;
      switch (index2 % 5) {
        case 0:
          mask2 = 119;
          break;
        case 1:
          mask2 = 5;
          break;
        case 2:
          mask2 = 4;
          break;
        case 3:
          mask2 = 22;
          break;
        default:
          mask2 = 39;
          break;
      }
      chars2[index2] = (char) (ch2 ^ mask2);
    }
    String decoded2 = new String(chars2);
    String second = decoded2.intern();
    strings = new String[]{first, second};
  }
}
