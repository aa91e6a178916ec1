package com.velnedor.testsupport;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the IES server stand-in (stubs/ies-server/server.py) on a free port of 127.0.0.1 for a
 * test class and stops it afterwards. Use as a {@code @ClassRule}.
 */
public class IESStandIn extends ExternalResource {
    public static final String HOST = "127.0.0.1";
    private Process process;
    private String port;
    private final String dataFile;

    public IESStandIn() {
        this(new File("stubs/ies-server/data.json").getAbsolutePath());
    }

    /**
     * The stand-in's data.json with the given entries put first in the list under listKey, written
     * to a temporary file for {@link #IESStandIn(String)}.
     */
    public static String dataWithEntries(String listKey, String entries) {
        try {
            String data = Files.readString(Path.of("stubs/ies-server/data.json"));
            String list = "\"" + listKey + "\": [";
            if (!data.contains(list)) throw new IllegalStateException("no " + listKey + " in data.json");
            Path file = Files.createTempFile("ies-data", ".json");
            file.toFile().deleteOnExit();
            Files.writeString(file, data.replace(list, list + entries + ","));
            return file.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Serves the given data file instead of the stand-in's own data.json. */
    public IESStandIn(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws IOException {
        process = new ProcessBuilder("python3", new File("stubs/ies-server/server.py").getAbsolutePath(), "--port", "0", "--data", dataFile)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (port == null) throw new UncheckedIOException(new IOException("IES stand-in did not start"));
        port = port.trim();
    }

    @Override
    protected void after() {
        process.destroy();
    }

    public String getPort() {
        return port;
    }
}
