/*
 * Detects the host operating system and CPU from the os.name and os.arch system properties when
 * the class loads, and picks one PlatformSupport for that pair. C type sizes, byte order,
 * alignments and the default calling convention are instead fetched from native code lazily: the
 * first getter call runs initialize(), which fills every cached field once and then sets the
 * initialized flag. Callers round parameter sizes up to the parameter alignment through
 * getAlignedParameterLength, and getAlignedPointerLength caches that result for the pointer size.
 */
package com.jniwrapper;

/**
 * Caches values of architecture specific parameters
 */
public final class PlatformContext
{

  /**
   * Volatile and written last in initialize(), so a thread that reads true here also sees every
   * size field written before it without taking the lock; a thread that reads false enters the
   * synchronized initialize(), which checks again.
   */
  private static volatile boolean initialized = false;
  
  private static int boolLength;
  private static int wideCharLength;
  private static int pointerLength;
  /** logical aligned pointer length */
  private static int alignedPointerLength = -1;
  private static int shortLength;
  private static int intLength;
  private static int longLength;
  private static int floatLength;
  private static int doubleLength;
  private static int longDoubleLength;
  private static boolean littleEndian;
  /**
   * Used as the divisor in getAlignedParameterLength, so it must be positive once initialized.
   */
  private static short parameterAlignment;
  private static short defaultStructureAlignment;
  private static byte defaultCallingConvention;

  /**
   * Stays false until initialize() runs; after that it is true unless the OS name is a Windows 95,
   * 98 or Me variant.
   */
  private static boolean unicode;

  private static boolean windows;
  private static boolean linux;
  private static boolean macOS;
  private static boolean sunOS;
  private static boolean aix;

  private static boolean x32;
  private static boolean x64;

  private static boolean ppc;
  private static boolean ppc64;

  private static boolean sparc;
  private static boolean sparc64;

  /**
   * Set exactly once by the static initializer, and never null afterwards because every branch
   * there ends in an assignment.
   */
  private static PlatformSupport platformSupport;

  static {
    // class initialization code
    String osName = System.getProperty("os.name");
    String osArch = System.getProperty("os.arch");

    // detect OS
    windows = osName.startsWith("Windows");
    linux = osName.equals("Linux");
    macOS = osName.startsWith("Mac");
    sunOS = osName.equals("SunOS");
    aix = osName.equals("AIX");

    // detect CPU
    x32 = osArch.endsWith("86");
    x64 = osArch.equals("amd64") || osArch.equals("x86_64");

    // Also true for ppc64, so ppc and ppc64 are both set on a 64-bit PowerPC host.
    ppc = osArch.startsWith("ppc");
    ppc64 = osArch.equals("ppc64");

    // Exact matches, so sparc and sparc64 never both hold, unlike the ppc pair.
    sparc = osArch.equals("sparc");
    sparc64 = osArch.equals("sparcv9");

    // Chooses by OS first, then CPU; any pairing without its own class, for example Windows on
    // x86, falls to DefaultPlatformSupport.
    if (isMacOS()) {
      if (isPPC()) {
        platformSupport = new MacOSPPCPlatformSupport();
      } else if (isX64()) {
          platformSupport = new MacOSX64PlatformSupport();
      } else {
        platformSupport = new DefaultPlatformSupport();
      }
    } else if (isWindows()) {
      if (isX64()) {
        platformSupport = new WindowsX64PlatformSupport();
      } else {
        platformSupport = new DefaultPlatformSupport();
      }
    } else if (isLinux()) {
      if (isX64()) {
        platformSupport = new LinuxX64PlatformSupport();
      } else if (isPPC64()) {
        platformSupport = new LinuxPPC64PlatformSupport();
      } else if (isPPC()) {
        platformSupport = new LinuxPPCPlatformSupport();
      } else {
        platformSupport = new DefaultPlatformSupport();
      }
    } else if (isSunOS()) {
      if (isSparc()) {
        platformSupport = new SunOSSparcPlatformSupport();
      } else if(isSparc64()) {
        platformSupport = new SunOSSparc64PlatformSupport();
      } else if (isX64()) {
        platformSupport = new SunOSX64PlatformSupport();
      } else {
        platformSupport = new DefaultPlatformSupport();
      }
    } else if (isAIX()) {
      // isPPC() also matches ppc64, so both PowerPC widths on AIX get AIXPPCPlatformSupport.
      if (isPPC()) {
        platformSupport = new AIXPPCPlatformSupport();
      } else {
        platformSupport = new DefaultPlatformSupport();
      }
    } else {
      platformSupport = new DefaultPlatformSupport();
    }
  }

