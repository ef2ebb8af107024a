/*
 * Supplies the classpath search patterns for compact unit plugins to the shared loading logic in
 * AbstractPluginLoader, and is registered with Spring as one singleton bean named
 * CompactPluginLoader.
 */
package de.zalbenex.usw800.plugins.units.compact;

import de.zalbenex.usw800.plugins.units.AbstractPluginLoader;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("CompactPluginLoader")
@Scope ("singleton")
public class CompactPluginLoader extends AbstractPluginLoader
{
   // Matches .chu files in any xml directory one folder level below plugins/units/compact, for
   // example one folder per unit.
   final private String chuPattern = "classpath:plugins/units/compact/*/xml/*.chu";
   final private String xmlPattern = "classpath:plugins/units/compact/*/xml/*.xml";

   public CompactPluginLoader()
   {
   }
   
   @Override
   protected String getConfigurationLocationPattern()
   {
      return chuPattern;
   }

   @Override
   protected String getFallbackConfigurationLocationPattern()
   {
      return xmlPattern;
   }

}
