/*
 * Holds a non-null note text as an immutable value that converts and displays as the text
 * unchanged. equals and hashCode use exact string equality, but compareNote orders without regard
 * to case. Notes that differ only in case therefore sort together while staying unequal.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class UserNote implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1l;

    /**
     * Reihe: UserField 9<br>
     * Bereich: -<br>
     * Bedeutung: Sendername
     */
    @Nonnull
    private final String note;


    /**
     * @param note
     *            the note text
     * @throws IllegalArgumentException
     *             if note is null
     */
    public UserNote(@Nonnull final String note) throws IllegalArgumentException {
        // Assignment happens before the null check, but a null note still makes the constructor
        // throw, so getNote never returns null.
        this.note = note;
        if (note == null) throw new IllegalArgumentException("note must not be null");
    }


    public int compareNote(final UserNote other) {
        // A null other throws NullPointerException. Otherwise case is ignored, so "abc" against
        // "ABD" compares negative.
        return note.compareToIgnoreCase(other.note);
    }

    @Override
    @Nonnull
    public String convertToString() {
        return getNote();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof UserNote)
            return note.equals(((UserNote) o).note);
        return false;
    }

    @Override
    @Nonnull
    public String getGuiString(final Locale locale) {
        return getNote();
    }

    /**
     * @return Sendername Userfield 9
     */
    @Nonnull
    public String getNote() {
        return note;
    }

    @Override
    public int hashCode() {
        return note.hashCode();
    }

    @Override
    @Nonnull
    public String toString() {
        return "<UserNote value='" + note + "' />";
    }

    @Override
    public int compareTo(Object obj) {
        return compareNote((UserNote)obj);
    }

}
