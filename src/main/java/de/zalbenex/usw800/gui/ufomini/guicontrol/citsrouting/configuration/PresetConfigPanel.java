/*
 * Builds a panel that offers four fixed routing presets and shows the channel units of the
 * selected one. createPresets fills presetEntries, keyed by MessageId, with one PresetEntry per
 * preset, each pairing a PresetItem with a ChanelUnitListPanel of eight ChanelUnitView objects
 * sharing the controller, context and zoomFactor. The constructor shows the first entry in key
 * order in the scrolled centre and gives all PresetItems to the PresetPanel on the east side.
 * selectPreset swaps the shown unit panel and forwards the event there, where listeners also live.
 * dispose must be the last call, since it nulls the fields the others use.
 */
package de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.MessageId;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendType;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingController;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingListener;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.RoutingResources;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane.ChanelUnitListPanel;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presetpane.ChanelUnitView;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets.PresetItem;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets.PresetPanel;
import de.zalbenex.usw800.gui.ufomini.guicontrol.citsrouting.configuration.presets.SelectionEvent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class PresetConfigPanel extends JPanel {
	/**
	 * Pairs a preset's PresetItem with the unit panel built for it; equals and hashCode depend on
	 * presetId alone, so two entries with equal PresetItems compare equal whatever their panels.
	 */
	private static class PresetEntry {
		PresetItem presetId;
		ChanelUnitListPanel presetPanel;

		public PresetEntry(PresetItem presetId, ChanelUnitListPanel presetPanel) {
			this.presetId = presetId;
			this.presetPanel = presetPanel;
		}

		/**
		 * Releases the unit panel through disposeAll and drops both references; equals and
		 * hashCode need presetId, so a disposed entry must not be compared or hashed.
		 */
		public void dispose() {
			presetPanel.disposeAll();
			presetPanel = null;
			presetId = null;
		}

		@Override
		public boolean equals(@CheckForNull Object other) {
			// instanceof rejects null and every other type before the cast.
			if (!(other instanceof PresetEntry)) {
				return false;
			}
			return presetId.equals(((PresetEntry) other).presetId);
		}

		public PresetItem getPresetId() {
			return presetId;
		}

		public ChanelUnitListPanel getPresetPanel() {
			return presetPanel;
		}

		@Override
		public int hashCode() {
			// Mixes the class hash with presetId's hash, which keeps the contract with equals,
			// since both rest only on presetId.
			return getClass().hashCode() * 31 + presetId.hashCode();
		}
	}

	/**
	 * The unit panel placed in presetContainer by the constructor and then by selectPreset.
	 */
	private ChanelUnitListPanel currentPreset = null;
	/**
	 * Final, so every view in every preset receives the same value that was given to the
	 * constructor.
	 */
	private final double zoomFactor;
	private JScrollPane scrollPane;
	/**
	 * A TreeMap with no comparator needs MessageId keys to be Comparable and returns entries in
	 * key order, which sets both the order of items handed to routingView and which preset is
	 * shown first; a put with a key already present replaces the earlier entry.
	 */
	private final SortedMap<MessageId, PresetEntry> presetEntries = new TreeMap<MessageId, PresetEntry>();
	/**
	 * The preset chooser on the east side; listener registration and the shown selection both go
	 * through it.
	 */
	private PresetPanel routingView;
	/**
	 * Holds one unit panel at a time in its BorderLayout centre and is the view scrolled by
	 * scrollPane.
	 */
	private JXPanel presetContainer;
	/**
	 * Passed unchanged to every ChanelUnitView of every preset.
	 */
	private final BackendType context;

	public PresetConfigPanel(final @Nonnull BackendType context, final @Nonnull RoutingController controller,
			final double zoomFactor) {
		super();

		this.zoomFactor = zoomFactor;
		this.context = context;
		setBorder(new EmptyBorder(0, 0, 0, 0));
		setLayout(new BorderLayout(0, 0));

		// Added without a constraint, this panel takes the CENTER region of this BorderLayout and
		// carries the scroll pane for unit panels; panel_1 below takes EAST for the chooser.
		JXPanel panel = new JXPanel();
		add(panel);
		panel.setLayout(new BorderLayout(5, 5));

		presetContainer = new JXPanel();
		presetContainer.setOpaque(false);
		presetContainer.setDoubleBuffered(true);
		// PREFERRED_STRETCH makes the container fill the viewport when its preferred size is
		// smaller and scroll when it is larger.
		presetContainer.setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
		presetContainer.setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
		presetContainer.setLayout(new BorderLayout(0, 0));

		scrollPane = new JScrollPane(presetContainer);

		panel.add(scrollPane);

		JXPanel panel_1 = new JXPanel();
		add(panel_1, BorderLayout.EAST);
		panel_1.setLayout(new BorderLayout(0, 0));

		JPanel presetViewPanel = new JPanel();
		presetViewPanel.setLayout(new BorderLayout(0, 0));

		JScrollPane presetViewScrollPane = new JScrollPane(presetViewPanel);
		// Horizontal scrolling is off, so the chooser column only scrolls vertically.
		presetViewScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel_1.add(presetViewScrollPane);

		routingView = new PresetPanel();

		List<PresetItem> presetItems = new LinkedList<PresetItem>();
		// Must run before the loop and the iterator below, because with an empty map next() would
		// throw NoSuchElementException.
		createPresets(controller);
		// Collects the PresetItems in key order, the same order in which the chooser receives
		// them.
		for (PresetEntry pr : presetEntries.values()) {
			presetItems.add(pr.getPresetId());
		}
		// The first entry in key order becomes the initial selection; passing setPresets an event
		// built from its id keeps the chooser and the shown unit panel in agreement.
		PresetEntry prs = presetEntries.values().iterator().next();
		SelectionEvent event = new SelectionEvent(prs.getPresetId().getId());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;

		// Shown directly rather than through selectPreset; added without a constraint, it lands in
		// the container's BorderLayout centre.
		currentPreset = prs.getPresetPanel();
		presetContainer.add(currentPreset);
		routingView.setPresets(presetItems, event);

		presetViewPanel.add(routingView);
	}

	/**
	 * Delegates to routingView, so it must be called before dispose nulls that field.
	 */
	public void addListener(final @Nullable RoutingListener listener) {
		routingView.addSelectionListener(listener);
	}

	/**
	 * Looks the entry up by the event's preset; a null event, or one whose preset has no entry,
	 * falls back to a new ChanelUnitListPanel built with no arguments, so the centre is replaced
	 * rather than left on the old preset. An event whose preset equals MessageId "2" shows
	 * createPreset3's panel.
	 */
	public void selectPreset(final @CheckForNull SelectionEvent event) {
		PresetEntry prs = null;
		if (event != null) {
			prs = presetEntries.get(event.getPreset());
		}
		ChanelUnitListPanel panel;
		if (prs == null)
			panel = new ChanelUnitListPanel();
		else
			panel = prs.getPresetPanel();
		// The old panel must be removed explicitly: adding to the BorderLayout centre only
		// replaces the layout's record, and the old panel would otherwise stay a child of
		// presetContainer.
		if (currentPreset != null)
			presetContainer.remove(currentPreset);
		currentPreset = panel;
		if (currentPreset != null) {
			presetContainer.add(panel);
		}

		// Re-layout and repaint are needed because the container's children changed while it may
		// already be on screen.
		scrollPane.validate();
		scrollPane.repaint();
		// The event goes on unchanged, null included, so the chooser reflects the same selection
		// as the centre area.
		routingView.selectPreset(event);
	}

	/**
	 * Entries are disposed before the map is cleared, since clearing first would lose the
	 * references to their panels. The null checks let a second call pass through without work.
	 */
	public void dispose() {
		for (PresetEntry entry : presetEntries.values()) {
			entry.dispose();
		}
		presetEntries.clear();
		if (presetContainer != null) {
			presetContainer.removeAll();
			presetContainer = null;
		}
		scrollPane = null;
		if (routingView != null) {
			routingView.dispose();
			routingView = null;
		}
		removeAll();
	}

	/**
	 * First layout, MessageId "0": units 0 to 5 each own the port with their own index, and units
	 * 6 and 7 get empty port lists.
	 */
	private @Nonnull
	PresetEntry createPreset1(final @Nonnull RoutingController controller) {
		List<ChanelUnitView> units = new LinkedList<ChanelUnitView>();
		String tunitIndex;
		List<ComponentIndex> ports;
		// In every block of all four presets, tunitIndex equals the index in the two
		// ComponentIndex arguments before it, so each view receives the same value three times.
		tunitIndex = "0";
		{
			// A fresh list for every unit, so no two views are handed the same list object.
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("0"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("0"),
					new ComponentIndex("0"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "1";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("1"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("1"),
					new ComponentIndex("1"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "2";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("2"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("2"),
					new ComponentIndex("2"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "3";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("3"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("3"),
					new ComponentIndex("3"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "4";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("4"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("4"),
					new ComponentIndex("4"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "5";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("5"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("5"),
					new ComponentIndex("5"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "6";
		{
			// No port is added here; units 6 and 7 get empty lists in this preset.
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("6"),
					new ComponentIndex("6"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "7";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("7"),
					new ComponentIndex("7"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		ChanelUnitListPanel preset = new ChanelUnitListPanel(units);

		PresetItem presetId = new PresetItem(new MessageId("0"), RoutingResources.preset1IconUrl, "");
		return new PresetEntry(presetId, preset);
	}

	/**
	 * Second layout, MessageId "1": unit 0 owns ports 0 and 1, units 1 to 4 own one port each
	 * (unit n owns port n+1, so unit 4 owns port 5), and units 5 to 7 are empty.
	 */
	private @Nonnull
	PresetEntry createPreset2(final @Nonnull RoutingController controller) {
		List<ChanelUnitView> units = new LinkedList<ChanelUnitView>();
		String tunitIndex;
		List<ComponentIndex> ports;
		tunitIndex = "0";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("0"));
			ports.add(new ComponentIndex("1"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("0"),
					new ComponentIndex("0"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "1";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("2"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("1"),
					new ComponentIndex("1"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "2";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("3"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("2"),
					new ComponentIndex("2"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "3";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("4"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("3"),
					new ComponentIndex("3"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "4";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("5"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("4"),
					new ComponentIndex("4"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "5";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("5"),
					new ComponentIndex("5"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "6";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("6"),
					new ComponentIndex("6"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "7";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("7"),
					new ComponentIndex("7"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		ChanelUnitListPanel preset = new ChanelUnitListPanel(units);

		PresetItem presetId = new PresetItem(new MessageId("1"), RoutingResources.preset2IconUrl, "");
		return new PresetEntry(presetId, preset);
	}

	/**
	 * Third layout, MessageId "2": unit 0 owns ports 0 and 1, unit 1 owns ports 2 and 3, unit 2
	 * owns port 4, unit 3 owns port 5, and units 4 to 7 are empty.
	 */
	private @Nonnull
	PresetEntry createPreset3(final @Nonnull RoutingController controller) {
		List<ChanelUnitView> units = new LinkedList<ChanelUnitView>();
		String tunitIndex;
		List<ComponentIndex> ports;

		tunitIndex = "0";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("0"));
			ports.add(new ComponentIndex("1"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("0"),
					new ComponentIndex("0"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "1";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("2"));
			ports.add(new ComponentIndex("3"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("1"),
					new ComponentIndex("1"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "2";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("4"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("2"),
					new ComponentIndex("2"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "3";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("5"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("3"),
					new ComponentIndex("3"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "4";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("4"),
					new ComponentIndex("4"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "5";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("5"),
					new ComponentIndex("5"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "6";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("6"),
					new ComponentIndex("6"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "7";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("7"),
					new ComponentIndex("7"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		ChanelUnitListPanel preset3 = new ChanelUnitListPanel(units);

		PresetItem presetId = new PresetItem(new MessageId("2"), RoutingResources.preset3IconUrl, "");

		return new PresetEntry(presetId, preset3);
	}

	/**
	 * Fourth layout, MessageId "3": units 0, 1 and 2 own the port pairs 0 and 1, 2 and 3, and 4
	 * and 5, and units 3 to 7 are empty. Across all four presets, ports 0 to 5 each go to exactly
	 * one unit.
	 */
	private PresetEntry createPreset4(final @Nonnull RoutingController controller) {
		List<ChanelUnitView> units = new LinkedList<ChanelUnitView>();
		String tunitIndex;
		List<ComponentIndex> ports;

		tunitIndex = "0";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("0"));
			ports.add(new ComponentIndex("1"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("0"),
					new ComponentIndex("0"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "1";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("2"));
			ports.add(new ComponentIndex("3"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("1"),
					new ComponentIndex("1"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "2";
		{
			ports = new LinkedList<ComponentIndex>();
			ports.add(new ComponentIndex("4"));
			ports.add(new ComponentIndex("5"));
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("2"),
					new ComponentIndex("2"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "3";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("3"),
					new ComponentIndex("3"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "4";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("4"),
					new ComponentIndex("4"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "5";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("5"),
					new ComponentIndex("5"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "6";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("6"),
					new ComponentIndex("6"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		tunitIndex = "7";
		{
			ports = new LinkedList<ComponentIndex>();
			ChanelUnitView tunit = new ChanelUnitView(controller, new ComponentIndex("7"),
					new ComponentIndex("7"), context, new ComponentIndex(tunitIndex),
					FrontendType.MULTISTANDARD, ports, 2, zoomFactor);
			units.add(tunit);
		}

		ChanelUnitListPanel preset4 = new ChanelUnitListPanel(units);

		PresetItem presetId = new PresetItem(new MessageId("3"), RoutingResources.preset4IconUrl, "");

		return new PresetEntry(presetId, preset4);
	}

	/**
	 * Stores each entry under its PresetItem's id; the order of these calls does not decide
	 * display order, since the TreeMap's key order does.
	 */
	private void createPresets(final @Nonnull RoutingController controller) {
		{
			PresetEntry entry = createPreset1(controller);
			presetEntries.put(entry.presetId.getId(), entry);
		}
		{
			PresetEntry entry = createPreset2(controller);
			presetEntries.put(entry.presetId.getId(), entry);
		}
		{
			PresetEntry entry = createPreset3(controller);
			presetEntries.put(entry.presetId.getId(), entry);
		}
		{
			PresetEntry entry = createPreset4(controller);
			presetEntries.put(entry.presetId.getId(), entry);
		}
	}

	/**
	 * Delegates to routingView like addListener, and likewise must precede dispose.
	 */
	public void removeListener(final @Nullable RoutingListener listener) {
		routingView.removeSelectionListener(listener);
	}

	/**
	 * Starts animations in every preset's unit panel, not only the one shown; stopAll below does
	 * the same for stopping.
	 */
	public void startAll() {
		for (PresetEntry pe : presetEntries.values()) {
			pe.getPresetPanel().startAnimations();
		}
	}

	public void stopAll() {
		for (PresetEntry pe : presetEntries.values()) {
			pe.getPresetPanel().stopAnimations();
		}
	}
}
