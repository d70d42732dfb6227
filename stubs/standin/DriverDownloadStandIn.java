package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the Chrome driver download hosts, which can't be reached here. It answers
 * /LATEST_RELEASE_STABLE with the version of this machine's chromedriver and serves
 * /VERSION/linux64/chromedriver-linux64.zip, an archive of that chromedriver built when it starts.
 * Point wd.binary.downloader.chrome.version.host and wd.binary.downloader.chrome.host at it.
 * Start: DriverDownloadStandIn PORT [CHROMEDRIVER] (port 0 picks a free one; default /usr/bin/chromedriver).
 */
public class DriverDownloadStandIn {

    private final HttpServer server;

    public DriverDownloadStandIn(int port, String chromedriver) throws IOException, InterruptedException {
        final Process versionCommand = new ProcessBuilder(chromedriver, "--version").start();
        final String version = new String(versionCommand.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split(" ")[1];
        versionCommand.waitFor();

        final ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            // The archive holds only the chromedriver binary, and only the linux64 path is served.
            // The published chromedriver-linux64.zip also holds licence files, and the real hosts
            // serve other platforms too.
            zip.putNextEntry(new ZipEntry("chromedriver-linux64/chromedriver"));
            zip.write(Files.readAllBytes(Paths.get(chromedriver)));
        }

        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            final byte[] body = path.equals("/LATEST_RELEASE_STABLE") ? version.getBytes(StandardCharsets.UTF_8)
                    : path.equals("/" + version + "/linux64/chromedriver-linux64.zip") ? archive.toByteArray() : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        final DriverDownloadStandIn standIn = new DriverDownloadStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "/usr/bin/chromedriver");
        System.out.println("Driver download stand-in on port " + standIn.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
