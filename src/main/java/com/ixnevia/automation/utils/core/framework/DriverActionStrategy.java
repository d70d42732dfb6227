package com.ixnevia.automation.utils.core.framework;

/**
 * This enum will be used to configure driver To modify action flow.
 */
public enum DriverActionStrategy {
  DEFAULT,
  /**
   * DriverBuilder selects this for Firefox and the next one for Safari.
   */
  REPLACE_TYPE_WITH_JSTYPE,
  REPLACE_JSCLICKBYXPATH_WITH_CLICK
}
