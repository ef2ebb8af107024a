/**
 * Binds every class in this package to the typedefinition XML namespace.
 */
@XmlSchema(namespace = "http://www.zalbenex.de/usw800/ufomini/typedefinition")
package de.zalbenex.usw800.ufomini.typedefinition;

import javax.xml.bind.annotation.XmlSchema;
