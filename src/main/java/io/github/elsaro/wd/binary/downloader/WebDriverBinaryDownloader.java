/*
 * Resolves the newest driver release for Chrome, Firefox or Internet Explorer, builds the archive
 * URL for the detected operating system and hands it to configure. configure skips the download
 * when the versioned binary already exists and is executable. create fixes the OS once from
 * os.name, and every later URL and file name choice branches on it. extract unpacks archives by
 * scanning their entries for a file name, and the resulting path is published as the Selenium
 * driver system property.
 */
package io.github.elsaro.wd.binary.downloader;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.elsaro.wd.binary.downloader.enums.BrowserType;
import io.github.elsaro.wd.binary.downloader.enums.CompressedBinaryType;
import io.github.elsaro.wd.binary.downloader.enums.OsType;
import io.github.elsaro.wd.binary.downloader.exception.WebDriverBinaryDownloaderException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import static io.github.elsaro.wd.binary.downloader.enums.CompressedBinaryType.TAR;
import static io.github.elsaro.wd.binary.downloader.enums.CompressedBinaryType.ZIP;

/**
 * Finds the latest driver version for a browser, downloads its archive, extracts the driver into
 * java.io.tmpdir/webdriver-binaries/name/version, makes it executable and sets the system property
 * Selenium reads. A driver already extracted for that version is reused.
 *
 * The hosts are system properties whose defaults are the public hosts:
 * wd.binary.downloader.chrome.version.host, wd.binary.downloader.chrome.host (Chrome for Testing),
 * wd.binary.downloader.github.api.host and wd.binary.downloader.github.host (geckodriver and
 * IEDriverServer releases).
 */
public class WebDriverBinaryDownloader {

    /**
     * Chosen once in create; it picks the platform part of each archive name and decides whether
     * the binary gets an .exe suffix.
     */
    private final OsType osType;

    private WebDriverBinaryDownloader(OsType osType) {
        this.osType = osType;
    }

    public static WebDriverBinaryDownloader create() {
        return new WebDriverBinaryDownloader(detectOsType(System.getProperty("os.name")));
    }

    /**
     * Matching ignores case: a name such as Windows 10 or Mac OS X is matched by its prefix, while
     * linux only has to appear somewhere in the name; any other name, FreeBSD for example, throws.
     */
    static OsType detectOsType(String osName) {
        final String name = osName.toLowerCase();
        if (name.startsWith("windows")) {
            return OsType.WIN;
        }
        if (name.startsWith("mac")) {
            return OsType.MAC;
        }
        if (name.contains("linux")) {
            return OsType.LINUX;
        }
        throw new WebDriverBinaryDownloaderException(osName + " is not a supported operating system!");
    }

    /**
     * Any failure, an unreachable host or a missing archive among them, becomes a
     * WebDriverBinaryDownloaderException.
     */
    public void downloadLatestBinaryAndConfigure(BrowserType browserType) {
        try {
            switch (browserType) {
                case CHROME:
                    // Trimming removes any surrounding whitespace or line break from the body,
                    // which would otherwise end up in the folder name and the archive URL.
                    final String version = read(setting("chrome.version.host", "https://googlechromelabs.github.io/chrome-for-testing") + "/LATEST_RELEASE_STABLE").trim();
                    // Only three platforms are produced: a Mac always gets the x64 build, and
                    // anything that is neither Windows nor Mac gets linux64. With version V on
                    // Linux, the archive becomes chrome-host/V/linux64/chromedriver-linux64.zip.
                    final String platform = osType == OsType.WIN ? "win64" : osType == OsType.MAC ? "mac-x64" : "linux64";
                    configure("webdriver.chrome.driver", "chromedriver", version, ZIP, String.format("%s/%s/%s/chromedriver-%s.zip",
                            setting("chrome.host", "https://storage.googleapis.com/chrome-for-testing-public"), version, platform, platform));
                    break;
                case FIREFOX:
                    // The geckodriver release tag serves both as the folder version and inside the
                    // archive name; Windows gets a zip, other systems a gzipped tar. With tag T on
                    // a Mac, the file is geckodriver-T-macos.tar.gz in the download folder of that
                    // release.
                    final String geckoTag = latestReleaseTag("mozilla/geckodriver");
                    final CompressedBinaryType geckoArchive = osType == OsType.WIN ? ZIP : TAR;
                    configure("webdriver.gecko.driver", "geckodriver", geckoTag, geckoArchive, String.format("%s/geckodriver-%s-%s.%s",
                            releaseUrl("mozilla/geckodriver", geckoTag), geckoTag, osType == OsType.WIN ? "win64" : osType == OsType.MAC ? "macos" : "linux64",
                            geckoArchive == ZIP ? "zip" : "tar.gz"));
                    break;
                case IEXPLORER:
                    // The IE driver comes from the latest Selenium release, and its tag minus the
                    // selenium- prefix forms the archive name, so a tag selenium-X gives
                    // IEDriverServer_Win32_X.zip, the Win32 build whatever the detected OS.
                    final String seleniumTag = latestReleaseTag("SeleniumHQ/selenium");
                    configure("webdriver.ie.driver", "IEDriverServer", seleniumTag, ZIP, String.format("%s/IEDriverServer_Win32_%s.zip",
                            releaseUrl("SeleniumHQ/selenium", seleniumTag), seleniumTag.replace("selenium-", "")));
                    break;
            }
        } catch (IOException e) {
            // Only checked IOExceptions are wrapped here; the unchecked
            // WebDriverBinaryDownloaderException thrown by extract passes through unchanged.
            throw new WebDriverBinaryDownloaderException(e);
        }
    }

