/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

public class WindowsX64PlatformSupport extends PlatformSupport {
}
