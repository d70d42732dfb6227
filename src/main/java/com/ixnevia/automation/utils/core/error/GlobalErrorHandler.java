/*
 * Keeps one static list of exception messages, shared by every caller in the process, and turns a
 * message into an IxneViaTestError that is thrown at once.
 */
package com.ixnevia.automation.utils.core.error;

import java.util.ArrayList;
import java.util.List;

public final class GlobalErrorHandler {
  private static List<String> errors = new ArrayList<>();

  public static void addError(final Exception ex) {
    errors.add(ex.getMessage());
  }

  public static void failTestWithError(final String error) {
    throw new IxneViaTestError(error);
  }

  public static List<String> getErrors() {
    // Returns the live list itself, so entries added later show up in it.
    return errors;
  }
}
