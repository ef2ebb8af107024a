/*
 * Shows a drop-down list that narrows, as the user types, to the items whose text starts with the
 * typed text, ignoring case. Typing or deleting in the editor's text field fires a document event.
 * autoComplete then builds a PrefixFilter from the text and hands it to FilteredComboModel, which
 * rebuilds its visible list and notifies the list view. The popup is then opened when anything
 * matches, and the best match is selected. The editor's two flags keep its own text changes and
 * the combo box's selection updates from feeding back into each other.
 */
package de.zalbenex.common.swing.base;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An extension of JComboBox that supports auto-completion of user input.
 */
@SuppressWarnings("rawtypes")
public class AutoCompleteComboBox<T> extends JComboBox {

    /**
     * Creates a new AutoCompleteComboBox with an empty list of items.
     */
    public AutoCompleteComboBox(boolean editable) {
        // Starts from an empty raw list, so the model begins with no items and no selection.
        this(new ArrayList(), editable);
    }

    /**
     * Creates a new AutoCompleteComboBox with the given items.
     */
    public AutoCompleteComboBox(List<T> items, boolean editable) {
        // The model copies the given list, so later changes to the caller's list do not reach the
        // combo box.
        setModel(new FilteredComboModel<T>(items));
        // The combo box is made editable whatever the flag says; the flag only decides whether the
        // auto-completing editor replaces the look-and-feel's default one.
        setEditable(true);
        if (editable) {
            setEditor(new AutoCompleteEditor());
        }
    }

    /**
     * Promote or add the given item to the top of the list.
     */
    @SuppressWarnings("unchecked")
    public void promoteItem(T item) {
        FilteredComboModel<T> model = (FilteredComboModel<T>) getModel();
        // Removing first means an item already present moves rather than appearing twice. Only its
        // first equal occurrence is removed, and an absent item is simply added. Both steps
        // refilter, so under an active filter the item shows only if it matches. Example: [A, B,
        // C] promoting B gives [B, A, C].
        model.removeElement(item);
        model.insertElementAt(item, 0);
    }

    /**
     * Empties the full item list and notifies the list view; the selected item is left as it was.
     */
    public void clearItems() {
        ((FilteredComboModel) getModel()).clearAll();
    }

    /**
     * Tears the combo box down: the filtered model is emptied without events, then swapped for a
     * plain empty model. dispose has to run first because its cast needs getModel to still return
     * the filtered model.
     */
    public void reset() {
        ((FilteredComboModel) getModel()).dispose();
        setModel(new DefaultComboBoxModel());
        // Only the auto-completing editor has a text field to drop; any other editor is just
        // removed by the setEditor call below.
        if (getEditor() instanceof AutoCompleteComboBox<?>.AutoCompleteEditor) {
            ((AutoCompleteEditor) getEditor()).detach();
        }
        setEditor(null);
    }

    /**
     * Custom editor for this combo box.
     */
    public class AutoCompleteEditor implements ComboBoxEditor, DocumentListener {

        /**
         * Public so callers can reach the field directly; once detach sets it to null, the editor
         * methods that use the field can no longer be called.
         */
        public JTextField textField;

        /**
         * True while autoComplete runs; setItem then does nothing, so selection updates made
         * during filtering cannot overwrite what the user is typing.
         */
        private volatile boolean filtering = false;
        /**
         * True while setItem replaces the text; setText fires document events, and this flag makes
         * autoComplete ignore them, so setting an item never refilters the list.
         */
        private volatile boolean settingItem = false;

        /** Constructor. */
        public AutoCompleteEditor() {
            this.textField = new JTextField(15);

            this.textField.getDocument().addDocumentListener(this);
        }

        @Override
        public Component getEditorComponent() {
            return this.textField;
        }

        @Override
        public Object getItem() {
            return this.textField.getText();
        }

        @Override
        public void setItem(Object item) {
            if (this.filtering) {
                return;
            }

            this.settingItem = true;
            // A null item clears the field; any other item shows its toString text.
            String text = item == null ? "" : item.toString();
            this.textField.setText(text);
            this.settingItem = false;
        }

