package com.teamdev.jxbrowser.proxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum ServerType {

  HTTP("http"),
  /**
   * SSL covers two schemes, so both https and ftps resolve to it.
   */
  SSL("https", "ftps"),
  FTP("ftp"),
  /**
   * GOPHER and SOCKS list no schemes, so getType never returns them.
   */
  GOPHER,
  SOCKS;

  private final List<String> schemes;

  ServerType(String... schemes) {
    this.schemes = new ArrayList<String>(Arrays.asList(schemes));
  }

  /**
   * @param scheme web scheme to check.
   * @return true if current server type can be retrieved from incoming <code>scheme</code>.
   */
  public final boolean isSupported(String scheme) {
    // Matching is exact and case-sensitive, so "HTTP" does not match "http".
    return schemes.contains(scheme);
  }

  /**
   * Get ServerType from incoming <code>scheme</code>.
   *
   * @param scheme is web scheme of current request.
   * @return ServerType for incoming <code>scheme</code> or null if ServerType
   *         for such <code>scheme</code> is not found.
   */
  public static ServerType getType(String scheme) {
    if (scheme == null) {
      return null;
    }

    for (ServerType type : values()) {
      if (type.isSupported(scheme)) {
        return type;
      }
    }

    return null;
  }
}
