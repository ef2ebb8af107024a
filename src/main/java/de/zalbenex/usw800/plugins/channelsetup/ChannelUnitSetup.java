/*
 * Turns a list of NIT entries into configuration commands for the channel units of a controller
 * framework, and drives that framework to send, commit or reset them. buildCommands calls
 * buildChannelCommands and then buildQamCommands, putting each resulting command in a one-element
 * list. buildChannelCommands writes logical channel numbers and original TS/ON ids for the entry
 * matching each unit. buildQamCommands writes a NIT actual configuration with a network name
 * descriptor, cable delivery descriptors and NorDig logical channel descriptors. Both builders
 * target the unit indexes the framework holds QamBackendConfigurationBean items for. sendCommands
 * applies a command list and reads it back, while commitNit, resetModule and
 * setNitProcessingActive work the framework's notify, refresh and active state.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.cable.CableDeliverySystemDescriptor;
import de.zalbenex.cable.FecInner;
import de.zalbenex.cable.FecOuter;
import de.zalbenex.cable.Modulation;
import de.zalbenex.nordiglcn.NordigChannelItem;
import de.zalbenex.nordiglcn.NordigLogicalChannelDescriptor;
import de.zalbenex.a.a.networkname.NetworkNameDescriptor;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.network.HostName;
import de.zalbenex.usw800.config.basic.DescriptorLoopTransferConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.NitActualBasicConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.RawDescriptorContainerBean;
import de.zalbenex.usw800.config.basic.RawDescriptorDataBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsLoopEntryBean;
import de.zalbenex.usw800.config.basic.TsLoopentryContainerBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi.Outcome;
import de.zalbenex.usw800.value.ChangeNetworkId2;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.LcdLogicalChannelNumber;
import de.zalbenex.usw800.value.LcdVisibleServiceFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class ChannelUnitSetup implements LegacyAddonService
{
	private final static Logger logger = Logger.getLogger(ChannelUnitSetup.class);
	/**
	 * Modulation an entry must support before buildChannelCommands will match it to a unit, QAM by
	 * default. buildQamCommands tests QAM directly and does not read this field.
	 */
	protected Channel.ModulationType modulation = Channel.ModulationType.QAM;

	/**
	 * Controller that all device work goes through: listing configured units, applying and reading
	 * back values, and the notify, refresh and active calls.
	 */
	private final UfoCompactPlusControllerBase framework;

	public ChannelUnitSetup(final UfoCompactPlusControllerBase aFramework)
	{
		this.framework = aFramework;
	}

	@Override
	public boolean commitNit()
	{
		// Both branches deactivate the framework. While the unit is online the values sent are
		// committed with a notify and a true result; otherwise the units are refreshed and false
		// is returned.
		if (this.framework.hasChanges())
		{
			this.framework.notifyChannelUnits();
			this.framework.setActive(false);
			return true;
		}
		else
		{
			this.framework.refreshChannelUnits();
			this.framework.setActive(false);
			return false;
		}
	}
	
	/**
	 * Builds one NIT actual configuration: processing on, the network id replaced by networkId, a
	 * network name descriptor in the raw container, and one TS loop entry for every entry
	 * supporting QAM. Entries without QAM support are skipped. An EncodingException from any
	 * descriptor encode leaves the method and no commands are returned.
	 */
	protected List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> buildQamCommands(final List<NitEntry> nitEntries, final HostName unitname, final de.zalbenex.usw800.common.types.network.NetworkId networkId) throws EncodingException {
		final List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> list = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();
		NitActualProcessingConfigurationBean nit  = new NitActualProcessingConfigurationBean();
		NitActualBasicConfigurationBean basic = new NitActualBasicConfigurationBean();
		
		basic.setProcessingActive(NitProcessingActive.TRUE);
		basic.setChangeNetworkId(ChangeNetworkId2.TRUE);
		basic.setChangedNetworkId(new NetworkId(networkId));
		nit.setNitActualBasicConfiguration(basic);

		TsLoopentryContainerBean tsContainer = new TsLoopentryContainerBean();
		nit.setNitSnapshot(tsContainer);
		final RawDescriptorContainerBean rawContainer = new RawDescriptorContainerBean();
		nit.setRawDescriptorContainer(rawContainer);
		// Both descriptor loop transfer settings are given fresh beans as they are constructed,
		// with nothing set on them.
		nit.setNitNetworkLoopDescriptorsToTransfer(new DescriptorLoopTransferConfigurationBean());
		nit.setNitTsLoopDescriptorsToTransfer(new DescriptorLoopTransferConfigurationBean());
		
		final NetworkNameDescriptor nnd = new NetworkNameDescriptor();
		final EncodedText text = new EncodedText();
		try
		{
			// The unit's host name becomes the network name. An IllegalArgumentException from
			// setText is caught and the fixed fallback name is used instead.
			text.setText(unitname.getHostName());
		}
		catch (final IllegalArgumentException ex)
		{
			logger.warn("Network name contains emphasis control code characters. Use default name: 'UfoCompactPlus'");
			text.setText("UfoCompactPlus");
		}
		// The first encoding candidate reported for the text is used. iterator().next() throws
		// NoSuchElementException if the collection is empty.
		text.setEncoding(text.getEncodingCandidates().iterator().next().encoding);
		nnd.setPayload(text);
		final RawDescriptorDataBean rdd = new RawDescriptorDataBean();
		rdd.setRawData(nnd.encode());
		rawContainer.addRawDescriptorDataBean(rdd);
		
		for (NitEntry entry : nitEntries)
		{
			if (entry.supports(Channel.ModulationType.QAM))
			{
				// The cast depends on an entry that supports QAM being a QamEntry.
				final QamEntry qam = (QamEntry) entry;
				final TsLoopEntryBean loopentry = new TsLoopEntryBean();
				
				loopentry.setTransportStreamId(new TransportStreamId(new UnsignedShort(entry.getTsId())));
				loopentry.setOriginalNetworkID(new NetworkId(new UnsignedShort(entry.getOnId())));
				
				CableDeliverySystemDescriptor dsd = new CableDeliverySystemDescriptor();
				dsd.setFecInner(FecInner.CABLE_DEFAULT);
				dsd.setFecOuter(FecOuter.NOT_DEFINED);
				// The entry's frequency is read in MHz and handed to the descriptor in hertz
				// through Frequency.
				dsd.setFrequency(new Frequency(qam.getFrequency(), Frequency.FrequencyUnit.MHZ).getHertz());
				// The module's mode byte for the entry's QAM setting, reduced by 3, is used as the
				// descriptor's modulation value.
				dsd.setModulation(new Modulation(QamEntry.getQamModeByte(qam.getQam()) - 3));
				// The symbol rate is read in MSps and stored as the raw value SymbolRate derives
				// from it.
				dsd.setSymbolRate(new SymbolRate(qam.getSymbolRate(), SymbolRate.SymbolRateUnit.MSS).getRawValue());

				RawDescriptorDataBean databean = new RawDescriptorDataBean();
				databean.setRawData(dsd.encode());
				loopentry.addRawDescriptorDataBean(databean);

				// collect nordig channel Items
				List<NordigChannelItem> items = new LinkedList<NordigChannelItem>();
				for (final LcnEntry lcn : entry.getEntries())
				{
					// Only positive channel numbers go into the NorDig items, so an LCN entry with
					// 0 is left out.
					if (lcn.getLcnNumber() > 0)
					{
						items.add(new NordigChannelItem(lcn.getSid(), lcn.getLcnNumber()));
					}
				}

				// Add Nordig descriptors, split over multiple if needed
				for (NordigLogicalChannelDescriptor entries : NordigLogicalChannelDescriptor.split(items))
				{
					// Each descriptor returned by split is encoded and appended after the cable
					// delivery descriptor.
					RawDescriptorDataBean data = new RawDescriptorDataBean();
					data.setRawData(entries.encode());
					loopentry.addRawDescriptorDataBean(data);
				}
				
				
				// The loop entry is added even when it carries no logical channel descriptor.
				tsContainer.addTsLoopEntryBean(loopentry);
			}
		}
		
		// Each unit's command gets its own duplicate rather than the shared nit bean.
		for (final ComponentIndex componentIndex : getChannelUnits())
		{
			final TsProcessingConfigurationBean commandBean = new TsProcessingConfigurationBean();
			commandBean.setComponentIndex(componentIndex);
			commandBean.setNitActualProcessingConfigurationBean(nit.duplicate());
			list.add(commandBean);
		}

		return list;
	}
	
	/**
	 * Builds one command per unit index. Each command holds a fresh logical channel container with
	 * the default protocol version and a TS/ON id snapshot marked not configured. Only the first
	 * entry that supports this.modulation and matches the framework unit's carrier and port and
	 * the unit index fills that container.
	 */
	protected List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> buildChannelCommands(final List<NitEntry> nitEntries) {
		final List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> list = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();

		for (final ComponentIndex componentIndex : getChannelUnits())
		{
			final TsProcessingConfigurationBean commandBean = new TsProcessingConfigurationBean();
			commandBean.setComponentIndex(componentIndex);
			
			final LogicalChannelDescriptorConfigurationContainerBean lcndescriptorContainer = new LogicalChannelDescriptorConfigurationContainerBean();
			final ProtocolVersionBean protonode = new ProtocolVersionBean();
			protonode.setVersion(LogicalChannelDescriptorConfigurationContainerBean.defaultHolder);
			
			lcndescriptorContainer.setProtocolVersionBean(protonode);
			final TsIdOnIdSnapshotBean tstuple = new TsIdOnIdSnapshotBean();
			tstuple.setConfigured(DataPresentFlag.FALSE);
			lcndescriptorContainer.setTsOnIdGroupBean(tstuple);
			commandBean.setLogicalChannelDescriptorConfigurationContainerBean(lcndescriptorContainer);
			
			for (final NitEntry entry : nitEntries)
			{
				// The entry's channel unit number is wrapped as a ComponentIndex, so it can be
				// compared with the loop's unit index at the third check below.
				final UnsignedInt hlp = new UnsignedInt(entry.getChannelUnit());
				final ComponentIndex ci = new ComponentIndex(hlp);
				final CarrierId ti = entry.getCarrier();
				final ModulePortId pi = entry.getPort();
				
				if (entry.supports(this.modulation)) {
					// Entries that support the modulation but belong to another carrier, port or
					// unit are skipped. Entries lacking the modulation fall through without any
					// check.
					if (!ti.equals(framework.getUnit().getCarrier())) continue;
					if (!pi.equals(framework.getUnit().getPortId())) continue;
					if (!ci.equals(componentIndex)) continue;

					tstuple.setConfigured(DataPresentFlag.TRUE);
					// The snapshot takes the entry's origOnId and origTsId, not the onId and tsId
					// that buildQamCommands uses.
					tstuple.setOriginalNetworkId(new NetworkId(new UnsignedShort(entry.getOrigOnId())));
					tstuple.setTransportStreamId(new TransportStreamId(new UnsignedShort(entry.getOrigTsId())));
					
					for (final LcnEntry lcn : entry.getEntries()) {
						// This writes into the caller's LcnEntry: an origSid of 0 is replaced by
						// sid and stays changed after the call. The descriptor's service id is
						// then always the origSid.
						if (lcn.getOrigSid() == 0)
						{
							lcn.setOrigSid(lcn.getSid());
						}
						if (lcn.getLcnNumber() > 0) {
							LogicalChannelDescriptorConfigurationBean bean = new LogicalChannelDescriptorConfigurationBean();
							bean.setLogicalChannelNumber(new LcdLogicalChannelNumber(new UnsignedShort(lcn.getLcnNumber())));
							bean.setServiceId(new ServiceId(new UnsignedShort(lcn.getOrigSid())));
							bean.setVisibleService(new LcdVisibleServiceFlag(lcn.isVisible()));							
							// The service type's module type is cast to a byte, keeping only its
							// low 8 bits.
							bean.setStickyServiceType(new ServiceType(new UnsignedByte((byte) lcn.getServiceType().getModuleType())));
							// Pending services keep their name unchanged. Others get a leading
							// '#', and names over 15 characters are cut to 11 plus "...". For
							// example, "ABCDEFGHIJKLMNOP" (16 characters) becomes
							// "#ABCDEFGHIJK...", while a 15-character name is kept whole after the
							// '#'.
							bean.setStickyServiceName(new ServiceName(lcn.isPending() ? lcn.getName() : "#"+(lcn.getName().length()>15 ? lcn.getName().substring(0, 11)+"..." : lcn.getName())));
							lcndescriptorContainer.addLogicalChannel(bean);
						}
					}	
					
					// Only the first matching entry is used for this unit; later entries for the
					// same unit are ignored.
					break;
				}
			}
			// The command is added whether or not any entry matched, with the snapshot then left
			// not configured.
			list.add(commandBean);
		}
		
		return list;
	}

	/**
	 * Wraps every command in a list of its own. All channel commands come before all QAM commands.
	 * An EncodingException thrown while building QAM commands leaves this method.
	 */
	@Override
	public List<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>> buildCommands(final List<NitEntry> nitEntries, final HostName name, final de.zalbenex.usw800.common.types.network.NetworkId nid) throws EncodingException
	{
		final List<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>> compts = new LinkedList<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>>();

		for (final ComponentConfigurationBean<? extends ComponentConfigurationBean> bean : this.buildChannelCommands(nitEntries))
		{
			final List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> one = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();
			one.add(bean);
			compts.add(one);
		}

		// The channel commands are already built when the QAM build starts. If that build throws,
		// the whole result is discarded.
		for (final ComponentConfigurationBean<? extends ComponentConfigurationBean> bean : this.buildQamCommands(nitEntries, name, nid))
		{
			final List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> one = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();
			one.add(bean);
			compts.add(one);
		}

		return compts;
	}

	/**
	 * Unit indexes for which the framework holds QamBackendConfigurationBean items; both builders
	 * use them.
	 */
	private Collection<ComponentIndex> getChannelUnits()
	{
		final Collection<ComponentIndex> indexes = framework.getConfigurationItems(QamBackendConfigurationBean.class);
		return indexes;
	}

	@Override
	public boolean resetModule()
	{
		// The units are refreshed first, and only the result of the init command is returned.
		framework.refreshChannelUnits();
		return framework.sendInitCommand();
	}

	@Override
	public boolean setNitProcessingActive(NitProcessingActive target)
	{
		// Holds one copy of baseCommand per TS processing index; these are read back before
		// anything is applied.
		final List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> donorCommands = new LinkedList<ComponentConfigurationBean<? extends ComponentConfigurationBean>>();
		NitActualProcessingConfigurationBean nit  = new NitActualProcessingConfigurationBean();
		NitActualBasicConfigurationBean basic = new NitActualBasicConfigurationBean();

		basic.setProcessingActive(target);
		nit.setNitActualBasicConfiguration(basic);
		final TsProcessingConfigurationBean baseCommand = new TsProcessingConfigurationBean();
		baseCommand.setNitActualProcessingConfigurationBean(nit);

		for (ComponentIndex componentIndex : framework.getConfigurationItems(TsProcessingConfigurationBean.class))
		{
			// baseCommand is a single object whose index is overwritten on each pass, so a copy is
			// stored for each index.
			baseCommand.setComponentIndex(componentIndex);
			donorCommands.add(baseCommand.copyTsProcessingConfigurationBean());
		}
		
		// The values are applied and the framework is notified only when readValues reports OK.
		final Outcome outcome = framework.readValues(true, donorCommands, 180000).result;
		final boolean result = outcome.equals(Outcome.OK);

		if (result)
		{
			// apply the new values to all ts processing configurations
			for (ComponentIndex componentIndex : framework.getConfigurationItems(TsProcessingConfigurationBean.class))
			{
				baseCommand.setComponentIndex(componentIndex);
				// The shared baseCommand is passed itself, with the index set just before the
				// call.
				framework.applyVariables(new CopyableBean[] { baseCommand });
			}

			// After applying, the units are notified, isDirty() is called and the
			// framework is deactivated.
			framework.notifyChannelUnits();
			// The return value of isDirty is not used.
			framework.isDirty();
			framework.setActive(false);
		}
		
		return result;		
	}

	@Override
	public boolean sendCommands(final List<ComponentConfigurationBean<? extends ComponentConfigurationBean>> cmds)
	{
		try
		{
			// Commands are applied first and then read back with the same list. Any exception from
			// either step yields false, and nothing is logged.
			framework.applyVariables(cmds.toArray(new CopyableBean[cmds.size()]));
			final Outcome o = framework.readValues(true, cmds, 180000).result;	
			// A missing outcome counts as failure.
			return (o == null) ? false : o.equals(Outcome.OK);
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
