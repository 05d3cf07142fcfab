/*
 * Command-line tool that uploads one file, or each entry of one directory, to the server through
 * the contribution service. main first calls parseOptions, which fills the static connection
 * fields and sets either contributionDirectory or contributionFile, ending the process on bad
 * input. main then builds a connector from those fields and uploads through
 * ContributionServiceImpl. Progress lines go to standard output, and the first failed upload ends
 * the process with status 1.
 */
package com.dratadex.api.util;

import com.dratadex.api.connector.DratadexAPIConnector;
import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.services.ContributionService;
import com.dratadex.api.services.impl.ContributionServiceImpl;

import java.io.File;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * Utility class that allows uploading contributions from the command line
 *
 */
public class FileUploader {
   /**
    * Static state set only by parseOptions and read by main, so parseOptions must run before the
    * connector is built.
    */
   private static String host;
   private static String consumerKey;
   private static String consumerSecret;
   private static String tokenKey;
   private static String tokenSecret;
   
   /**
    * After a successful parseOptions only one of these is non-null, because the option group
    * accepts one of -d or -f; main checks the directory first.
    */
   private static File contributionDirectory;
   private static File contributionFile;
   
   /*
    * ##### PROGRAM ARGUMENTS LITERALS #####
    */
   private final static String URL_OPTION = "u";
   /**
    * Short option names; the long forms such as "consumer-key" are set in parseOptions.
    */
   private final static String CONSUMER_KEY_OPTION = "ck";
   private final static String CONSUMER_SECRET_OPTION = "cs";
   private final static String HELP_OPTION = "h";
   
   private static final String TOKEN_KEY_OPTION = "tk";
   private static final String TOKEN_SECRET_OPTION = "ts";
   
   private static final String DIRECTORY_OPTION = "d";
   private static final String FILE_OPTION = "f";
   
   
   /**
    * Uploads the given file, or every file of the given directory
    * @param args The command line arguments
    * @throws IOException 
    */
   @SuppressWarnings("static-access")
   public static void main(String[] args) throws IOException {
      // Fills the static fields the connector needs, and may call System.exit before anything else
      // runs.
      parseOptions(args);
      
      DratadexAPIConnector conn = new DratadexAPIConnector(host,
         consumerKey,
         consumerSecret,
         tokenKey,
         tokenSecret);
      
      ContributionService contributionService = new ContributionServiceImpl(conn);
      File[] datasets;
      if (contributionDirectory != null) {
         // listFiles returns every entry of the directory in no guaranteed order, and each entry
         // is passed to upload as it stands; the printed index is the position in this array.
         datasets = contributionDirectory.listFiles();
         for (int i = 0; i < datasets.length; i++) {
            try {
               // The one-argument overload passes a null dataset ID, so every file goes to the
               // default dataset; the returned Contribution is not used.
               contributionService.upload(datasets[i]);
            } catch (DratadexAPIConnectorException e) {
               System.out.println(i +") failed: " + datasets[i].getName());
               // Exiting here ends the loop, so entries after the failed one are never attempted,
               // and the exception message is not printed.
               System.exit(1);
            }
            // Reached only when upload returned without throwing, e.g. "0) success: data.csv" for
            // the first entry.
            System.out.println(i + ") success: " + datasets[i].getName());
         }
      } else if (contributionFile != null) {
         try {
            // Same default-dataset upload as the directory branch, for the single file.
            contributionService.upload(contributionFile);
         } catch (DratadexAPIConnectorException e) {
            System.out.println("Failed to upload: " + contributionFile.getName());
            System.exit(1);
         }
         
         System.out.println("Successfully uploaded: " + contributionFile.getName());
      }
   }
   
