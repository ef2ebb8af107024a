/*
 * Builds and drives a non-modal-owned but application-modal Swing dialog for a software update. It
 * has a file row, start and cancel buttons that share one cell, a progress bar, a message area,
 * and two tabs: a tree table of UpdateNode rows and an HTML info pane. A controller outside the
 * dialog attaches its listeners through the add/remove methods and supplies the tree via
 * setTreeModel. It then switches the dialog through setBusy, setProgress, setMessage, setInfoHtml
 * and showCompleted. The fromResource flag links setFileName, setFileFromResource and setBusy.
 * dispose nulls the widget fields, so methods with a null check become no-ops after it.
 */
package de.zalbenex.usw800.gui.dialog.update;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.composition.panel.StatusPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalProgressBarUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.springframework.core.io.Resource;

/**
 * Implementing UpdateTreeModel.UpdateListener lets the model report node changes through
 * nodeChanged, which repaints the tree table.
 */
@SuppressWarnings("serial")
public class UpdateDialog extends JDialog implements UpdateTreeModel.UpdateListener {

	
	/**
	 * Each tab carries its position in the tabbed pane and a resource key for its caption.
	 * STATUSTAB is index 0 and KUBINFOTAB is index 1, matching the order in which the constructor
	 * inserts them.
	 */
	public enum UpdateTab implements StringConvertible{
		KUBINFOTAB(1,"update.tab.kubinfo.name"),
		STATUSTAB(0,"update.tab.statustree.name");

		private String key;
		private int tabIndex;
		
		UpdateTab(int tabIndex,String key){
			this.tabIndex = tabIndex;
			this.key = key;
		}
		@Override
		public String convertToString() {
			// Returns the constant name such as "STATUSTAB", not the localized caption.
			return name();
		}
		@Override
		public String getGuiString(Locale locale) {
			// The locale argument is ignored (the constructor passes null); the caption comes from
			// the bundle chosen once at class load.
			return messages.getString(key);
		}
		public int getTabIndex(){
			return tabIndex;
		}
		
	}	

