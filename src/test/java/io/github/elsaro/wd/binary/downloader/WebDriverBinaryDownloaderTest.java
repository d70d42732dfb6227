/*
 * Tests the downloader's two static helpers. One maps an operating-system name to OsType; the
 * other pulls one named driver file out of a ZIP or gzip-compressed TAR stream into a target path.
 * The archives are built in memory, so no download takes place.
 */
package io.github.elsaro.wd.binary.downloader;

import io.github.elsaro.wd.binary.downloader.enums.OsType;
import io.github.elsaro.wd.binary.downloader.exception.WebDriverBinaryDownloaderException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static io.github.elsaro.wd.binary.downloader.enums.CompressedBinaryType.TAR;
import static io.github.elsaro.wd.binary.downloader.enums.CompressedBinaryType.ZIP;
import static org.junit.jupiter.api.Assertions.*;

class WebDriverBinaryDownloaderTest {

    @Test
    void detectsTheOperatingSystem() {
        assertEquals(OsType.WIN, WebDriverBinaryDownloader.detectOsType("Windows 11"));
        assertEquals(OsType.MAC, WebDriverBinaryDownloader.detectOsType("Mac OS X"));
        assertEquals(OsType.LINUX, WebDriverBinaryDownloader.detectOsType("Linux"));
        // Names other than Windows, Mac and Linux are refused with the downloader's own exception
        // rather than given a default.
        assertThrows(WebDriverBinaryDownloaderException.class, () -> WebDriverBinaryDownloader.detectOsType("SunOS"));
    }

    @Test
    void extractsTheDriverFromZipAndTarArchives(@TempDir Path dir) throws IOException {
        final ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream entries = new ZipOutputStream(zip)) {
            // LICENSE comes first and the driver sits in a folder, so extract must choose the
            // entry by its file name rather than take the first entry or require it at the root.
            entries.putNextEntry(new ZipEntry("chromedriver-linux64/LICENSE"));
            entries.write("licence".getBytes());
            entries.putNextEntry(new ZipEntry("chromedriver-linux64/chromedriver"));
            entries.write("zip driver".getBytes());
        }
        // The zip folder does not exist yet, so extract must create the missing parent folders of
        // the target.
        WebDriverBinaryDownloader.extract(new ByteArrayInputStream(zip.toByteArray()), ZIP, "chromedriver", dir.resolve("zip/chromedriver"));
        assertEquals("zip driver", Files.readString(dir.resolve("zip/chromedriver")));

        final ByteArrayOutputStream tar = new ByteArrayOutputStream();
        try (TarArchiveOutputStream entries = new TarArchiveOutputStream(new GzipCompressorOutputStream(tar))) {
            final TarArchiveEntry entry = new TarArchiveEntry("geckodriver");
            // The size must equal the 10 bytes of "tar driver", or the TAR stream throws.
            entry.setSize(10);
            entries.putArchiveEntry(entry);
            entries.write("tar driver".getBytes());
            entries.closeArchiveEntry();
        }
        WebDriverBinaryDownloader.extract(new ByteArrayInputStream(tar.toByteArray()), TAR, "geckodriver", dir.resolve("tar/geckodriver"));
        assertEquals("tar driver", Files.readString(dir.resolve("tar/geckodriver")));

        // The ZIP holds no geckodriver entry, so extraction fails with the downloader's exception.
        assertThrows(WebDriverBinaryDownloaderException.class,
                () -> WebDriverBinaryDownloader.extract(new ByteArrayInputStream(zip.toByteArray()), ZIP, "geckodriver", dir.resolve("none")));
    }
}
