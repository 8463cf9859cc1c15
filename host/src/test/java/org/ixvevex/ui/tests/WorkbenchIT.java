/*
 * Runs the assembled Eclipse workbench twice as an external process, with the test fragment
 * appended to its bundle list, and judges the result files that the fragment writes. The test
 * method clears the run directory, writes an edited copy of config.ini, then calls start for the
 * first launch and then the restart launch, in that order, because the restart checks read the
 * workspace the first launch left behind. The system properties ixvevex.eclipse, ixvevex.run,
 * ixvevex.fragment and ixvevex.example must be set, since new File(null) throws.
 */
package org.ixvevex.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Starts the assembled workbench (target/eclipse) with the fragment target/test-classes, whose
 * WorkbenchChecks drives the plug-in's jobs and writes its results, then starts it again on the same
 * workspace (-Dixvevex.restart=true: the checks of what must survive a restart); asserts that every
 * check passed and that the workspace log has no entry of ixvevex code. Runs under xvfb-run without a DISPLAY.
 */
public class WorkbenchIT {

    /** The checks of the first start, and of the second start on the same workspace. */
    static final int CHECKS = 18, RESTART_CHECKS = 2;
    /**
     * Seconds each launch may run before it and all its child processes are killed.
     */
    static final int TIMEOUT = 180;

    @Test
    public void jobsWorkInTheWorkbench() throws Exception {
        File eclipse = new File(System.getProperty("ixvevex.eclipse"));
        File run = new File(System.getProperty("ixvevex.run"));
        if (run.exists())
            try (Stream<java.nio.file.Path> paths = Files.walk(run.toPath())) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when File.delete reaches it.
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        File configuration = new File(run, "configuration"), workspace = new File(run, "workspace");
        // mkdirs also creates run itself; the workspace directory is left for the workbench to
        // create.
        configuration.mkdirs();

        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File(eclipse, "configuration/config.ini"))) {
            config.load(in);
        }
        // Adds the fragment as a reference:file: entry, so the workbench loads it in place without
        // copying.
        config.setProperty("osgi.bundles", config.getProperty("osgi.bundles") + ",reference:file:"
                           + new File(System.getProperty("ixvevex.fragment")).getAbsolutePath());
        try (OutputStream out = new FileOutputStream(new File(configuration, "config.ini"))) {
            config.store(out, "the assembled host plus the test fragment");
        }

        start(eclipse, run, "", CHECKS);
        // The "-restart" suffix gives separate result and console files and sets ixvevex.restart
        // to true.
        start(eclipse, run, "-restart", RESTART_CHECKS);
        File log = new File(workspace, ".metadata/.log");
        // With no log file there are no entries, so the assertion passes.
        List<String> entries = log.exists()
            ? WorkbenchChecks.ixvevexEntries(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)) : new ArrayList<>();
        assertTrue("log entries of ixvevex code in " + log + ":\n" + String.join("\n", entries), entries.isEmpty());
    }

    /** Starts the workbench on run/workspace, WorkbenchChecks writing run/result{suffix}.txt; asserts that all checks passed. */
    static void start(File eclipse, File run, String suffix, int checks) throws Exception {
        File result = new File(run, "result" + suffix + ".txt"), console = new File(run, "console" + suffix + ".log");
        // Uses the first match; the directory must contain a launcher jar, or launcher[0] throws.
        File[] launcher = new File(eclipse, "plugins").listFiles((dir, name) -> name.startsWith("org.eclipse.equinox.launcher_"));
        List<String> command = new ArrayList<>();
        if (System.getenv("DISPLAY") == null || System.getenv("DISPLAY").isEmpty())
            command.addAll(Arrays.asList("xvfb-run", "-a"));
        command.addAll(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                     "-Dixvevex.result=" + result.getAbsolutePath(), "-Dixvevex.restart=" + !suffix.isEmpty(),
                                     "-Dixvevex.example=" + new File(System.getProperty("ixvevex.example")).getAbsolutePath(),
                                     "-jar", launcher[0].getPath(), "-configuration", new File(run, "configuration").getAbsolutePath(),
                                     "-data", new File(run, "workspace").getAbsolutePath(), "-consoleLog", "-nosplash", "-clean"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(console).start();
        boolean ended = process.waitFor(TIMEOUT, TimeUnit.SECONDS);
        if (!ended) {
            // Descendants are killed first because the workbench java process is a child of
            // xvfb-run when that wrapper is used.
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
        }

        // A missing result file yields no lines, so the first assertion passes and the count
        // assertion fails, for example 0 against CHECKS = 18.
        List<String> lines = result.exists() ? Files.readAllLines(result.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        // Any line without the "PASS " prefix counts as a failed check.
        String failed = lines.stream().filter(line -> !line.startsWith("PASS ")).collect(Collectors.joining("\n"));
        String tail = console.exists() ? tail(new String(Files.readAllBytes(console.toPath()), StandardCharsets.UTF_8)) : "";
        assertTrue("checks failed:\n" + failed + "\n(" + run + ")", failed.isEmpty());
        assertEquals("checks reported (" + (ended ? "" : "timed out after " + TIMEOUT + " s, ") + "console " + console + "):\n"
                     + String.join("\n", lines) + "\n" + tail, checks, lines.size());
    }

    static String tail(String text) {
        // Keeps the last 3000 characters; a 1200-character text gives max(0, -1800) = 0 and is
        // returned whole.
        return text.substring(Math.max(0, text.length() - 3000));
    }
}
