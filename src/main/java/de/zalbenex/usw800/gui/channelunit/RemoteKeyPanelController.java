/*
 * Maps remote-control keys on an OsdPanel to lists of WRITE frames. bindKey keeps one
 * KeyCommandListener per key in the listeners map, and removes any replaced one from the panel so
 * the map and the panel agree. A key event normally posts the listener's send to the connection,
 * but an event with modifiers 4711 runs send on the calling thread. dispose unhooks the listeners
 * and drops the connection, after which a send that runs does nothing.
 */
package de.zalbenex.usw800.gui.channelunit;

import static de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction.WRITE;

import de.zalbenex.usw800.gui.channelunit2.OsdPanel;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RemoteKeyPanelController
{

	private AbstractUfoCompactController<? extends ChannelNavigationUnit> connection;

	private OsdPanel panel;

	public enum Key
	{
		Up, Left, Right, Down, Ok, Exit, Stop, OnOff
	}

	final private Map<Key, ActionListener> listeners = new HashMap<Key, ActionListener>();

	public RemoteKeyPanelController(AbstractUfoCompactController<? extends ChannelNavigationUnit> connection, boolean color, boolean osd)
	{
		this.connection = connection;

		panel = new OsdPanel(color, osd);
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public void bindKey(Key key, byte[]... command)
	{
		// Passing null as the array removes the binding, while bindKey(key) with no frames passes
		// an empty array and binds a key that sends nothing.
		if(command == null)
		{
			ActionListener listener = listeners.remove(key);
			if(listener != null)
				panel.removeKeyListener(key, listener);
			return;
		}

		KeyCommandListener listener = new KeyCommandListener(command);
		ActionListener previous = listeners.put(key, listener);
		if(previous != null)
			panel.removeKeyListener(key, previous);
		panel.addKeyListener(key, listener);
	}

	public void setOn(boolean state)
	{
		JCheckBox checkBox = panel.getOnOffCheckBox();
		// Acts only while the on/off box is ticked; it is unticked first, so the listener sends
		// the second frame.
		if(!checkBox.isSelected())
			return;
		checkBox.setSelected(false);
		ActionListener listener = listeners.get(Key.OnOff);
		if(listener != null)
		{
			// state is actually a hack! Value '4711' is recognized by listener
			int modifiers = state ? 0 : 4711;
			listener.actionPerformed(new ActionEvent(checkBox, 0, "", modifiers));
		}
	}

	public void dispose()
	{
		// Looping over every Key reaches every map entry, so each registered listener is also
		// removed from the panel.
		for(Key key : Key.values())
		{
			ActionListener listener = listeners.remove(key);
			if(listener != null)
				panel.removeKeyListener(key, listener);
		}
		listeners.clear();
		panel.reset();
		panel = null;
		connection = null;
	}

	// LISTENER --------------------------------------------------------------------------------------------------------

	private class KeyCommandListener implements ActionListener
	{

		private final List<byte[]> frames;

		public KeyCommandListener(byte[]... frames)
		{
			this.frames = new ArrayList<byte[]>();
			for(byte[] frame : frames)
				this.frames.add(frame);
		}

		public void actionPerformed(final ActionEvent e)
		{
			if(e.getModifiers() == 4711)
			{
				send(e);
			}
			else
			{
				Runnable command = new Runnable()
				{
					public void run()
					{
						send(e);
					}
				};
				connection.post(command);
			}
		}

		public void send(ActionEvent e)
		{
			// Read into a local and checked, so a send posted before dispose returns here once the
			// connection is null.
			AbstractUfoCompactController<? extends ChannelNavigationUnit> connection = RemoteKeyPanelController.this.connection;
			if(connection == null)
				return;
			// The value from isDirty is handed back to setActive once all frames are written.
			boolean busy = connection.isDirty();
			boolean checkBox = e.getSource() instanceof JCheckBox;
			if(checkBox)
			{
				// A ticked box sends the first frame and an unticked one the second, so a checkbox
				// key needs at least two frames; other sources send every frame in order.
				int i = ((JCheckBox) e.getSource()).isSelected() ? 0 : 1;
				connection.transformRange(WRITE, frames.get(i), 1500, 0x00, true);
			}
			else
			{
				for(byte[] frame : frames)
					connection.transformRange(WRITE, frame, 1500, 0x00, true);
			}
			connection.setActive(busy);
		}
	}

}
