/*
 * A command-line entry point. Given -f/--file, it reads an algorithm structure from that file,
 * builds it with AlgorithmBuilder and executes it, printing a one-line error if the file is
 * invalid, unreadable or cannot be rebuilt. Without that option, or when the arguments cannot be
 * parsed, it prints usage help.
 */
package org.ixvevex.engine;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.Parser;
import org.ixvevex.util.SerializationException;
import org.xml.sax.SAXException;

public class Run {

  public static void main(String[] args) {

    Parser     parser = new GnuParser();
    
    // The third argument, true, means the option takes a value: the path of the file.
    Option     fileOption = new Option("f", "file", true, "file containing algorithm structure");
    
    Options    options = new Options();
    options.addOption(fileOption);
    
    try {
      CommandLine cl = parser.parse(options, args);
  
      if (cl.hasOption("f")) {
        String fileName = cl.getOptionValue("f");
        
        // try-with-resources closes the stream whether execution succeeds or one of the errors
        // below is caught.
        try (FileInputStream in = new FileInputStream(fileName)) {
          AlgorithmBuilder   builder = new AlgorithmBuilder();
          IAlgorithm         algorithm = builder.build(in);
          
          algorithm.execute();
        } catch (SAXException sax) {
          System.out.println("error: file contains no valid algorithm structure or structure has errors");
        } catch (IOException iox) {
          System.out.println("error: file not accessible/readable");
        } catch (SerializationException sx) {
          System.out.println("error: unable to (re)built algorithm structure contained in file");
        }
    
        // Returning here, even after an error, means help is printed only when -f is missing or
        // parsing failed.
        return;
      }
    } catch (ParseException px) {
      // Falls through to the usage help
    }
    
    HelpFormatter formatter = new HelpFormatter();
    formatter.printHelp("Run", options);
  }
}
