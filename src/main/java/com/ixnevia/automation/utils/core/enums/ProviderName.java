package com.ixnevia.automation.utils.core.enums;

import java.util.Arrays;

/**
 * This enum represents supported Driver Providers for this framework.
 */
public enum ProviderName {
  BROWSERSTACK,
  DOCKER,
  LOCAL;

  /**
   * Matches the exact, case-sensitive constant name. Null or unknown input becomes a
   * RuntimeException that lists the valid values.
   */
  public static ProviderName toProviderName(final String value) {
    try {
      return ProviderName.valueOf(value);
    } catch (final Exception ignored) {
      throw new RuntimeException("Invalid value! Valid values are -> " + Arrays.toString(values()));
    }
  }
}
