/*
 * Hands out log4j loggers for a class with the level set to INFO or DEBUG. log4j returns the same
 * logger for a given class, so the level from the latest call applies to every holder of that
 * logger.
 */
package com.ixnevia.automation.utils.core.logging;

import java.util.function.BiFunction;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class IxneViaLogger {

    public static Logger getInfoLogger(Class logClass) {
        return getLogger.apply(logClass, Level.INFO);
    }

    public static Logger getDebugLogger(Class logClass) {
        return getLogger.apply(logClass, Level.DEBUG);
    }

    private static BiFunction<Class, Level, Logger> getLogger = (clazz, level) -> {
        Logger logger = Logger.getLogger(clazz);
        logger.setLevel(level);
        return logger;
    };
}