  public static boolean isWindows() {
    return windows;
  }

  public static boolean isLinux() {
    return linux;
  }

  public static boolean isMacOS() {
    return macOS;
  }

  public static boolean isSunOS() {
    return sunOS;
  }

  public static boolean isAIX() {
    return aix;
  }

  public static boolean isX32() {
    return x32;
  }

  public static boolean isX64() {
    return x64;
  }

  public static boolean isPPC() {
    return ppc;
  }

  public static boolean isPPC64() {
    return ppc64;
  }

  public static boolean isSparc() {
    return sparc;
  }

  public static boolean isSparc64() {
    return sparc64;
  }

  public static PlatformSupport getPlatformSupport() {
    return platformSupport;
  }

  private PlatformContext() {
  }

  /**
   * Constant 1, so unlike the other length getters it does not trigger initialize().
   */
  public static int getCharLength() {
    return 1;
  }

  public static int getWideCharLength() {
    // The field holds 0 until the first getter of any cached value runs initialize().
    if (!initialized) initialize();

    return wideCharLength;
  }

  private static native int doGetWideCharLength();

  public static int getBoolLength() {
    if (!initialized) initialize();

    return boolLength;
  }

  private static native int doGetBoolLength();

  public static int getPointerLength() {
    if (!initialized) initialize();

    return pointerLength;
  }

  private static native int doGetPointerLength();

  public static int getShortLength() {
    if (!initialized) initialize();

    return shortLength;
  }

  private static native int doGetShortLength();

  public static int getIntLength() {
    if (!initialized) initialize();

    return intLength;
  }

  private static native int doGetIntLength();

  public static int getLongLength() {
    if (!initialized) initialize();

    return longLength;
  }

  private static native int doGetLongLength();

  public static int getFloatLength() {
    if (!initialized) initialize();

    return floatLength;
  }

  private static native int doGetFloatLength();

  public static int getDoubleLength() {
    if (!initialized) initialize();

    return doubleLength;
  }

  private static native int doGetDoubleLength();

  public static int getLongDoubleLength() {
    if (!initialized) initialize();

    return longDoubleLength;
  }

  private static native int doGetLongDoubleLength();

  public static boolean isLittleEndian() {
    if (!initialized) initialize();

    return littleEndian;
  }

  private static native boolean doIsLittleEndian();

  public static short getParameterAlignment() {
    if (!initialized) initialize();

    return parameterAlignment;
  }

  private static native short doGetParameterAlignment();

  public static short getDefaultStructureAlignment() {
    if (!initialized) initialize();

    return defaultStructureAlignment;
  }

  private static native short doGetDefaultStructureAlignment();

  public static byte getDefaultCallingConvention() {
    if (!initialized) initialize();

    return defaultCallingConvention;
  }

  private static native byte doGetDefaultCallingConvention();

  public static native byte[] convertDoubleToCFloat(double value);

  public static native double convertCFloatToDouble(byte[] value);

  public static native byte[] convertDoubleToCDouble(double value);

  public static native double convertCDoubleToDouble(byte[] value);


  /**
   * Converts {@code double} value to CLongDouble ({@code long double}).
   * @param d argument
   * @return array containing binary representation of {@code long double} value
   */
  public static native byte[] convertDoubleToCLongDouble(double d);

