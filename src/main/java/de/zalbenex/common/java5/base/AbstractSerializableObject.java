/*
 * Base class that derives toString, equals, hashCode and compareTo from one text. The text is the
 * simplified class name followed by the non-null instance fields of each class in the hierarchy,
 * with superclass fields first and the fields of each class sorted by name. Cloning is offered
 * both shallow, via Object.clone, and deep, via a serialization round trip. Because equality and
 * ordering rest on that text, any change to field formatting also changes equals and hashCode.
 */
package de.zalbenex.common.java5.base;

import de.zalbenex.common.java5.helper.ClassNameUtil;
import de.zalbenex.common.java5.helper.ObjectHelper;
import de.zalbenex.common.java5.helper.reflection.FieldAccessor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;

public abstract class
   AbstractSerializableObject<T extends AbstractSerializableObject>
   implements Duplicable, Serializable, Cloneable, Comparable<Object>
{
   private static final Logger logger = Logger.getLogger(AbstractSerializableObject.class);

   public void toStringContent(final StringBuffer result) {
      toStringContentTopDown(result, getClass());
   }

   /**
    * Recurses up to the class just below Object before appending, so superclass fields print first
    * and each class gets its own bracket group. Example: B extends A, A has x=1 and B has y="s",
    * giving [x=1][y="s"].
    */
   private void toStringContentTopDown(final StringBuffer result, final Class<?> c) {
      Class superClass = c.getSuperclass();
      if (superClass != Object.class) {
         toStringContentTopDown(result, superClass);
      }
      toStringContent(c, result);
   }

   /**
    * Static fields and fields holding null are left out. A class whose fields are all static or
    * null adds nothing, not even empty brackets.
    */
   protected void toStringContent(final Class c, final StringBuffer result) {
      boolean first = true;
      final FieldNameComparator fieldNameComparator = new FieldNameComparator();
      final Field[] attributeFields = c.getDeclaredFields();
      // Sorting by name keeps the text independent of the order getDeclaredFields returns, which
      // reflection does not guarantee.
      Arrays.sort(attributeFields, fieldNameComparator);
      for (Field field : attributeFields) {
         if (Modifier.isStatic(field.getModifiers())) {
            continue;
         }
         Object value;
         try {
            value = FieldAccessor.getFieldValue(this, field);
         } catch (RuntimeException exception) {
            logger.warn("AbstractSerializableASMObject.toStringContent: "
                    + "Cannot access field " + field.getName(), exception);
            continue;
         }
         if (value != null) {
            if (first) {
               result.append('[');
            } else {
               result.append(", ");
            }
            result.append(field.getName()).append('=').
               append(formatFieldValueForToString(field, value));
            first = false;
         }
      }
      if (!first) {
         result.append(']');
      }
   }

   public final String toStringContent() {
      final StringBuffer result = new StringBuffer();
      toStringContent(result);
      return result.toString();
   }

   /**
    * Overriding this changes the text and thereby equals, hashCode and ordering too. Dates use
    * German short date-time form.
    */
   protected String formatFieldValueForToString(Field field, Object value) {
      if (value instanceof Date) {
         return DateFormatHelper.getInstance().formatDateTime((Date) value);
      } else  if (value instanceof String) {
         return "\"" + value + '"';
      } else {
         return String.valueOf(value);
      }
   }

   public final String toString() {
      final StringBuffer sb = new StringBuffer();
      sb.append(ClassNameUtil.simplifyName(getClass().getName()));
      toStringContent(sb);
      return sb.toString();
   }

   /**
    * Shallow copy: fields that reference objects are shared between the original and the clone.
    */
   public T clone() {
      try {
         return (T) super.clone();
      } catch (CloneNotSupportedException exception) {
         throw new UnsupportedOperationException(
                 "Object.clone() has thrown the exception although "
                 + "this class implements Cloneable", exception);
      }
   }

   /**
    * Deep copy through ObjectHelper; every object reached must be serializable, or the call fails
    * with UnsupportedOperationException.
    */
   public final T cloneBySerialization() {
      return (T) ObjectHelper.cloneBySerialization(this);
   }

   /**
    * Orders by comparing toString texts, so objects of any type can be compared; null sorts before
    * this object.
    */
   public int compareTo(Object o) {
      if (o == null) {
         return 1;
      } else {
         return toString().compareTo(o.toString());
      }
   }

   /**
    * Any object, even of another class, is equal when its toString text matches; hashCode uses the
    * same text and so stays consistent.
    */
   public boolean equals(Object o) {
      return (o != null) && toString().equals(o.toString());
   }

   public int hashCode() {
      return toString().hashCode();
   }

   public Object cloneBySerializationAsObject() {
      return cloneBySerialization();
   }


   /**
    * Raw Comparator that orders fields by name only, so compare has to cast.
    */
   private static class FieldNameComparator implements Comparator {

      public int compareFields(final Field f1, final Field f2) {
         return f1.getName().compareTo(f2.getName());
      }

      public int compare(Object o1, Object o2) {
         return this.compareFields((Field) o1, (Field) o2);
      }

   }

}
