/*
 * Holds one system's credentials, a unique key plus a password kept as a char array, and acts both
 * as an XML bean and as a value in Storage's map. Equality, hashing and ordering depend on the key
 * alone. The password matters only in checkCredentials and hasChanged, and both first require
 * equal keys. The setter, getter and clone copy the array, so arrays passed in or handed out are
 * separate from the stored one.
 */
package de.zalbenex.usw800.addons.securestorage.model.beans;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorOrder(value = XmlAccessOrder.ALPHABETICAL)
@XmlType(propOrder = {"uniqueKey", "password"})
@DoNotObfuscateAnything
public final class SystemCredentials implements Cloneable, Comparable<SystemCredentials> {
    // Starts as an empty array rather than null, so getPassword and dispose work before any
    // password is set.
    char[] password = new char[0];
    UswDemultiplexerUniqueKey uniqueKey;

    public boolean checkCredentials(final SystemCredentials inCredentials) {
        // With the same key, stored password abc and given abc yield true, while given abd yields
        // false; a different key yields false whatever the passwords.
        return equals(inCredentials) && checkPassword(inCredentials.password);
    }

    private boolean checkPassword(final char[] inPassword) {
        return Arrays.equals(password, inPassword);
    }

    @Override
    public SystemCredentials clone() {
        try {
            final SystemCredentials clone = (SystemCredentials) super.clone();
            if (password != null) {
                clone.password = Arrays.copyOf(password, password.length);
            }
            return clone;
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int compareTo(final SystemCredentials inSystemCredentials) {
        // A null argument sorts before this object, and a null key sorts before any non-null key;
        // two null keys compare equal.
        if (inSystemCredentials == null) {
            return 1;
        }

        final UswDemultiplexerUniqueKey uniqueKey = getUniqueKey();
        final UswDemultiplexerUniqueKey otherUniqueKey = inSystemCredentials.getUniqueKey();


        if (uniqueKey == null || otherUniqueKey == null) {
            return uniqueKey == otherUniqueKey ? 0 : uniqueKey == null ? -1 : 1;
        }

        return uniqueKey.compareTo(otherUniqueKey);
    }

    public void dispose() {
        // Overwrites the stored characters in place; copies already handed out by getPassword or
        // clone keep their contents.
        Arrays.fill(password, '0');
    }

    @Override
    public boolean equals(final Object inObject) {
        if (inObject instanceof SystemCredentials) {
            final SystemCredentials that = (SystemCredentials) inObject;

            return (getUniqueKey() == null && that.getUniqueKey() == null) || (getUniqueKey() != null && getUniqueKey().equals(that.
                    getUniqueKey()));
        }
        return false;
    }

    @Nonnull
    public char[] getPassword() {
        return Arrays.copyOf(password, password.length);
    }

    public UswDemultiplexerUniqueKey getUniqueKey() {
        return uniqueKey;
    }

    public boolean hasChanged(final SystemCredentials inCredentials) {
        // The inverse check for the same key: stored abc and given abd yield true, while equal
        // passwords or a different key yield false.
        return equals(inCredentials) && !checkPassword(inCredentials.password);
    }

    @Override
    public int hashCode() {
        final UswDemultiplexerUniqueKey key = getUniqueKey();
        // Based on the unique key only, consistent with equals()
        return 17 + (key == null ? 0 : key.hashCode());
    }

    @XmlAttribute(required = true, name = "password")
    public void setPassword(@Nonnull final char[] inPassword) {
        password = Arrays.copyOf(inPassword, inPassword.length);
    }

    @XmlAttribute(required = true)
    public void setUniqueKey(final UswDemultiplexerUniqueKey inUniqueKey) {
        uniqueKey = inUniqueKey;
    }
}