   /**
    * Parses the Command Line Options and checks validity
    * @param args The command line arguments
    */
   @SuppressWarnings("static-access")
   private static void parseOptions(String[] args) {
      // Each option below is built through the static OptionBuilder, whose settings apply to the
      // next create call, so each withArgName to create sequence must stay together.
      Options options = new Options();
      //URL
      OptionBuilder.withArgName("url");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The Dratadex server to connect to. e.g. https://secure.analytics.example");
      // A required option that is missing makes parser.parse throw, which is reported by the catch
      // below.
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("url");
      options.addOption(OptionBuilder.create(URL_OPTION));
      
      //Consumer key
      OptionBuilder.withArgName("consumerKey");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The consumer key to use.");
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("consumer-key");
      options.addOption(OptionBuilder.create(CONSUMER_KEY_OPTION));
      
      //Consumer secret
      OptionBuilder.withArgName("consumerSecret");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The consumer secret to use.");
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("consumer-secret");
      options.addOption(OptionBuilder.create(CONSUMER_SECRET_OPTION));
      
      //Token key
      OptionBuilder.withArgName("tokenKey");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The token key to use.");
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("token-key");
      options.addOption(OptionBuilder.create(TOKEN_KEY_OPTION));
      
      //Token secret
      OptionBuilder.withArgName("tokenSecret");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The token secret to use.");
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("token-secret");
      options.addOption(OptionBuilder.create(TOKEN_SECRET_OPTION));
      
      //Single group for file or directory
      OptionGroup group = new OptionGroup();
      OptionBuilder.withArgName("uploadDirectory");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The directory containing all the files to upload.");
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("directory");
      group.addOption(OptionBuilder.create(DIRECTORY_OPTION));
      
      OptionBuilder.withArgName("uploadFile");
      OptionBuilder.hasArg();
      OptionBuilder.withDescription("The file to upload.");
      OptionBuilder.isRequired();
      OptionBuilder.withLongOpt("file");
      group.addOption(OptionBuilder.create(FILE_OPTION));
      
      // Makes the group itself required: parsing fails unless -d or -f is given, and the group
      // rejects both at once.
      group.setRequired(true);
      options.addOptionGroup(group);
      
      //Help
      options.addOption(HELP_OPTION, "help", false, "Prints out this usage information.");
      
      CommandLineParser parser = new PosixParser();
      CommandLine cmd = null;
      try {
         // Fails with ParseException on unknown options, missing required options or a missing
         // argument value.
         cmd = parser.parse(options, args);
      } catch (ParseException e) {
         System.err.println("Parsing failed.  Reason: " + e.getMessage());
         printHelp(options);
         // Exiting here means cmd is non-null in every line below.
         System.exit(1);
      }
      
      //Checking for help flag first
      if (cmd.hasOption(HELP_OPTION)) {
         // Help is checked only after a successful parse, so -h given without the required options
         // fails parsing and prints help with status 1 rather than 0.
         printHelp(options);
         System.exit(0);
      }
      
      // Once parsing succeeds the required options are present, so each of these checks passes and
      // the value is copied into its static field.
      if (cmd.hasOption(URL_OPTION)) {
         host = cmd.getOptionValue(URL_OPTION);
      }
      if (cmd.hasOption(CONSUMER_KEY_OPTION)) {
         consumerKey = cmd.getOptionValue(CONSUMER_KEY_OPTION);
      }
      if (cmd.hasOption(CONSUMER_SECRET_OPTION)) {
         consumerSecret = cmd.getOptionValue(CONSUMER_SECRET_OPTION);
      }
      if (cmd.hasOption(TOKEN_KEY_OPTION)) {
         tokenKey = cmd.getOptionValue(TOKEN_KEY_OPTION);
      }
      if (cmd.hasOption(TOKEN_SECRET_OPTION)) {
         tokenSecret = cmd.getOptionValue(TOKEN_SECRET_OPTION);
      }
      
      if (cmd.hasOption(DIRECTORY_OPTION)) {
         contributionDirectory = new File(cmd.getOptionValue(DIRECTORY_OPTION));
         // Checks run in order (exists, is a directory, readable) and the first failing one prints
         // its reason to standard error and exits with status 1.
         if (!contributionDirectory.exists()) {
            System.err.println("Error: The contribution directory does not exist: " + cmd.getOptionValue(DIRECTORY_OPTION));
            System.exit(1);
         } else if (!contributionDirectory.isDirectory()){
            System.err.println("Error: The contribution directory is not a directory: " + cmd.getOptionValue(DIRECTORY_OPTION));
            System.exit(1);
         } else if (!contributionDirectory.canRead()) {
            System.err.println("Error: The contribution directory cannot be read: " + cmd.getOptionValue(DIRECTORY_OPTION));
            System.exit(1);
         }
      }
      if (cmd.hasOption(FILE_OPTION)) {
         contributionFile = new File(cmd.getOptionValue(FILE_OPTION));
         // Same ordered checks as for the directory, except that a directory here is rejected, so
         // main only ever receives a readable non-directory path.
         if (!contributionFile.exists()) {
            System.err.println("Error: The contribution file does not exist: " + cmd.getOptionValue(FILE_OPTION));
            System.exit(1);
         } else if (contributionFile.isDirectory()){
            System.err.println("Error: The contribution file is a directory: " + cmd.getOptionValue(FILE_OPTION));
            System.exit(1);
         } else if (!contributionFile.canRead()) {
            System.err.println("Error: The contribution file cannot be read: " + cmd.getOptionValue(FILE_OPTION));
            System.exit(1);
         }
      }
   }
   
   /**
    * Prints out a description of all the arguments and their usage
    * @param options The options object containing the descriptions
    */
   private static void printHelp(Options options) {
      HelpFormatter formatter = new HelpFormatter();
      // Usage line shown above the generated option list, with the file and directory choice
      // written as one bracketed alternative.
      formatter.printHelp("FileUploader -u <url> -ck <consumerKey> -cs <consumerSecret> -tk <tokenKey> -ts <tokenSecret> [-d <uploadDirectory> | -f <uploadFile>]", options);
   }

}
