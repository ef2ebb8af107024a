/*
 * Exercises ProgressDialog. On the Swing thread it opens two progress trees. The calling thread
 * then steps each of the first tree's five nodes twenty times at 500 ms, about 50 seconds, pauses
 * 2 seconds and hides the dialog. A cancel sets a volatile flag that every step checks.
 */
package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import org.apache.log4j.Logger;

class ProgressTestTask implements ProgressDialog.CancelListener, Runnable
{

	/** The logger. */
	static final Logger logger = Logger.getLogger(ProgressTestTask.class);
	/**
	 * Volatile so that the flag set in onCancel is seen by the thread running the loops.
	 */
	private volatile boolean cancelled = false;
	@Override
	public void onCancel()
	{
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				ProgressDialog.getInstance().showPleaseWait();
			}
		});
		cancelled = true;
	}
	@Override
	public void run()
	{
		// A one-element array lets the Swing-thread runnable pass the tree id out; the loops below
		// read it afterwards.
		final int[] treeId = new int[1];
		SwingDispatcher.dispatch(new Runnable()
		{
			@Override
			public void run()
			{
				ProgressDialog.getInstance().setTitle("Progressbar Test...");
				treeId[0] = ProgressDialog.getInstance().addProgressTree("AKJHDKJHKHKH", 5);
				ProgressDialog.getInstance().addProgressTree("hasfjhkalfhdalkjfhahfdlkahflha", 10);
				ProgressDialog.getInstance().addCancelListener(ProgressTestTask.this);
				ProgressDialog.getInstance().setVisible(true);
				for (int i = 0; i < 5; i++)
				{
					ProgressDialog.getInstance().getTreeNode(treeId[0], i)
							.reset("Title " + i, "warte auf den Start...", false, 20);
				}
			}
		});
		for (int i = 0; !cancelled && i < 5; i++)
		{
			ProgressNode node = ProgressDialog.getInstance().getTreeNode(treeId[0], i);
			node.setIndeterminate(false);
			node.setStatus("Test is running...");
			for (int j = 0; !cancelled && j < 20; j++)
			{
				node.increment();
				try
				{
					// An interrupt is only logged, and the loop carries on.
					Thread.sleep(500);
				}
				catch (InterruptedException ex)
				{
					logger.error("ApplicationMenuController.initTestActionHandler(): ", ex);
				}
			}
		}
		if (!cancelled)
		{
			try
			{
				Thread.sleep(2000);
			}
			catch (InterruptedException ex)
			{
				logger.error("ApplicationMenuController.initTestActionHandler(): ", ex);
			}
		}
		ProgressDialog.getInstance().setVisible(false);
	}

}
