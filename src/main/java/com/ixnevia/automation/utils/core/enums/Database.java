package com.ixnevia.automation.utils.core.enums;

/**
 * This enum lists the databases supported by the framework.
 */
public enum Database {
  /**
   * Constants are looked up by exact name, so renaming one breaks lookups by name.
   */
  OMS,
  CMS,
  WMS
}
