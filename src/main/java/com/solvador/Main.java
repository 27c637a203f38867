/*
 * Reads command-line flags into a map, loads every line of the input file, then shuffles those
 * lines a given number of times and either writes each shuffle to its own numbered file or prints
 * it to standard output. main must call populateHashMap before checking flags, because every later
 * step reads the static flag map. The line list is read once and shuffled in place, so each run
 * starts from the order left by the previous one.
 */
package com.solvador;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Main {
    /**
     * Keys are flag names with their leading dashes removed, and values are the following argument
     * or "true".
     */
    private static HashMap<String, String> hm_args = new HashMap<String, String>();

    /**
     * Shared by the read step and every shuffle run, and reordered in place by each shuffle.
     */
    private static ArrayList<String> inputLines = new ArrayList<>();

    /**
     * Any argument starting with "-" or "--" becomes a key. Its value is the next argument unless
     * that one also starts with "-", in which case the value is "true". For example, "-input a.txt
     * -count 3 --v" gives input=a.txt, count=3 and v=true. Arguments without a dash are only taken
     * as values.
     */
    private static void populateHashMap(String... args)
    {
        for(int i = 0; i < args.length; i++)
        {
            String s = args[i];
            if(i + 1 < args.length) {
                String sN = (args[i + 1]);
                // A following argument that starts with "-" counts as the next flag, so a value
                // such as "-5" cannot be passed this way.
                if (sN.startsWith("-"))
                {
                    if(s.startsWith("--"))
                    {
                        // The first occurrence of a flag wins, and later repeats are ignored.
                        if(!hm_args.containsKey(s.substring(2)))
                            hm_args.put(s.substring(2),"true");
                    }
                    else if(s.startsWith("-"))
                    {
                        if(!hm_args.containsKey(s.substring(1)))
                            hm_args.put(s.substring(1),"true");
                    }
                }
                else {
                    if(s.startsWith("--"))
                    {
                        if(!hm_args.containsKey(s.substring(2)))
                            hm_args.put(s.substring(2), args[i+1]);
                    }
                    else if(s.startsWith("-"))
                    {
                        if(!hm_args.containsKey(s.substring(1)))
                            hm_args.put(s.substring(1), args[i + 1]);
                    }
                }
            }
            else
            {
                // The last argument has no value after it, so a flag there is set to "true".
                if(s.startsWith("--"))
                {
                    if(!hm_args.containsKey(s.substring(2)))
                        hm_args.put(s.substring(2),"true");
                }
                else if(s.startsWith("-"))
                {
                    if(!hm_args.containsKey(s.substring(1)))
                        hm_args.put(s.substring(1),"true");
                }
            }
        }
    }
    public static void main(String[] args) {

        populateHashMap(args);

        // No recognised flags at all leads to the usage text and no further work.
        if(hm_args.size() <= 0)
        {
            System.out.println("Arguments missing:\n\t-input <inputfile>\n\t-output <outputfile_pattern>\n\t-count <n>");

        }
        else if(hm_args.size() > 0)
        {
            if(!hm_args.containsKey("input"))
            {
                System.out.println("input missing");
            }
            else if(!hm_args.containsKey("count"))
            {
                System.out.println("count missing");
            }
            else
            {
                // The output pattern, or else the input path, must contain a '.'. The part before
                // the last one and the extension form the output names, e.g. "out.txt" with count 2
                // gives "out_0.txt" and "out_1.txt".
                String pattern = hm_args.containsKey("output") ? hm_args.get("output") : hm_args.get("input");
                String outputName = pattern.substring(0,
                        pattern.lastIndexOf('.'));
                // The extension is the text after the last dot, so "a.b.txt" gives "a.b" and
                // "txt".
                String fileExt = pattern.substring(pattern.lastIndexOf('.') + 1);

                try {
                    FileReader fi = new FileReader(hm_args.get("input"));
                    BufferedReader bufferedReader = new BufferedReader(fi);

                    // Reads the whole input into inputLines, one entry per line, before any run
                    // starts.
                    while (bufferedReader.ready()) {
                        String input = bufferedReader.readLine();
                        inputLines.add(input);
                    }
                    // A read failure prints the trace and returns before any run, so no output is
                    // produced.
                    bufferedReader.close();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                // A count that does not parse also ends the program, and a count of zero or less
                // makes both run loops do nothing.
                int count = -1;
                try
                {
                    count = Integer.parseInt(hm_args.get("count"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
                // With "output" the shuffles go to files named after its pattern.
                if(hm_args.containsKey("output"))
                {

                    for(int i = 0; i < count; i++) {
                        // Collections.shuffle uses its own default random source, so results
                        // differ between executions.
                        Collections.shuffle(inputLines);
                        try {
                            File f = new File(outputName + "_" + i + "." + fileExt);
                            // FileOutputStream replaces any existing file of the same name.
                            FileOutputStream fOutput = new FileOutputStream(f);
                            OutputStreamWriter osw = new OutputStreamWriter(fOutput);
                            Writer w = new BufferedWriter(osw);
                            for (String p : inputLines) {
                                // Lines are written with the platform line separator and the
                                // default character set.
                                w.write(p + System.getProperty("line.separator"));
                            }
                            w.flush();
                            w.close();
                        } catch (Exception e) {
                            // A failed write is reported and the loop goes on to the next run.
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    for(int i = 0; i < count; i++) {
                        Collections.shuffle(inputLines);
                        // The embedded "\n" plus println leaves a blank line between the header
                        // and the lines.
                        System.out.println("Run " + i + "\n");
                        try {

                            for (String p : inputLines) {
                                System.out.println(p);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("---------------------");
                    }
                }
            }
        }
    }
}
