/*
 * Runs the streams runtime in separate JVMs on a CSV of three noisy point groups, then checks the
 * centers printed in the last data item. points() writes the CSV to a temporary folder and returns
 * a file URL. Each test passes that URL to a container. lastCenters() parses the captured output
 * into the centers the test inspects.
 */
package bico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.Jvm;

/**
 * Runs containers through the streams runtime, each in a JVM of its own.
 */
public class BicoStreamTest {
    /**
     * Gives each test a fresh folder for the CSV and the container file; the folder is deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The group positions are at least 50 apart, so a center within 5 of one group lies far from
     * the others.
     */
    private static final double[][] GROUPS = {{0, 0}, {50, 50}, {100, 0}};

    private String points() throws Exception {
        // The fixed seed makes every run write the same points.
        Random rnd = new Random(3);
        List<String> lines = new ArrayList<>();
        lines.add("x,y");
        // Point i belongs to group i % 3, which gives 100 points per group; each coordinate is
        // shifted by a standard Gaussian.
        for (int i = 0; i < 300; i++)
            lines.add((GROUPS[i % 3][0] + rnd.nextGaussian()) + "," + (GROUPS[i % 3][1] + rnd.nextGaussian()));
        File f = tmp.newFile("points.csv");
        Files.write(f.toPath(), lines);
        // Returned with the file: scheme, as a URL the stream can read.
        return "file:" + f.getPath();
    }

    /** The looked-up centers of the last printed item. */
    private static List<double[]> lastCenters(String out) {
        // The output must contain at least one "data-item:"; without one, lastIndexOf gives -1 and
        // substring throws.
        String last = out.substring(out.lastIndexOf("data-item:"));
        // Cuts at the first newline, so only that item's line is parsed; the line must end with a
        // newline.
        last = last.substring(0, last.indexOf('\n'));
        List<double[]> ret = new ArrayList<>();
        // Matches key=[x, y] entries, so "0=[1.5, -0.2]" yields {1.5, -0.2}.
        Matcher m = Pattern.compile("\\d+=\\[([^,\\]]+), ([^\\]]+)\\]").matcher(last);
        while (m.find())
            ret.add(new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))});
        return ret;
    }

    @Test
    public void shippedContainerLooksUpCentersNearTheGroups() throws Exception {
        // The CSV URL reaches the container as system property input; it is placed before the main
        // class name so the JVM takes it as a property.
        List<double[]> centers = lastCenters(Jvm.run("-Dinput=" + points(), "stream.run", "bico.xml"));
        // Any count from 1 to 20 centers is accepted.
        assertTrue(centers.size() >= 1 && centers.size() <= 20);
        for (double[] c : centers) {
            double min = Double.MAX_VALUE;
            for (double[] g : GROUPS)
                min = Math.min(min, Math.hypot(c[0] - g[0], c[1] - g[1]));
            // The assertion message names the failing center.
            assertTrue(c[0] + " " + c[1], min < 5);
        }
    }

    @Test
    public void resetServiceEmptiesTheLookup() throws Exception {
        File xml = tmp.newFile("reset.xml");
        // Reset on service bico comes before the lookup of key @stream in every item, so each
        // printed lookup follows a reset.
        Files.write(xml.toPath(), List.of(
                "<container><stream id=\"points\" class=\"stream.io.CsvStream\" url=\"" + points() + "\" />",
                "<process input=\"points\"><bico.Bico id=\"bico\" maxCFs=\"20\" nearest=\"hashing\" />",
                "<stream.service.Reset service=\"bico\" /><stream.data.Lookup lookup=\"bico\" key=\"@stream\" />",
                "<stream.data.PrintData /></process></container>"));
        // Zero matched entries means the last item printed no looked-up centers.
        assertEquals(0, lastCenters(Jvm.run("stream.run", xml.getPath())).size());
    }
}
