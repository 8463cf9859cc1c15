/*
 * Runs the command-line entry point Run.main and checks what it prints. run swaps System.out for a
 * buffer around the call and restores it in finally, and file writes content into a new temporary
 * file and returns its path. The sphere example must print five scored lines, while bad arguments
 * and bad files must print the usage text or one error line.
 */
package org.ixvevex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String run(String... args) {

    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      Run.main(args);
    } finally {
      System.setOut(old);
    }
    return out.toString();
  }

  private String file(String content) throws Exception {

    File file = folder.newFile();
    // Files.writeString encodes in UTF-8.
    Files.writeString(file.toPath(), content);
    return file.getPath();
  }

  @Test
  public void runsTheExampleAndPrintsScoredIndividuals() {

    String out = run("-f", "examples/sphere.eva");
    String[] lines = out.trim().split("\n");
    assertEquals(out, 5, lines.length);
    for (int i = 0; i < lines.length; i++) {
      // Line i must read "reached " or "missed " padded to the same width, then the index i, a
      // braced array of three values and a score made of digits, dots, E and minus.
      assertTrue(out, lines[i].matches("(reached|missed ) " + i + " \\{\\[.*, .*, .*\\]\\} score [0-9.E-]+"));
    }
  }

  @Test
  public void reportsUsageAndErrorsWithRunsMessages() throws Exception {

    // Both a missing and an unknown option must print the usage text.
    assertTrue(run().startsWith("usage: Run"));
    assertTrue(run("-x").startsWith("usage: Run"));
    // Three failure kinds give three messages: a file that cannot be read, content that is not a
    // valid structure, and an operator class that cannot be loaded.
    assertEquals("error: file not accessible/readable", run("-f", "missing.eva").trim());
    assertEquals("error: file contains no valid algorithm structure or structure has errors",
        run("-f", file("no xml")).trim());
    assertEquals("error: unable to (re)built algorithm structure contained in file",
        run("-f", file("<algorithm name='a'><element class='no.such.Operator' id='1' inputs='0' outputs='1'/></algorithm>")).trim());
  }
}
