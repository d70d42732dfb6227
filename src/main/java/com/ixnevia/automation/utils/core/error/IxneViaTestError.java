/*
 * Unchecked error carrying only a message, thrown by GlobalErrorHandler.failTestWithError.
 */
package com.ixnevia.automation.utils.core.error;

public class IxneViaTestError extends RuntimeException {
  public IxneViaTestError(final String message) {
    super(message);
  }
}