	/**
	 * Cell Renderer for column Progress in Tree
	 */
	private class ProgressCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Rows whose progress cell holds no value fall back to the default renderer, which
			// draws an empty cell.
			if (value == null) {
				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
				
			}else{
				setOpaque(true);
				// The cell value must be the JProgressBar owned by the model. That same bar is
				// restyled and returned, so each row paints its own current value.
				JProgressBar bar = ((JProgressBar) value);
				bar.setStringPainted(true);
				bar.setBackground(new Color(table.getBackground().getRGB()));
				bar.setUI(new MetalProgressBarUI());
                // Because setBorderPainted(false) follows, this border is never drawn. Its 5-pixel
                // top and bottom insets still narrow the bar inside the 35-pixel row height set in
                // setTreeModel.
                bar.setBorder(BorderFactory.createMatteBorder(5, 0, 5, 0, new Color(1)));
                bar.setBorderPainted(false);
                bar.setOpaque(true);
								
				return bar;
			}
		}
	}
	/**
	 * Cell Renderer for 'slot' column in Tree
	 */
	private class CenteredCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// super configures text and colours first; the alignment is set afterwards so the
			// centering is not overwritten.
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}
	/**
	 * Cell Renderer for 'status' column in Tree
	 */
	private class StatusCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}

	/**
	 * A node whose slot is null is drawn as a UFX node, with a master or slave icon chosen by
	 * isRequired. Every other node gets an icon from its status. The tooltip is the node's info
	 * text if set, otherwise a default text.
	 */
	private class ModuleTreeCellRenderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);

			// The cast assumes the tree model holds only UpdateNode values; any other type throws
			// ClassCastException here.
			UpdateNode node = (UpdateNode) value;

			/***
			 * UFX-Modul?
			 */
			if (isUfxNode(value)) {
				// UFX Knoten
				setText(node.getName());
				if (isUfxMaster(value))
					setIcon(messages.getIcon("update.tree.ufxmaster"));
				else
					setIcon(messages.getIcon("update.tree.ufxslave"));
				if(node.getInfo() == null)
					setToolTipText(messages.getString("update.tree.ufx.tooltip"));
				else
					setToolTipText(node.getInfo());
		
				
			}else {
			
				/*
				 * Modul Elemente
				 */
				setText(node.getName());
			
				StatusPanel.Status status = node.getState();
				// OK and OK_Warning get the ok icon; Warning and every other status get the error
				// icon. A null state would throw a NullPointerException in this switch.
				switch(status) {
				case OK_Warning:
				case OK:
					setIcon(messages.getIcon("update.tree.leaficonok"));
					break;
					
				case Warning:
					setIcon(messages.getIcon("update.tree.leaficonerror"));
					break;
					
				default:
					setIcon(messages.getIcon("update.tree.leaficonerror"));
					break;
				}
				
				if(node.getInfo()== null){
					// The default tooltip depends on the running application type: UFOMINI gets
					// the mini text, UFOCOMPACTPLUS the module text, and any other type the nano
					// text.
					switch(ApplicationType.getCurrent()){
					case UFOMINI: 
						setToolTipText(messages.getString("update.tree.module.mini.tooltip"));
						break;
					case UFOCOMPACTPLUS:
						setToolTipText(messages.getString("update.tree.module.tooltip"));
						break;
					default:
						setToolTipText(messages.getString("update.tree.module.nano.tooltip"));
					}					
				}else{
					setToolTipText(node.getInfo());
				}
			}
			return this;
		}

		protected boolean isUfxMaster(Object value) {
			UpdateNode module = (UpdateNode) value;
			return module.isRequired();
		}

		protected boolean isUfxNode(Object value) {
			UpdateNode module = (UpdateNode) value;
			return (module.getSlot() == null);
		}
	}
	
	/**
	 * The bundle name is the base name with the configured language appended. As a static final,
	 * it is fixed when the class is first loaded, so later language changes do not affect this
	 * dialog.
	 */
	private static final LocalizedResources messages = LocalizedResources
	.getInstance("resource.i18n.updatedialog"
				+ LanguagePrefs.getInstance().getLanguage());
	
	private JButton cancelButton;
	private JButton fileButton;
	private JButton startButton;
	private JCheckBox distributeCheckBox;
	/**
	 * True after setFileFromResource and false after setFileName; setBusy(false) reads it to keep
	 * the file controls disabled for a resource file.
	 */
	private boolean fromResource;
	private JLabel infoLabel;
	private JTextArea messageArea;
	private JTabbedPane tabbedPane;
	private JTextField fileField;
	private JXTreeTable treeTable;
	private JTextPane htmlPane;
	private JProgressBar progressBar;
	
	public UpdateDialog() {
		// The false passed here is replaced by APPLICATION_MODAL a few lines below, so the shown
		// dialog blocks the application's other windows.
		super(USW800Frame.getInstance().getFrame(),false);
		setResizable(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(messages.getString("update.dialog.title"));
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setAlwaysOnTop(false);
		// Width is the screen width capped at 800, e.g. 800 on a 1024-pixel screen and 640 on a
		// 640-pixel one; the height is always 650.
		setSize(Math.min(
				Toolkit.getDefaultToolkit().getScreenSize().width, 800), 650);
        setMinimumSize(new Dimension(500, 200));
		
		Container contentPane = getContentPane();
		// One column and four rows: gap, button panel in row 2, gap, and the tabbed pane in row 4,
		// which takes all extra height.
		contentPane.setLayout(new FormLayout(
				new ColumnSpec[] {
						ColumnSpec.decode("pref:grow"),},
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("fill:pref:grow"),}));

		JPanel buttonPanel = new JPanel();
		contentPane.add(buttonPanel, "1, 2, fill, fill");
		// Content sits in the odd FormLayout cells: labels in column 2, the growing field or bar
		// in column 4, buttons in column 6, and rows 2, 4 and 6.
		buttonPanel.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormSpecs.RELATED_GAP_COLSPEC,
						FormSpecs.DEFAULT_COLSPEC,
						FormSpecs.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("pref:grow"),
						FormSpecs.RELATED_GAP_COLSPEC,
						FormSpecs.DEFAULT_COLSPEC,
						FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,}));

		JLabel fileLabel = new JLabel(messages.getString("update.label.file"));
		buttonPanel.add(fileLabel, "2, 2, right, default");

		fileField = new JTextField();
		fileField.setPreferredSize(new Dimension(200, 21));
		buttonPanel.add(fileField, "4, 2, fill, center");

		fileButton = new JButton(messages.getString("update.button.file"));
		fileButton.setIcon(messages.getIcon("update.button.file"));
		buttonPanel.add(fileButton, "6, 2");

		startButton = new JButton(messages.getString("update.button.start"));
		buttonPanel.add(startButton, "6, 4, fill, default");

		// Cancel uses the same cell as start; setBusy and showCompleted toggle visibility so only
		// one of them shows.
		cancelButton = new JButton(messages.getString("update.button.cancel"));
		buttonPanel.add(cancelButton, "6, 4, fill, default");

		JLabel progressLabel = new JLabel(messages.getString("update.label.update"));
		buttonPanel.add(progressLabel, "2, 4, right, default");

		// The range is 0 to 125, so setProgress must report on that scale; 125 means full.
		progressBar = new JProgressBar(0, 125);
		progressBar.setStringPainted(true);
		progressBar.setMaximumSize(new Dimension(500, 21));
		
		buttonPanel.add(progressBar, "4, 4, fill, center");

		distributeCheckBox = new JCheckBox(messages.getString(
				"update.chkbox.distribute.text"));
		distributeCheckBox.setToolTipText(messages.getString(
		"update.chkbox.distribute.tooltip"));
		buttonPanel.add(distributeCheckBox, "6, 6");

		infoLabel = new JLabel(messages.getString(
				"update.label.info"));

		buttonPanel.add(infoLabel, "2, 6, right, top");

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(150,30));
		buttonPanel.add(scrollPane, "4, 6, fill, fill");

		messageArea = new JTextArea();
		scrollPane.setViewportView(messageArea);
		messageArea.setLineWrap(true);
        messageArea.setBackground(UIManager.getColor("Label.background"));		
		buttonPanel.add(scrollPane,"4, 6, fill, fill");
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		contentPane.add(tabbedPane, "1, 4, fill, fill");

		JPanel treePanel = new JPanel();
		// The status tab must be inserted first, because insertTab rejects an index greater than
		// the current tab count. Inserting KUBINFOTAB at 1 into an empty pane would throw.
		tabbedPane.insertTab(UpdateTab.STATUSTAB.getGuiString(null), null, treePanel, null,
				UpdateTab.STATUSTAB.getTabIndex());
		treePanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("pref:grow"),}, new RowSpec[] {
				RowSpec.decode("fill:pref:grow"),}));

		// Chooses a renderer by model column: progress bars for PPROGRESS, centered text for
		// STATUS and SLOT, and the default for the rest. A new renderer object is created on each
		// call.
		treeTable = new JXTreeTable() {
			@Override
			public  TableCellRenderer getCellRenderer(int row, int column) {
				if (column == UpdateTreeModel.Column.PPROGRESS.getIndex()
						.intValue())
					return new ProgressCellRenderer();
				else if (column == UpdateTreeModel.Column.STATUS.getIndex()
						.intValue())
					return new StatusCellRenderer();
				else if (column == UpdateTreeModel.Column.SLOT.getIndex()
						.intValue())
					return new CenteredCellRenderer();
				else
					return super.getCellRenderer(row, column);
			}
		};
		treeTable.setTreeCellRenderer(new ModuleTreeCellRenderer());
		treeTable.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.putClientProperty("JTree.lineStyle","Angled");

		JScrollPane treeScrollPane = new JScrollPane(treeTable);
		// The tiny preferred size keeps the scroll pane from dictating the dialog size; the
		// fill:pref:grow row stretches it to the available space.
		treeScrollPane.setPreferredSize(new Dimension(10, 10));
		treePanel.add(treeScrollPane, "1, 1, fill, fill");

		JPanel kubInfoPanel = new JPanel();
		tabbedPane.insertTab(UpdateTab.KUBINFOTAB.getGuiString(null), null, kubInfoPanel,
				null,UpdateTab.KUBINFOTAB.getTabIndex());
		kubInfoPanel.setLayout(new BoxLayout(kubInfoPanel, BoxLayout.X_AXIS));

		JScrollPane kubInfoscrollPane = new JScrollPane();
		kubInfoscrollPane.setPreferredSize(new Dimension(10, 10));
		kubInfoPanel.add(kubInfoscrollPane);

		htmlPane = new JTextPane();
        htmlPane.setBackground(UIManager.getColor("Label.background"));
    	// HTML content type makes setInfoHtml render its text as markup rather than plain text.
    	htmlPane.setContentType("text/html");
		kubInfoscrollPane.setViewportView(htmlPane);
	}
	
	/**
	 * Clears both the bar and the message text; does nothing once dispose has nulled the widgets.
	 */
	public void resetProgress(){
		if(progressBar!=null && messageArea!=null){
			progressBar.setValue(0);
			messageArea.setText("");
		}
	}
	
	/**
	 * Nulls every widget field before the normal dispose. Null-checked methods then do nothing,
	 * while fromResource keeps its value.
	 */
	@Override
	public void dispose(){
		treeTable = null;
		fileField = null;
		cancelButton = null;
		fileButton = null;
		startButton = null;
		progressBar = null;
		messageArea = null;
		infoLabel = null;
		distributeCheckBox = null;
		htmlPane = null;
		tabbedPane = null;
		super.dispose();
	}

	/**
	 * While busy, the file controls are disabled, start is hidden, and cancel is shown, enabled
	 * only if cancelBtn is true. When not busy, the file controls re-enable unless the file came
	 * from a resource. This method does not check for null, so it must not run after dispose.
	 */
	public void setBusy(boolean busy, boolean cancelBtn) {

		if (busy) {
			fileButton.setEnabled(false);
			startButton.setVisible(false);
			
			cancelButton.setVisible(true);
			cancelButton.setEnabled(cancelBtn);
			fileField.setEnabled(false);
			infoLabel.setText(messages.getString("update.label.status"));

		} else {
			fileButton.setEnabled(!isFromResource());
			startButton.setVisible(true);
			
			cancelButton.setVisible(false);
			cancelButton.setEnabled(false);
			fileField.setEnabled(!isFromResource());
			infoLabel.setText(messages.getString("update.label.info"));
		}
		
	}

	public void setDistributeEnabled(boolean enabled) {
		if (distributeCheckBox != null)
			distributeCheckBox.setEnabled(enabled);
	}

	/**
	 * Leaves start visible but disabled and hides cancel. It forces the distribute box selected
	 * and hides it, so isDistributeSelected returns true afterwards. It also disables the info
	 * tab, which a later setInfoHtml enables again.
	 */
	public void showCompleted(){
        startButton.setVisible(true);
        startButton.setEnabled(false);
        cancelButton.setVisible(false);
        distributeCheckBox.setSelected(true);
        distributeCheckBox.setVisible(false);
        messageArea.setEditable(false);
        infoLabel.setVisible(true);
        htmlPane.setEditable(false);
        tabbedPane.setEnabledAt(UpdateTab.KUBINFOTAB.getTabIndex(), false);
	}

	/**
	 * Returns false once dispose has removed the checkbox.
	 */
	public boolean isDistributeSelected() {
		if (distributeCheckBox != null)
			return distributeCheckBox.isSelected();
		else
			return false;
	}
	
	public String getFileName() {
		return fileField.getText();
	}
	
	public JTabbedPane getTabbedPane(){
		return tabbedPane;
	}
	public boolean isFromResource() {
		return fromResource;
	}

	public void removeCancelListener(ActionListener e) {
		if (cancelButton != null)
			cancelButton.removeActionListener(e);
	}

	public void removeFileListener(ActionListener e) {
		if (fileButton != null)
			fileButton.removeActionListener(e);

	}

	public void removeStartListener(ActionListener e) {
		if (startButton != null)
			startButton.removeActionListener(e);
	}

	public void removeFileFieldListener(ActionListener e) {
		if (fileField != null)
			fileField.removeActionListener(e);
	}

	public void addCancelListener(ActionListener e) {
		if (cancelButton != null)
			cancelButton.addActionListener(e);
	}

	public void addFileListener(ActionListener e) {
		if (fileButton != null)
			fileButton.addActionListener(e);

	}

	/**
	 * Clears fromResource. setFileFromResource relies on this order: it calls this first and then
	 * sets the flag back to true.
	 */
	public void setFileName(String name) {
		fromResource = false;
		fileField.setText(name);
	}
	
	public void setInfoHtml(String html){
		if(htmlPane != null)
		htmlPane.setText(html);
		if(tabbedPane != null)
		tabbedPane.setEnabledAt(UpdateTab.KUBINFOTAB.getTabIndex(), true);
	}

	/**
	 * Shows the resource's file name and locks the field and file button. setBusy(false) keeps
	 * them locked while fromResource stays true.
	 */
	public void setFileFromResource(Resource resource) {
		setFileName(resource.getFilename());
		fromResource = true;
		fileButton.setEnabled(false);
		fileField.setEnabled(false);
	}

	public void setStartEnabled(boolean b) {
		if (startButton != null)
			startButton.setEnabled(b);
	}

	public void addStartListener(ActionListener e) {
		if (startButton != null)
			startButton.addActionListener(e);
	}

	public void setMessage(String message) {
		if (messageArea != null)
			messageArea.setText(message);
	}

	public void addFileFieldListener(ActionListener e) {
		if (fileField != null)
			fileField.addActionListener(e);
	}

	/**
	 * Column indices come from UpdateTreeModel.Column: name 100, progress 220 with a minimum of
	 * 100, status 100, slot 20. Rows are 35 pixels high so the progress bar renderer has room.
	 * Selection and editing are switched off.
	 */
	public void setTreeModel(UpdateTreeModel model) {
		treeTable.setTreeTableModel(model);
		
		treeTable.getColumnModel()
				.getColumn(UpdateTreeModel.Column.NAME.getIndex()).setPreferredWidth(100);
		
		treeTable.getColumnModel().getColumn(UpdateTreeModel.Column.PPROGRESS.getIndex())
				.setPreferredWidth(220);
		
		treeTable.getColumnModel()
				.getColumn(UpdateTreeModel.Column.STATUS.getIndex()).setPreferredWidth(100);
		treeTable.getColumnModel()
		    .getColumn(UpdateTreeModel.Column.SLOT.getIndex()).setPreferredWidth(20);
		treeTable.getColumnModel().getColumn(UpdateTreeModel.Column.PPROGRESS.getIndex())
			   .setMinWidth(100);

	    treeTable.setRowHeight(35);
	    treeTable.setEditable(false);
	    treeTable.setRowSelectionAllowed(false);
	    treeTable.setAutoStartEditOnKeyStroke(false);
	    treeTable.setCellSelectionEnabled(false);	
	    treeTable.addMouseListener(null);
	    
	    // Depth-1 rows get a light gray background with blue text, and depth-2 rows white with
	    // black. Column 2 then takes the look-and-feel progress bar colour as its foreground,
	    // applied after the depth highlighters.
	    treeTable.setHighlighters(new Highlighter[] {
	    		new ColorHighlighter(new HighlightPredicate.DepthHighlightPredicate(1),Color.LIGHT_GRAY,Color.BLUE),
	    		new ColorHighlighter(new HighlightPredicate.DepthHighlightPredicate(2),Color.WHITE,Color.BLACK),
	    		new ColorHighlighter(new HighlightPredicate.ColumnHighlightPredicate(2),null,UIManager.getColor("ProgressBar.foreground"))}
	    );
		// Expands every node right after the model is set, so all rows are visible without user
		// clicks.
		treeTable.expandAll();
		treeTable.repaint();
		treeTable.updateUI();
	}

	/**
	 * The bar's model clamps the value to 0..125, e.g. 130 shows as 125, which is full.
	 */
	public void setProgress(int value) {
		if (progressBar != null) {
			progressBar.setValue(value);
			progressBar.repaint();
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Recenters over the owner frame each time the dialog is shown, not only the first time.
		if (b)
			setLocationRelativeTo(getOwner());
		
		super.setVisible(b);
	}

    /**
     * Repaints the whole tree table for any changed node rather than only that node's row; after
     * dispose it does nothing.
     */
    @Override
    public void nodeChanged(UpdateNode node) {
        if(treeTable!=null){
            treeTable.repaint();
        }        
    }

}