        @Override
        public void selectAll() {
            this.textField.selectAll();
        }

        @Override
        public void addActionListener(final ActionListener l) {
            this.textField.addActionListener(l);
        }

        @Override
        public void removeActionListener(final ActionListener l) {
            this.textField.removeActionListener(l);
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            autoComplete();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            autoComplete();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // ignore
        }

        /**
         * Runs after every insertion or removal in the text field. Order matters: the filter is
         * applied first, so getSize and findMatch see only the matching items.
         */
        protected void autoComplete() {
            if (this.settingItem) {
                return;
            }

            this.filtering = true;

            // empty text -> show all items
            PrefixFilter filter = null;
            // Empty text leaves the filter null, which the model treats as showing every item.
            String text = this.textField.getText();
            if (text.length() > 0) {
                filter = new PrefixFilter(text);
            }
            ((FilteredComboModel) getModel()).setFilter(filter);
            // The popup is closed first and reopened below only when at least one item matches, so
            // text that matches nothing leaves it closed.
            setPopupVisible(false);

            // if there are matching items, show the popup and select the first match
            if (getModel().getSize() > 0) {
                setPopupVisible(true);
                // Example: items Apple, Apricot and Banana with the text "ap" filter to Apple and
                // Apricot; with nothing selected, Apple is picked.
                Object match = findMatch(text);
                if (match != null) {
                    setSelectedItem(match);
                    setItem(match.toString());
                    // Passing the typed length selects from the end of the user's text to the end
                    // of the field.
                    selectCompletion(text.length());
                }
            }

            this.filtering = false;
        }

        /**
         * Putting the caret at the end and then moving it back to startIndex selects that tail, so
         * the next keystroke replaces it. Example: field text "apple" with startIndex 2 selects
         * "ple".
         */
        private void selectCompletion(int startIndex) {
            this.textField.setCaretPosition(this.textField.getText().length());
            this.textField.moveCaretPosition(startIndex);
        }

        @SuppressWarnings("unchecked")
        private T findMatch(String text) {
            FilteredComboModel<T> model = (FilteredComboModel<T>) getModel();
            Object selectedItem = model.getSelectedItem();
            // The current selection wins if it still fits, so typing further letters keeps it
            // rather than jumping to an earlier item. Example: with Berlin selected and Bergen
            // listed first, "ber" keeps Berlin.
            if (selectedItem != null) {
                if (startsWithIgnoreCase(selectedItem.toString(), text)) {
                    return (T) selectedItem;
                }
            }
            // Otherwise the first item of the filtered list that starts with the text is taken;
            // the result is null when none does.
            for (int i = 0, n = model.getSize(); i < n; i++) {
                Object item = model.getElementAt(i);
                if (startsWithIgnoreCase(item.toString(), text)) {
                    return (T) item;
                }
            }
            return null;
        }

        /**
         * Both strings are upper-cased with the default locale before the prefix test, so "ber"
         * matches "Berlin".
         */
        private boolean startsWithIgnoreCase(String str1, String str2) {
            return str1.toUpperCase(Locale.getDefault()).startsWith(str2.toUpperCase(Locale.getDefault()));
        }

        /**
         * Clears the field reference; reset calls this before removing the editor from the combo
         * box.
         */
        public void detach() {
            this.textField = null;
        }
    }

    /**
     * Keeps two lists: items holds everything in insertion order, and filteredItems holds what the
     * list view and popup see. Every change to items or to the filter rebuilds filteredItems
     * through refilter. Indexes passed to removeElementAt and insertElementAt refer to the full
     * list, while getSize and getElementAt use the filtered one.
     */
    public final class FilteredComboModel<S> extends AbstractListModel implements MutableComboBoxModel {

        private final List<S> items;
        private final List<S> filteredItems;
        private ItemFilter filter;
        private S selectedItem;

