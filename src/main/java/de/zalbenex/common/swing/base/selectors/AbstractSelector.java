/*
 * Combines one child component and a square action button into a single widget that holds one
 * value and fires a "value" property change when the value changes. ActionAdapter runs the
 * button's ValueAction: it gives the action the current value before it runs and copies the
 * action's value back afterwards. SelectorLayout sizes the button to the inner height and gives
 * the remaining width to the child, mirrored for right-to-left orientation. Subclasses supply the
 * child in createComponent, which the constructor calls.
 */
package de.zalbenex.common.swing.base.selectors;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public abstract class AbstractSelector<CompT extends JComponent> extends javax.swing.JComponent {

	private AbstractButton actionButton;

	private CompT component;

	private Object value = null;

	private boolean componentFixed = false;

	private boolean buttonFixed = false;

	/**
	 * Subclasses set this while they copy a change from the child into the value, so their
	 * setValue can skip writing it back to the child.
	 */
	private boolean updating = false;

	/**
	 * Forwards every Action method to the wrapped ValueAction, and syncs the value both ways
	 * around each click.
	 */
	protected class ActionAdapter implements ValueAction {

		private ValueAction action;

		public ActionAdapter(Action action) {
			this.action = (ValueAction) action;

			return;
		}

		public void actionPerformed(ActionEvent e) {
			// The order matters: the action sees the selector's current value before it runs, and
			// its possibly changed value is copied back afterwards, firing a change only if it
			// differs.
			this.action.setValue(AbstractSelector.this.getValue());

			this.action.actionPerformed(e);

			AbstractSelector.this.setValue(this.action.getValue());

			return;
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			this.action.addPropertyChangeListener(listener);

			return;
		}

		public Object getValue(String key) {
			return this.action.getValue(key);
		}

		public boolean isEnabled() {
			return this.action.isEnabled();
		}

		public void putValue(String key, Object value) {
			this.action.putValue(key, value);

			return;
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
			this.action.removePropertyChangeListener(listener);

			return;
		}

		public void setEnabled(boolean enabled) {
			this.action.setEnabled(enabled);

			return;
		}

		public void setValue(Object value) {
		}

		public Object getValue() {
			return null;
		}
	}

	public AbstractSelector() {
		super();

		// The layout must be in place before createComponent adds children, and createComponent
		// runs before any subclass field initializer or constructor body.
		setLayout(new SelectorLayout());
		createComponent();
	}

	protected void createComponent() {
		// Komponenten
		setButton(new JButton());
	}

	/**
	 * Wraps a plain ValueAction in an ActionAdapter; an ActionAdapter argument picks the final
	 * overload instead, because it is the more specific type.
	 */
	public void setAction(ValueAction action) {
		setAction(this.new ActionAdapter(action));

		return;
	}

	final public void setAction(ActionAdapter action) {
		this.actionButton.setAction(action);

		return;
	}

	protected void setComponent(CompT component) {
		this.component = component;

		add(this.component);

		return;
	}

	protected CompT getComponent() {
		return this.component;
	}

	/**
	 * A null button is ignored. On replacement, the old button's action must be an ActionAdapter
	 * or null; it is detached, the buttons are swapped and it is reattached.
	 */
	final public void setButton(AbstractButton button) {
		if (button != null) {
			if (this.actionButton == null) {
				this.actionButton = button;
				add(this.actionButton);
			}
			else {
				ActionAdapter action = (ActionAdapter) this.actionButton.getAction();

				this.actionButton.setAction(null);

				remove(this.actionButton);

				this.actionButton = button;

				add(this.actionButton);

				setAction(action);
			}
		}

		return;
	}

	protected AbstractButton getButton() {
		return this.actionButton;
	}

	public boolean isComponentFixed() {
		return this.componentFixed;
	}

	public boolean isButtonFixed() {
		return this.buttonFixed;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (isComponentFixed() == false)
			this.component.setEnabled(enabled);

		if (isButtonFixed() == false)
			this.actionButton.setEnabled(enabled);

		return;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		// Example: with value "a", setValue("a") does nothing, while setValue("b") fires old "a"
		// and new "b".
		if ((this.value == null) || (this.value.equals(value) == false)) {
			Object oldValue = this.value;

			this.value = value;

			firePropertyChange("value", oldValue, value);
		}

		return;
	}

	@Override
	public Dimension getPreferredSize() {
		// The size is computed only while no preferred size is set, then stored through
		// setPreferredSize, so later calls return that first result. Example: a child of 100x20
		// and a button of 30x26 give 130x20, and the button's height is ignored.
		if ((isPreferredSizeSet() == false)) {
			Dimension componentPreferredSize = new Dimension(0, 0);
			Dimension buttonPreferredSize = new Dimension(0, 0);

			if (getComponent() != null) {
				componentPreferredSize = getComponent().getPreferredSize();
			}

			if (getButton() != null) {
				buttonPreferredSize = getButton().getPreferredSize();
			}

			super.setPreferredSize(new Dimension(componentPreferredSize.width + buttonPreferredSize.width,
					componentPreferredSize.height));
		}

		return super.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		if (isMinimumSizeSet())
			return super.getMinimumSize();

		return getPreferredSize();
	}

	protected boolean isUpdating() {
		return this.updating;
	}

	protected void setUpdating(boolean updating) {
		this.updating = updating;

		return;
	}

	public class SelectorLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
			return;
		}

		public void removeLayoutComponent(Component comp) {
			return;
		}

		public Dimension preferredLayoutSize(Container parent) {
			return parent.getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container parent) {
			return parent.getMinimumSize();
		}

		public void layoutContainer(Container parent) {
			AbstractSelector thisSelector = (AbstractSelector) parent;
			int w = thisSelector.getWidth();
			int h = thisSelector.getHeight();
			Insets insets = AbstractSelector.this.getInsets();

			// The button is a square as tall as the inner height. Example: a 200x24 selector with
			// insets of 2 gets a 20x20 button at x 178 left-to-right, or at x 2 right-to-left.
			int buttonWidth = h - (insets.top + insets.bottom);

			if (AbstractSelector.this.actionButton != null) {
				if (getComponentOrientation().isLeftToRight()) {
					AbstractSelector.this.actionButton.setBounds(w - (insets.right + buttonWidth), insets.top,
							buttonWidth, buttonWidth);
				}
				else {
					AbstractSelector.this.actionButton.setBounds(insets.left, insets.top, buttonWidth, buttonWidth);
				}

			}

			// This runs after the button is placed, because computeBounds reads the button's new
			// width.
			if (AbstractSelector.this.component != null) {
				Rectangle newBounds = computeBounds(thisSelector);
				AbstractSelector.this.component.setBounds(newBounds);
			}

			return;
		}

		/**
		 * Gives the child the inner area minus the button width; in the example above, a 176x20
		 * child at x 2, or at x 22 right-to-left.
		 */
		protected Rectangle computeBounds(AbstractSelector parent) {
			int w = parent.getWidth();
			int h = parent.getHeight();
			Insets insets = AbstractSelector.this.getInsets();

			int buttonWidth = h - (insets.top + insets.bottom);

			if (AbstractSelector.this.actionButton != null) {
				buttonWidth = AbstractSelector.this.actionButton.getWidth();
			}

			if (getComponentOrientation().isLeftToRight()) {
				return new Rectangle(insets.left, insets.top, w - (insets.left + insets.right + buttonWidth),
						h - (insets.top + insets.bottom));
			}

			return new Rectangle(insets.left + buttonWidth, insets.top, w - (insets.left + insets.right + buttonWidth),
					h - (insets.top + insets.bottom));
		}
	}
}
