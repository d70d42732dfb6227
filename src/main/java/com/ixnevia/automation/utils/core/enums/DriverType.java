package com.ixnevia.automation.utils.core.enums;

/**
 * This enum lists the configured driver types.
 */
public enum DriverType {
  /**
   * Constants are looked up by exact name, so renaming one breaks lookups by name.
   */
  WEB,
  MOBILEWEB
}
