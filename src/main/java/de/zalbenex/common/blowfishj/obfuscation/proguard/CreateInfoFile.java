package de.zalbenex.common.blowfishj.obfuscation.proguard;

import de.zalbenex.common.blowfishj.obfuscation.store.ObfuscationInfoStore;
import de.zalbenex.common.java5.utils.logging.Log4JConfigurator;
import de.zalbenex.common.java5.utils.obfuscation.classinfo.ClassInfoMap;

import java.io.File;

import org.apache.log4j.Logger;

public class CreateInfoFile {
   private static final Logger logger = Logger.getLogger(CreateInfoFile.class);

   public static void main(String[] args) {
      Log4JConfigurator.initialize();
      final CreateInfoFile application = new CreateInfoFile();
      try {
         application.run(args);
         System.exit(0);
      } catch (Throwable e) {
         logger.error("Error in processing the file", e);
         application.printUsage();
         System.exit(1);
      }

   }

   public void run(String[] args) throws Exception {
      // With a wrong argument count, run prints usage and exits with status 1 at once, before any
      // file is read or written.
      if (args.length != 2) {
         printUsage();
         System.exit(1);
      }
      final ProguardObfuscationHelper helper = new ProguardObfuscationHelper();
      final File mapfile = new File(args[0]);
      final File outputDirectory = new File(args[1]);
      // File(parent, child) resolves the child path under the parent, so an output directory "out"
      // gives out/de/zalbenex/common/blowfishj/Organizer.class.
      final File outputFile = new File(outputDirectory, "/de/zalbenex/common/blowfishj/Organizer.class");
      final ClassInfoMap classInfoMap = helper.readMappings(mapfile);
      final ObfuscationInfoStore store = new ObfuscationInfoStore();
      store.store(classInfoMap, outputFile);
      logger.info("CreateInfoFile: The encrypted obfuscation information has been written to the file " + outputFile.getAbsolutePath());
      // read the written file back to verify that it is complete
      final ClassInfoMap newMap = store.load(outputFile.toURI().toURL());
      // Only sizes are compared: the reloaded map must have exactly as many entries as the parsed
      // one, or the AssertionError reaches main.
      if (newMap.size() != classInfoMap.size()) {
         throw new AssertionError("The re-imported data has " + newMap.size() + " entries instead of " + classInfoMap.size());
      }
      logger.info("CreateInfoFile: The created file could be re-imported correctly, again.");

   }

   private void printUsage() {
      logger.info("Usage: " + getClass().getName() + " <input-file> <output-directory>");
      logger.info("Generate the file that can be used to retrieve the original class names from the obfuscated class names.");
      logger.info("The generated file '/de/zalbenex/common/blowfishj/Organizer.class' will be created in the provided output directory");
   }
}
