/*
 * Runs Main in a separate JVM on an eight-line text file. It checks the shuffled output, written
 * either to numbered files or to the console under run headers. It also checks the messages for
 * missing arguments.
 */
package com.solvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.Jvm;

/**
 * Main keeps its parsed arguments in static fields, so each run gets a JVM of its own.
 */
public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final List<String> LINES = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h");

    private String run(String... args) throws Exception {
        // Main's class name goes first, then its arguments.
        List<String> cmd = new ArrayList<>(Arrays.asList(Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        return Jvm.run(cmd.toArray(new String[0]));
    }

    private String input() throws Exception {
        File f = tmp.newFile("data.txt");
        // Writes the lines a to h, one per line.
        Files.write(f.toPath(), LINES);
        return f.getPath();
    }

    private static List<String> sorted(List<String> lines) {
        // Sorts a copy, so a shuffle matches LINES only when it holds each line exactly once.
        List<String> ret = new ArrayList<>(lines);
        Collections.sort(ret);
        return ret;
    }

    @Test
    public void shufflesToFilesNamedAfterThePattern() throws Exception {
        String out = new File(tmp.getRoot(), "out.txt").getPath();
        // With -output out.txt and -count 3, the files out_0.txt to out_2.txt must each hold all
        // eight lines.
        run("-input", input(), "-count", "3", "-output", out);
        for (int i = 0; i < 3; i++)
            assertEquals(LINES, sorted(Files.readAllLines(new File(tmp.getRoot(), "out_" + i + ".txt").toPath())));
        // There must be no fourth file and no file named after the input, so the file names come
        // from the output pattern.
        assertFalse(new File(tmp.getRoot(), "out_3.txt").exists());
        assertFalse(new File(tmp.getRoot(), "data_0.txt").exists());
    }

    @Test
    public void shufflesToTheConsole() throws Exception {
        // The separator splits the output into the two runs plus the text after the last
        // separator, hence three parts.
        String[] runs = run("-input", input(), "-count", "2").split("---------------------");
        assertEquals(3, runs.length);
        for (int i = 0; i < 2; i++) {
            // Split on whitespace, each part reads "Run", then the run index, then the eight
            // lines.
            List<String> lines = new ArrayList<>(Arrays.asList(runs[i].trim().split("\\s+")));
            assertEquals("Run", lines.remove(0));
            assertEquals(i + "", lines.remove(0));
            assertEquals(LINES, sorted(lines));
        }
    }

    @Test
    public void reportsMissingArguments() throws Exception {
        // Both calls must still end with exit code 0, since Jvm.run asserts it. No arguments at
        // all and a missing -count print different messages.
        assertTrue(run().startsWith("Arguments missing:"));
        assertEquals("count missing", run("-input", input()).trim());
    }
}