  /**
   * Converts binary representation of {@code long double} value to {@code double}.
   * @param bytes binary representation of the {@code long double}
   * @return value converted to {@code double}
   */
  public static native double convertCLongDoubleToDouble(byte[] bytes);


  public static native int strlen(long value);

  public static native int wcslen(long value);



  /**
   * Initializes generic properties stored in PlatformContext. Should be called before first usage.
   */
  private static synchronized void initialize() {
    // Second check under the lock: a thread that waited while another thread initialized returns
    // without calling the natives again.
    if (!initialized) {
      // Runs before the first do* native below so the native side backing them is in place.
      Library.ensureNativeCode();

      boolLength = doGetBoolLength();
      wideCharLength = doGetWideCharLength();
      pointerLength = doGetPointerLength();
      shortLength = doGetShortLength();
      intLength = doGetIntLength();
      longLength = doGetLongLength();
      floatLength = doGetFloatLength();
      doubleLength = doGetDoubleLength();
      longDoubleLength = doGetLongDoubleLength();
      littleEndian = doIsLittleEndian();
      parameterAlignment = doGetParameterAlignment();
      defaultStructureAlignment = doGetDefaultStructureAlignment();
      defaultCallingConvention = doGetDefaultCallingConvention();

      //detect unicode support
      boolean unicode = true;

      String osname = System.getProperties().getProperty("os.name");

      // Only Windows names ending in 95, 98 or me in any case clear the flag, for example Windows
      // 98 or Windows Me; every other OS, Linux and Mac included, counts as Unicode-capable.
      if (osname.startsWith("Windows"))
          if (osname.endsWith("95") || osname.endsWith("98") || osname.toLowerCase().endsWith("me"))
              unicode = false;
      // Writes the static field explicitly because the local of the same name shadows it inside
      // this method.
      PlatformContext.unicode = unicode;

      // Set only after every field above, so the volatile write publishes them to threads that
      // skip the lock.
      initialized = true;
    }
  }


  /**
   * @return true if UNICODE is supported
   */
  public static boolean isUnicode() {
    // Initializes because the flag is computed together with the native values, not in the static
    // initializer.
    if (!initialized) initialize();
    return unicode;
  }

  /**
   * Returns logical aligned pointer length. Will differ {@link #getPointerLength()} in case
   * if {@link #getParameterAlignment()} is greater than pointer length
   * @return logical aligned pointer length
   */
  public static int getAlignedPointerLength() {
    // -1 marks not yet computed; the field is not volatile, so racing threads may each compute it,
    // but they store the same value.
    if (alignedPointerLength == -1) {
      alignedPointerLength = getAlignedParameterLength(getPointerLength());
    }
    return alignedPointerLength;
  }

  /**
   * Rounds specified {@code parameterSize} up to the next multiple of the parameter alignment.
   * @param parameterSize   size in bytes of the parameter to be aligned
   * @return aligned parameter size in bytes
   */
  public static int getAlignedParameterLength(int parameterSize)
  {
    // Initializes first because the rounding below reads parameterAlignment, which is 0 until
    // initialize() runs and would make the % throw ArithmeticException.
    if (!initialized) initialize();
    // Example with alignment 8: size 4 becomes 11, and 11 - 11 % 8 = 8; size 8 becomes 15, and 15
    // - 7 = 8; size 9 becomes 16; size 0 stays 0.
    parameterSize += parameterAlignment - 1;
    return parameterSize - (parameterSize % parameterAlignment);
  }

  /**
   * Rounds specified {@code parameter} length up to the next multiple of the parameter alignment.
   * @param parameter  parameter
   * @return aligned parameter size in bytes
   */
  public static int getAlignedParameterLength(Parameter parameter)
  {
    // Delegates with the parameter's byte length, so a null parameter throws NullPointerException.
    return getAlignedParameterLength(parameter.getLength());
  }
}
