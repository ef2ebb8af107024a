package de.zalbenex.usw800.util.widgets;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Singleton dialog that shows one JTree per running operation, keyed by an event id. It hides
 * itself once the last tree is finalized, and it is reused afterwards.
 */
public final class ProgressDialog extends JDialog implements
	Refreshable,
	ActionListener
{
	private static final Logger log = Logger.getLogger(ProgressDialog.class);

	private static final LocalizedResources messages = LocalizedResources
			.getInstance("resource.i18n.progressbardialog" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Guards creation of the instance, the trees map, treeCounter and treeContainer.
	 * cancelListeners is guarded by its own monitor instead.
	 */
	private static final Object lock = new Object();

	private static ProgressDialog instance = null;

	private JPanel treeContainer;
	private final Map<Integer, JTree> trees = new HashMap<Integer, JTree>();
	private final Set<CancelListener> cancelListeners = new HashSet<CancelListener>(2);

	/**
	 * Constructor.
	 */
	private ProgressDialog()
	{
		// Needs the main frame to exist already; only getInstance calls this.
		super(USW800Frame.getInstance().getFrame(), "Progress");
	}

	private void initLayout()
	{
		setResizable(false);
		// The close button only notifies the cancel listeners. Hiding the dialog is left to
		// setVisible(false) or to finalizing the trees.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setEnabled(true);

		// Create container panel with border
		treeContainer = new JPanel();
		final BoxLayout boxLayout = new BoxLayout(treeContainer, BoxLayout.Y_AXIS);
		treeContainer.setLayout(boxLayout);
		treeContainer.setBorder(new BevelBorder(BevelBorder.LOWERED));
		treeContainer.setBackground(Color.WHITE);

		// Create a container panel for the panel.
		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new BevelBorder(BevelBorder.RAISED));
		panel.setBackground(Color.WHITE);
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(1, 2, 2, 2);
		panel.add(treeContainer, constraints);

		getContentPane().add(panel);

		// Closing the window notifies the cancel listeners instead of closing it
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Notify each cancel listener in its own thread
				log.debug("MultiThreadProgress.initialize().windowClosing(...): Progress dialog was cancelled!");
				synchronized (cancelListeners)
				{
					// Each onCancel runs on a new thread, so a slow listener never blocks the
					// event thread. A listener that calls removeCancelListener waits until this
					// loop has released the set.
					for (final CancelListener listener : cancelListeners)
					{
						final Runnable runnable = new Runnable()
						{
							@Override
							public void run()
							{
								listener.onCancel();
							}
						};
						new Thread(runnable, "Cancel Listener Thread").start();
					}
				}
			}
		});
	}

	public static ProgressDialog getInstance()
	{
		synchronized (lock)
		{
			// initLayout runs before the instance is published, so no caller ever sees a null
			// treeContainer.
			if (instance == null)
			{
				instance = new ProgressDialog();
				instance.initLayout();
			}
			return instance;
		}
	}

	private void configureTree(JTree tree)
	{
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.putClientProperty("JTree.lineStyle", "Vertical");
		tree.setCellRenderer(new NodeRenderer());
		tree.addTreeExpansionListener(new PackOnExpandListener());
		tree.setEditable(false);
		tree.setFocusable(true);
		tree.setEnabled(true);
	}

	/**
	 * Add a new progress-tree to this dialog.
	 *
	 * @param rootTitle     root item for the progress tree
	 * @param numNodes      number of child nodes to be expected within the progress tree (0 is treated as one node)
	 * @return event id for the added new progress tree
	 */
	public int addProgressTree(String rootTitle, int numNodes)
	{
		// Event dispatch thread only.
		AssertUtil.assertTrue(EventQueue.isDispatchThread());

		synchronized (lock)
		{
			// Need at least one node
			if (numNodes == 0)
			{
				numNodes = 1;
			}

			// Every child starts as an empty node. For example, numNodes 3 gives child ids 0, 1
			// and 2 for getTreeNode.
			final ProgressNode rootNode = new ProgressNode();
			rootNode.reset(rootTitle, null, false, numNodes);

			for (int i = 0; i < numNodes; i++)
			{
				final ProgressNode node = new ProgressNode();
				rootNode.add(node);
			}

			// Create the progress-tree with its root
			final JTree tree = new JTree(rootNode);

			// Add an empty border to the progress tree to have some space above the root node
			tree.setBorder(BorderFactory.createEmptyBorder(1, 1, 0, 0));
			// Configure the progress tree
			tree.collapsePath(new TreePath(rootNode));
			// Every row gets the height of the root's panel. The root's user object must be a
			// JPanel, or this cast throws.
			final int rowHeight = ((JPanel) rootNode.getUserObject()).getHeight();
			tree.setRowHeight(rowHeight);
			tree.setAlignmentX(Component.LEFT_ALIGNMENT);
			configureTree(tree);

			treeContainer.add(tree);

			// Register the tree under a new event id
			treeCounter++;
			trees.put(treeCounter, tree);
			rootNode.setEventId(treeCounter);

			return treeCounter;
		}
	}

	/**
	 * Accessed only under lock.
	 */
	private int treeCounter = 0;

	/**
	 * "Getter" for progress-trees.
	 * 
	 * @param treeEventId event id of the progress tree
	 * @param nodeId index of the child node below the root
	 * @return a progress-node, or null if no tree has the given event id
	 */
	public ProgressNode getTreeNode(int treeEventId, int nodeId)
	{
		synchronized (lock)
		{
			final JTree tree = trees.get(treeEventId);
			if (tree == null)
			{
				return null;
			}
			final DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			// nodeId must lie within the child count given to addProgressTree.
			return (ProgressNode) model.getChild(model.getRoot(), nodeId);
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Show dialog
		if (visible)
		{
			// The busy cursor and pack run on every show request, even when the dialog is already
			// showing. This lets newly added trees resize the dialog.
			BusyCursor.showBusy(USW800Frame.getInstance().getFrame().getRootPane());
			pack();
			if (isShowing())
			{
				return;
			}
			setLocationRelativeTo(USW800Frame.getInstance().getFrame());
			super.setVisible(true);
			return;
		}

		// Hide dialog --------------------
		// Cleanup widgets
		setEnabled(true);
		setTitle("Progress");
		treeContainer.setEnabled(true);
		treeContainer.setBackground(Color.WHITE);
		// No more listeners
		synchronized (cancelListeners)
		{
			// Listeners are dropped on each hide, so every use has to register them again.
			cancelListeners.clear();
		}

		// Nothing more to do if already hidden
		if (!isShowing())
		{
			return;
		}

		// Hide busy cursor
		USW800Frame.getInstance().getFrame().repaint();
		BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());

		// Hide window
		super.setVisible(false);

		// Remove progress trees from GUI and free memory --------------------
		// Because the progress dialog will be used again
		// -> Remove event listeners and remove progress trees
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (lock)
				{
					treeContainer.removeAll();

					for (final JTree tree : trees.values())
					{
						disposeTree(tree);
					}
					trees.clear();
				}
			}
		});
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		// The event id is the tree's event id returned by addProgressTree.
		if ("Finalize".equals(event.getActionCommand()))
		{
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (lock)
					{
						boolean removeTree = false;
						final JTree tree = trees.get(event.getID());
						if (tree == null)
						{
							// An unknown id still hides the dialog if no trees remain.
							if (treeContainer.getComponentCount() == 0)
							{
								setVisible(false);
							}
							ProgressDialog.this.pack();
							return;
						}

						// Remove the progress tree only if its root node has no parent
						if (((ProgressNode) tree.getModel().getRoot()).getParent() == null)
						{
							trees.remove(event.getID());
							removeTree = true;
						}

						// Dispose all components involved with the progress tree
						if (removeTree)
						{
							treeContainer.remove(tree);

							// If container is empty, hide the progress dialog
							if (treeContainer.getComponentCount() == 0)
							{
								// Hiding also clears the cancel listeners and schedules disposal
								// of any remaining trees.
								setVisible(false);
							}

							disposeTree(tree);
							ProgressDialog.this.pack();
						}
					}
				}
			});
		}
	}

	/**
	 * Strips the renderer, the listeners and the nodes so the tree stops referencing its panels.
	 * The tree is then left with an empty model.
	 */
	private void disposeTree(JTree tree)
	{
		tree.setCellEditor(null);
		tree.setCellRenderer(null);
		// Remove all event listeners
		{
			final MouseListener[] mouseListeners = tree.getMouseListeners();
			if (mouseListeners != null)
			{
				for (final MouseListener l : mouseListeners)
				{
					tree.removeMouseListener(l);
				}
			}
		}
		{
			final TreeExpansionListener[] treeExpansionListeners = tree.getTreeExpansionListeners();
			if (treeExpansionListeners != null)
			{
				for (final TreeExpansionListener l : treeExpansionListeners)
				{
					tree.removeTreeExpansionListener(l);
				}
			}
		}
		{
			final TreeSelectionListener[] treeSelectionListeners = tree.getTreeSelectionListeners();
			if (treeSelectionListeners != null)
			{
				for (final TreeSelectionListener l : treeSelectionListeners)
				{
					tree.removeTreeSelectionListener(l);
				}
			}
		}
		// Remove all tree nodes
		final Object root = tree.getModel().getRoot();
		if (root instanceof ProgressNode)
		{
			((ProgressNode) root).removeAllChildren();
			((ProgressNode) root).setUserObject(null);
		}
		tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}

	@Override
	public void refresh()
	{
		// Finalizes every tree and then empties everything, whatever finalizing left behind.
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (lock)
				{
					// Remove all trees from the container
					final Iterator<Integer> treeIter = new ArrayList<Integer>(trees.keySet()).iterator();
					while (treeIter.hasNext())
					{
						// The source is this Runnable; only the id and the command are read.
						final ActionEvent e = new ActionEvent(this, treeIter.next(), "Finalize");
						ProgressDialog.this.actionPerformed(e);
					}
					trees.clear();
					while (treeContainer.getComponentCount() > 0)
					{
						treeContainer.remove(0);
					}
					// Hide the progress dialog
					ProgressDialog.this.setVisible(false);
					ProgressDialog.this.pack();
				}
			}
		});
	}

	public void addCancelListener(CancelListener listener)
	{
		synchronized (cancelListeners)
		{
			cancelListeners.add(listener);
		}
	}

	public void removeCancelListener(CancelListener listener)
	{
		synchronized (cancelListeners)
		{
			cancelListeners.remove(listener);
		}
	}

	public void showPleaseWait()
	{
		// Event dispatch thread only.
		AssertUtil.assertTrue(EventQueue.isDispatchThread());

		synchronized (lock)
		{
			// Greys out the dialog and every tree and replaces all titles with the wait text.
			// Hiding restores the dialog and the container, but not the trees, which are disposed
			// anyway.
			setTitle(messages.getString("progress.wait"));
			setEnabled(false);
			treeContainer.setEnabled(false);
			treeContainer.setBackground(Color.LIGHT_GRAY);

			for (final JTree tree : trees.values())
			{
				tree.setEnabled(false);
				tree.setBackground(Color.LIGHT_GRAY);
				final Object node = tree.getModel().getRoot();
				if (node instanceof ProgressNode)
				{
					((ProgressNode) node).setTitle(messages.getString("progress.wait"));
					((ProgressNode) node).setStatus(" ");
					final int children = ((ProgressNode) node).getChildCount();
					for (int n = 0; n < children; n++)
					{
						final TreeNode child = ((ProgressNode) node).getChildAt(n);
						if (child instanceof ProgressNode)
						{
							((ProgressNode) child).setTitle(messages.getString("progress.wait"));
							((ProgressNode) child).setStatus(" ");
						}
					}
				}
				tree.repaint();
			}
			repaint();
		}
	}

	/**
	 * Renders each node's own JPanel user object directly. That panel's background is therefore
	 * changed in place on every paint.
	 */
	private static class NodeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer
	{
		public NodeRenderer()
		{
			setLayout(null);
		}

		@Override
		public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus)
		{
			setEnabled(tree.isEnabled());
			JPanel renderingComponent;

			try
			{
				// A value that is not a DefaultMutableTreeNode, or whose user object is not a
				// JPanel, falls back to a label with the node's text.
				renderingComponent = (JPanel) ((DefaultMutableTreeNode) value).getUserObject();
			}
			catch (Exception e)
			{
				// Log and display a fallback panel
				log.error("MultiThreadProgress.MyNodeRenderer.getTreeCellRendererComponent(...): CATCHED EXCEPTION!", e);
				renderingComponent = new JPanel();
				renderingComponent.add(new JLabel(
						tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus)));
			}

			if (tree.isEnabled())
			{
				renderingComponent.setBackground(getBackgroundNonSelectionColor());
			}
			else
			{
				renderingComponent.setBackground(Color.LIGHT_GRAY);
			}
			renderingComponent.setFont(tree.getFont());
			return renderingComponent;
		}
	}

	/**
	 * Re-packs the dialog each time a row is expanded or collapsed.
	 */
	private static class PackOnExpandListener implements TreeExpansionListener
	{
		@Override
		public void treeCollapsed(TreeExpansionEvent event)
		{
			ProgressDialog.getInstance().pack();
		}

		@Override
		public void treeExpanded(TreeExpansionEvent event)
		{
			ProgressDialog.getInstance().pack();
		}
	}

	/**
	 * Notified, each in its own thread, when the progress dialog's window is being closed.
	 */
	public interface CancelListener
	{
		void onCancel();
	}
}
