/*
 * Starts a main class in a new JVM using this JVM's java and classpath, and captures its merged
 * output in a temporary file. It fails the test unless the program ends within 60 seconds with
 * exit code 0. The output is returned for the caller to parse.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program in a JVM of its own on the test classpath, as a user does, and returns what it
 * printed once it has ended by itself.
 */
public class Jvm {
    public static String run(String... mainAndArgs) throws Exception {
        // The child uses the same java binary and classpath, so it sees both the test classes and
        // the main classes.
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(mainAndArgs));
        // Output goes to a file rather than a pipe, so a child that prints a lot never blocks on a
        // full buffer; the file is removed when this JVM exits.
        File log = File.createTempFile("jvm", ".log");
        log.deleteOnExit();
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        // Stops waiting after 60 seconds.
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        // Kills a child that is still running after the wait.
        p.destroyForcibly();
        String out = new String(Files.readAllBytes(log.toPath()));
        // Checked before the exit code, with the output in the message.
        assertTrue("did not end: " + out, ended);
        // A nonzero exit code fails the test, with the printed output as the message.
        assertEquals(out, 0, p.exitValue());
        return out;
    }
}
