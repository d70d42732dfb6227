/*
 * Names three operating system families as enum constants, one singleton per family.
 */
package io.github.elsaro.wd.binary.downloader.enums;

public enum OsType {
    WIN,
    MAC,
    LINUX
}