        /**
         * Copies the given list and fills the visible list at once, with no filter, so all items
         * show.
         */
        public FilteredComboModel(List<S> items) {
            this.items = new ArrayList<S>(items);
            this.filteredItems = new ArrayList<S>(items.size());
            refilter();
        }

        @Override
        public void addElement(Object anObject) {
            this.items.add((S) anObject);
            refilter();
        }

        @Override
        public void removeElement(Object anObject) {
            this.items.remove(anObject);
            refilter();
        }

        @Override
        public void removeElementAt(int index) {
            this.items.remove(index);
            refilter();
        }

        @Override
        public void insertElementAt(Object anObject, int index) {
            this.items.add(index, (S) anObject);
            refilter();
        }

        /** Sets a filter to be applied to the items of this combo box. */
        public void setFilter(ItemFilter filter) {
            this.filter = filter;
            refilter();
        }

        /**
         * Announces the removal of the whole old visible range and then the addition of the whole
         * new one, rather than reporting single changes. Example: visible [Apple, Apricot, Banana]
         * with the filter "AP" fires removed 0..2, then added 0..1 for [Apple, Apricot]. The
         * emptiness checks keep a 0..-1 range from ever being fired.
         */
        protected void refilter() {
            if (!this.filteredItems.isEmpty()) {
                fireIntervalRemoved(this, 0, this.filteredItems.size() - 1);
            }
            this.filteredItems.clear();
            if (this.filter == null) {
                this.filteredItems.addAll(this.items);
            } else {
                for (Object item : this.items) {
                    if (this.filter.accepts(item)) {
                        this.filteredItems.add((S) item);
                    }
                }
            }
            if (!this.filteredItems.isEmpty()) {
                fireIntervalAdded(this, 0, this.filteredItems.size() - 1);
            }
        }

        @Override
        public int getSize() {
            return this.filteredItems.size();
        }

        @Override
        public S getElementAt(int index) {
            return this.filteredItems.get(index);
        }

        @Override
        public S getSelectedItem() {
            return this.selectedItem;
        }

        /**
         * Returns early when the selection would not change, checking equality both ways and
         * treating two nulls as equal. The item need not be in either list.
         */
        @Override
        public void setSelectedItem(Object anObject) {
            if (this.selectedItem == null && anObject == null) { // nothing to do
                return;
            } else if (this.selectedItem != null && this.selectedItem.equals(anObject)) {
                return;
            } else if (anObject != null && anObject.equals(this.selectedItem)) {
                return;
            }
            this.selectedItem = (S) anObject;
            // The indexes -1, -1 mark a selection change rather than a change to the list
            // contents.
            fireContentsChanged(this, -1, -1);
        }

        public void clearAll() {
            this.items.clear();
            refilter();
        }

        /**
         * Clears the selection, the filter and both lists without firing any events; reset
         * replaces the model right after.
         */
        public void dispose() {
            this.selectedItem = null;
            this.filter = null;

            this.filteredItems.clear();
            this.items.clear();
        }
    }

    /**
     * Interface for filtering combo box items based on criteria.
     */
    public interface ItemFilter {

        /**
         * Checks if the given item is accepted by this filter or not.
         *
         * @param item the item to check.
         * @return {@code true} if the item belongs to this filter, {@code false}
         *         otherwise.
         */
        public boolean accepts(Object item);

    } // end ItemFilter

    /**
     * A filter that matches items based on a prefix. For example if the prefix is
     * {@code "ab"}, then items
     * that start with {@code "ab"} are accepted and all others are rejected.
     * Note: Case is ignored.
     */
    private class PrefixFilter implements ItemFilter {
        public String prefix;

        public PrefixFilter(String prefix) {
            // The prefix is upper-cased once here, and accepts upper-cases each item's text, so
            // matching ignores case.
            this.prefix = prefix.toUpperCase(Locale.getDefault());
        }

        @Override
        public boolean accepts(Object item) {
            return item.toString().toUpperCase().startsWith(this.prefix);
        }
    }
}
