/*
 * Lists two archive formats, ZIP and TAR, as a closed set of constants.
 */
package io.github.elsaro.wd.binary.downloader.enums;

public enum CompressedBinaryType {
    ZIP,
    TAR
}
