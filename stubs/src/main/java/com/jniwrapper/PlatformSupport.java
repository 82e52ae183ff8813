/* Stand-in for the native-call library com.jniwrapper: not the real library. Only the members the project calls; no native code behind it. */
package com.jniwrapper;

/** Platform support chosen by PlatformContext for the running OS and CPU. Holds no native code here. */
public class PlatformSupport {
}
