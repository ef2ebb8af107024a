package de.zalbenex.common.blowfishj.obfuscation.proguard;

import de.zalbenex.common.java5.utils.obfuscation.NameObfuscator;
import de.zalbenex.common.java5.utils.obfuscation.classinfo.ClassInfo;
import de.zalbenex.common.java5.utils.obfuscation.classinfo.ClassInfoMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ProguardObfuscationHelper extends NameObfuscator {
   private static final Logger logger = Logger.getLogger(ProguardObfuscationHelper.class);
   private ClassInfoMap classInfoMap;

   public ProguardObfuscationHelper() {
      classInfoMap = new ClassInfoMap();
   }

   @Override
   public String obfuscate(String classname) {
      // Finds the entry whose target name equals the argument and returns its source name; a name
      // without an entry comes back unchanged.
      final ClassInfo classInfo = classInfoMap.findByTargetName(classname);
      return classInfo == null
         ? classname
         : classInfo.getSourceName();
   }

   // Reads the class mapping lines ("original -> obfuscated:") of a ProGuard map file
   public ClassInfoMap readMappings(File file) throws IOException {
      FileInputStream inputStream = null;
      try {
         // Only class lines match: a dotted name of letters, digits, underscores and dollar signs,
         // "->" with optional spaces, then a trailing colon. The pattern is anchored and allows no
         // leading blanks, so indented lines never match.
         final Pattern pattern = Pattern.compile("^([0-9a-zA-Z_$.]+) *-> *([0-9a-zA-Z_$.]+):$");
         final ClassInfoMap resultMap = new ClassInfoMap();
         inputStream = new FileInputStream(file);
         // InputStreamReader without a charset decodes with the platform default encoding.
         final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
         for (String line; (line = reader.readLine()) != null;) {
            final Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
               final String originalName = matcher.group(1);
               final String obfuscatedName = matcher.group(2);
               logger.debug("ObfuscationHelperProguard: found mapping " + originalName + " => "
                  + obfuscatedName);
               resultMap.add(new ClassInfo(originalName, obfuscatedName));
            }
         }
         logger.info("ObfuscationHelperProguard: Found " + resultMap.size() + " class name mappings");
         // A file with no matching line ends in an AssertionError, not an IOException, so callers
         // catching only IOException will not see it.
         if (resultMap.size() == 0) {
            throw new AssertionError("I could not find any name mappings in file " + file);
         }

         return resultMap;
      } finally {
         // Runs on both the return and the exception path; a failure while closing is only logged,
         // so it cannot replace the result or the original exception.
         try {
            if (inputStream != null) {
               inputStream.close();
            }
         } catch (Exception e) {
            logger.warn("Error occurred", e);
         }
      }
   }

}
