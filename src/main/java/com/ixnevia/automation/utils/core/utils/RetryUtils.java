/*
 * Polls a boolean predicate until it returns true or a deadline passes, sleeping between tries.
 * The predicate always receives true as its argument. If the deadline is already past, the
 * predicate is never run and false is returned.
 */
package com.ixnevia.automation.utils.core.utils;

import java.time.LocalDateTime;
import java.util.function.Predicate;

public class RetryUtils {

    private RetryUtils() {
    }

    public static Boolean retryWithTimeout(Predicate<Boolean> condition, LocalDateTime retryTimeout, String message) {
        System.out.println("\nRetry attempts will timeout at: " + retryTimeout);
        Integer attemptCounter = 1;

        // With a deadline 10 seconds ahead, checks run near 0, 2.5, 5 and 7.5 seconds, plus the
        // time each check takes, and then the method returns false.
        while(LocalDateTime.now().isBefore(retryTimeout)) {
            Boolean isTrue = condition.test(true);
            if (isTrue) {
                return true;
            }

            System.out.println("Attempt " + attemptCounter++ + ": " + message);

            try {
                Thread.sleep(2500L);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it, and gives up with
                // false.
                Thread.currentThread().interrupt();
                return false;
            }
        }

        return false;
    }

    public static Boolean retryWithTimeout(Predicate<Boolean> condition, LocalDateTime retryTimeout) {
        while(LocalDateTime.now().isBefore(retryTimeout)) {
            Boolean isTrue = condition.test(true);
            if (isTrue) {
                return true;
            }

            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        return false;
    }
}