    /**
     * Caches by path: the binary lives under tmpdir/webdriver-binaries/binaryName/version, so a
     * new release lands in a fresh folder, while a repeated call for the same version finds the
     * executable file and downloads nothing. The system property is set on both paths, so callers
     * get it either way.
     */
    private void configure(String property, String binaryName, String version, CompressedBinaryType archiveType, String archiveUrl) throws IOException {
        // IEDriverServer always gets .exe, even when the detected OS is not Windows, because its
        // property is tested alongside the OS.
        final String fileName = osType == OsType.WIN || property.equals("webdriver.ie.driver") ? binaryName + ".exe" : binaryName;
        final Path binary = Paths.get(System.getProperty("java.io.tmpdir"), "webdriver-binaries", binaryName, version, fileName);
        if (!Files.isExecutable(binary)) {
            try (InputStream archive = new URL(archiveUrl).openStream()) {
                extract(archive, archiveType, fileName, binary);
            }
            // Extraction copies only bytes, so the execute bit is set afterwards; without it, the
            // isExecutable check would fail on every call and the archive would be downloaded
            // again.
            binary.toFile().setExecutable(true);
        }
        System.setProperty(property, binary.toString());
    }

    /**
     * Copies the entry named fileName, in any folder of the archive, to target.
     */
    static void extract(InputStream archive, CompressedBinaryType archiveType, String fileName, Path target) throws IOException {
        // ZIP archives are read directly, and every other type is read as a gzip-compressed tar.
        try (ArchiveInputStream<?> entries = archiveType == ZIP ? new ZipArchiveInputStream(archive) : new TarArchiveInputStream(new GzipCompressorInputStream(archive))) {
            for (ArchiveEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
                // Only the last path segment of an entry is compared, so
                // chromedriver-linux64/chromedriver matches the fileName chromedriver, and the
                // first match wins.
                if (!entry.isDirectory() && Paths.get(entry.getName()).getFileName().toString().equals(fileName)) {
                    Files.createDirectories(target.getParent());
                    // Copying from the archive stream reads only the bytes of the current entry,
                    // and REPLACE_EXISTING overwrites a leftover file that was not executable.
                    Files.copy(entries, target, StandardCopyOption.REPLACE_EXISTING);
                    return;
                }
            }
        }
        // Reached only when no entry matched, after the archive stream has been closed.
        throw new WebDriverBinaryDownloaderException(fileName + " is not in the downloaded archive!");
    }

    /**
     * Reads the tag_name field from the JSON describing the repository's latest release.
     */
    private String latestReleaseTag(String repository) throws IOException {
        return new ObjectMapper().readTree(read(String.format("%s/repos/%s/releases/latest", setting("github.api.host", "https://api.github.com"), repository)))
                .get("tag_name").asText();
    }

    private String releaseUrl(String repository, String tag) {
        return String.format("%s/%s/releases/download/%s", setting("github.host", "https://github.com"), repository, tag);
    }

    /**
     * The fixed prefix plus the name forms the property key, so tests can point each host at a
     * local server.
     */
    private static String setting(String name, String publicHost) {
        return System.getProperty("wd.binary.downloader." + name, publicHost);
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8; the stream is closed even when
     * reading fails.
     */
    private static String read(String url) throws IOException {
        try (InputStream stream = new URL(url).openStream()) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
