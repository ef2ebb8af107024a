package de.zalbenex.usw800.addons.nit.builder;

import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.CableParameters;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TerrestrialParameters;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningParameters;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tuning task needed to handle multi NIMs cards.
 */
final class NitCollectTask implements Runnable {
    private static final Logger log = Logger.getLogger(NitCollectTask.class);

    private final NitEngine control;
    /**
     * Owned by the caller; this task only appends to outputEntries and failedTransponders and
     * never clears them.
     */
    private final List<NitEntry> outputEntries;
    private final List<NITEntry> failedTransponders;
    private final TuningListener listener;
    private final NITEntry transponder;

    /**
     * Standard constructor.
     *
     * @param control            Controller performing current action
     * @param transponder        NIT entry to process
     * @param listener           Tuning listener for user feedback
     * @param outputEntries      Output table parameters caught until now
     * @param failedTransponders Output list of failed NIT entries, failing because
     *                           the corresponding agent could not be accessed
     */
    public NitCollectTask(NitEngine control, final NITEntry transponder, final TuningListener listener, final List<NitEntry> outputEntries,
                          final List<NITEntry> failedTransponders) {
        // control initialization
        this.listener = listener;
        this.transponder = transponder;
        this.outputEntries = outputEntries;
        this.failedTransponders = failedTransponders;
        this.control = control;
    }

    /**
     * Collects various unit data of the given level on the given module.
     *
     * @param inRomanLevel Level of unit
     * @param inModule     NIT entry of the module
     * @return Parameter set; <code>null</code> if collection failed
     */
    private TuningParameters collectUnitData(final RomanLevel inRomanLevel, final NITEntry inModule) {
        // get unit controller object
        final AbstractUfoCompactController unitController =
                (AbstractUfoCompactController) USW800Frame.getInstance().getCompositionController().createCompositionForRoute(inModule.getChannel())
                        .getUnit(inModule.getPosition()).getUnitType();

        // determine valid multiplicity level
        if (inRomanLevel.getCode() >= unitController.getMultiplicity().getCount()) {
            // Level codes run from 0 to count - 1. A level the unit does not provide yields null,
            // and run() treats null as the end of its level loop.
            return null;
        }

        // frequency and general information
        final Object valueFrequency = unitController.getParameterValue("outputFrequency", inRomanLevel.getCode());
        // Only the output frequency is mandatory. Switch, ZF frequency and input symbol rate may
        // be missing and then default to 0 below.
        final Object valueSwitchLevel = unitController.getParameterValue("inputSwitch", inRomanLevel.getCode());
        final Object valueZFFreq = unitController.getParameterValue("zfFrequency", inRomanLevel.getCode());
        final Object valuePMID = unitController.getParameterValue("inputSymbolRate", inRomanLevel.getCode());

        // do we have an output frequency ? -> discard content then
        if (valueFrequency == null) {
            // The exception is only handed to the logger for a stack trace; it is never thrown.
            log.error(
                    "NITEngine.collectUnitData(...): Unable to obtain output frequency " + inRomanLevel.getSymbol() + " for type " +
                            unitController.getUnitType().toString() + "!", new IllegalArgumentException("missing parameter"));
            return null;
        }

        // create the data object
        TuningParameters parametersResult;

        // presence of parameters
        final byte levelInput = valueSwitchLevel == null ? 0 : //
                ((Byte) valueSwitchLevel).byteValue();
        final float zfFreq = valueZFFreq == null ? 0 : //
                ((Float) valueZFFreq).floatValue();
        // Rounded to three decimals, e.g. 6.9000001 becomes 6.9.
        final float valuePMId = valuePMID == null ? 0 : //
                roundTo(((Float) valuePMID).floatValue(), 3);

        // do create cable data set?
        if ((Channel.ModulationType.QAM.equals(unitController.getChannelUnitKind()) ||
                Channel.ModulationType.NONE.equals(unitController.getChannelUnitKind())) &&
                (control.getContext().getFlags() & 0x01) != 0) {
            // NIT info for cable
            final CableParameters cablePrm = new CableParameters();

            // QAM mode
            final Object valueQAMMode = unitController.getParameterValue("qamMode", inRomanLevel.getCode());
            // Reached only for QAM or NONE units while bit 0x01 of the mode flags is set. Both QAM
            // mode and output symbol rate are mandatory here.
            final Object valueQAMSR = unitController.getParameterValue("outputSymbolRate", inRomanLevel.getCode());
            if (valueQAMMode == null || valueQAMSR == null) {
                // log error
                if (valueQAMMode == null) {
                    log.error("NITEngine.collectUnitData(...): Unable to obtain QAM mode " + inRomanLevel.getSymbol() +
                            " for type " + unitController.getUnitType().toString() + "!", new IllegalArgumentException("missing parameter"));

                } else {
                    // log error
                    log.error("NITEngine.collectUnitData(...): Unable to obtain output symbol rate " + inRomanLevel.getSymbol() +
                            " for type " + unitController.getUnitType().toString() + "!", new IllegalArgumentException("missing parameter"));
                }
                // When both values are missing, only the QAM mode is logged.
                return null;
            }

            // add parameters
            cablePrm.setModulation(((Byte) valueQAMMode).byteValue());
            // The casts expect Byte and Float from the controller; any other boxed type throws
            // ClassCastException.
            cablePrm.setSymbolRate(roundTo(((Float) valueQAMSR).floatValue(), 3));
            cablePrm.setScale(((Float) valueFrequency).floatValue());
            cablePrm.setSpectrumMode(levelInput);
            cablePrm.setOffset(zfFreq);
            cablePrm.setStepSize(valuePMId);
            cablePrm.setRange(inModule.getChannel());
            cablePrm.setDescriptor(inModule.getPosition());
            cablePrm.setFrequency(inRomanLevel.getCode());

            // data stored
            parametersResult = cablePrm;
        } else
            // do create terrestrial data set?
            if (Channel.ModulationType.COFDM.equals(unitController.getChannelUnitKind()) && (control.getContext().getFlags() & 0x02) != 0) {
                // NIT info for terrestrial
                final TerrestrialParameters terrPrm = new TerrestrialParameters();

                // extract parameters
                final Object valueConst = unitController.getParameterValue("constellation", inRomanLevel.getCode());
                // Reached only for COFDM units while bit 0x02 of the mode flags is set. All twelve
                // values must be present, otherwise nothing is built.
                final Object valueHi = unitController.getParameterValue("hierarchyInfo", inRomanLevel.getCode());
                final Object valueCrHP = unitController.getParameterValue("codeRateHP", inRomanLevel.getCode());
                final Object valueCrLP = unitController.getParameterValue("codeRateLP", inRomanLevel.getCode());
                final Object valueIval = unitController.getParameterValue("guardInterval", inRomanLevel.getCode());
                final Object valueFFT = unitController.getParameterValue("transmissionMode", inRomanLevel.getCode());
                final Object valueFreq = unitController.getParameterValue("otherFreqFlag", inRomanLevel.getCode());
                final Object valueDes = unitController.getParameterValue("systemDescriptor", inRomanLevel.getCode());
                final Object valueBW = unitController.getParameterValue("bandwidth", inRomanLevel.getCode());
                final Object valuePrio = unitController.getParameterValue("priority", inRomanLevel.getCode());
                final Object valueTXA = unitController.getParameterValue("timeSlicingIndicator", inRomanLevel.getCode());
                final Object valueTXF = unitController.getParameterValue("mpeFecIndicator", inRomanLevel.getCode());
                if (valueConst == null || valueHi == null || valueCrHP == null || valueCrLP == null || valueIval == null ||
                        valueFFT == null || valueFreq == null || valueDes == null ||
                        valueBW == null || valuePrio == null || valueTXA == null ||
                        valueTXF == null) {
                    // log error
                    log.error("NITEngine.collectUnitData(...): A reveived parameter value is null!");
                    return null;
                }

                // add parameters
                terrPrm.setScale(((Float) valueFrequency).floatValue());
                terrPrm.setSpectrumMode(levelInput);
                terrPrm.setOffset(zfFreq);
                terrPrm.setStepSize(valuePMId);
                terrPrm.setRange(inModule.getChannel());
                terrPrm.setDescriptor(inModule.getPosition());
                terrPrm.setFrequency(inRomanLevel.getCode());
                terrPrm.setConstellation(((Byte) valueConst).byteValue());
                terrPrm.setHierarchy(((Byte) valueHi).byteValue());
                terrPrm.setHpCodeRate(((Byte) valueCrHP).byteValue());
                terrPrm.setLpCodeRate(((Byte) valueCrLP).byteValue());
                terrPrm.setGuardInterval(((Byte) valueIval).byteValue());
                terrPrm.setTransmissionMode(((Byte) valueFFT).byteValue());
                terrPrm.setOtherFrequency(((Byte) valueFreq).byteValue());
                terrPrm.setDeliverySystem(((Byte) valueDes).byteValue());
                terrPrm.setBandwidth(((Byte) valueBW).byteValue());
                terrPrm.setPriority(((Byte) valuePrio).byteValue());
                terrPrm.setTimeSlicing(((Byte) valueTXA).byteValue());
                terrPrm.setMpeFec(((Byte) valueTXF).byteValue());

                // data stored
                parametersResult = terrPrm;
            } else {
                // If the mode bit for the unit kind is not set, the result is null, so run() stops
                // at the first such level.
                return null;
            }

        // return new object
        return parametersResult;
    }

    /**
     * Converts the given internal NIT entry (for transporting) to an external NIT
     * entry (for storage).
     *
     * @param inInternal internal table entry
     * @return external table entry
     */
    static NitEntry convertEntry(final TuningParameters inInternal) {
        // A getScale() value of 1000 or more is divided by 1000; smaller values are kept. So
        // 474000 becomes 474.0, and 474 stays 474.0.
        NitEntry entryResult;

        // what type is the entry
        if (inInternal instanceof CableParameters) {
            // determine cable type of entry 
            final CableParameters cablePrm = (CableParameters) inInternal;

            // create cable entry
            float freq = (float) ((cablePrm.getScale()) < 1000.0 ?
                    (cablePrm.getScale()) :
                    (cablePrm.getScale()) / 1000.0);
            // The symbol rate uses a threshold of 100 instead: 6900 becomes 6.9, and 6.9 stays
            // 6.9.
            float symb = (float) ((cablePrm.getSymbolRate()) < 100.0 ?
                    (cablePrm.getSymbolRate()) :
                    (cablePrm.getSymbolRate()) / 1000.0);
            QamEntry entryCable = new QamEntry(freq,
                    symb, cablePrm.getModulation(),
                    cablePrm.getMinLimit(), cablePrm.getMaxLimit(), cablePrm.getRange(),
                    cablePrm.getDescriptor(), cablePrm.getFrequency());

            // translate levels and add
            entryCable.setOrigTsId(cablePrm.getMinValue());
            // Limits and values are the entry data that run() loaded into the parameters after
            // collectUnitData.
            entryCable.setOrigOnId(cablePrm.getMaxValue());

            // set new object
            entryResult = entryCable;
        } else if (inInternal instanceof TerrestrialParameters) {
            // determine terrestrial type of entry 
            final TerrestrialParameters terrPrm = (TerrestrialParameters) inInternal;

            // create terrestrial entry
            float freq = (float) ((terrPrm.getScale()) < 1000.0 ?
                    (terrPrm.getScale()) :
                    (terrPrm.getScale()) / 1000.0);
            // Same frequency scaling as for cable; terrestrial entries carry no output symbol
            // rate.
            CofdmEntry entryTerrestrial = new CofdmEntry(freq, terrPrm.getConstellation(),
                    terrPrm.getHierarchy(), terrPrm.getHpCodeRate(), terrPrm.getLpCodeRate(),
                    terrPrm.getGuardInterval(), terrPrm.getTransmissionMode(), terrPrm.getOtherFrequency(),
                    terrPrm.getDeliverySystem(), terrPrm.getBandwidth(), terrPrm.getPriority(), terrPrm.getTimeSlicing(),
                    terrPrm.getMpeFec(), terrPrm.getMinLimit(), terrPrm.getMaxLimit(), terrPrm.getRange(),
                    terrPrm.getDescriptor(), terrPrm.getFrequency());

            // translate levels and add
            entryTerrestrial.setOrigTsId(terrPrm.getMinValue());
            entryTerrestrial.setOrigOnId(terrPrm.getMaxValue());

            // set new object
            entryResult = entryTerrestrial;
        } else {
            // log error
            log.error("NITEngine.convertInternalEntry(...): Unable to find corresponding table entry type for " +
                    inInternal.getClass().getName() + "!");
            // run() never reaches this, since collectUnitData builds only the two types above.
            entryResult = null;
        }

        // return new object
        return entryResult;
    }

    /**
     * Merges the new entries with those read from memory. Stored entries that
     * match a new entry are removed from the stored list during this call.
     *
     * @param inNewEntries    Newly detected entries
     * @param inStoredEntries Entries read from memory
     * @return new list of entries to be stored
     */
    private List<LcnEntry> mergeEntries(final List<LcnEntry> inNewEntries, final List<LcnEntry> inStoredEntries) {
        // New entries come first and keep their order; stored entries left unmatched follow.
        // Example: new [A sid 5, B sid 7] and stored [X sid 5 same type LCN 12, Y sid 9] give [A
        // with LCN 12, B, Y], and the stored list is left as [Y].
        List<LcnEntry> lResult = new ArrayList<LcnEntry>();
        List<LcnEntry> loopSearch = null;

        // add new entries first
        lResult.addAll(inNewEntries);

        // now: search for corresponding
        loopSearch = lResult;
        for (Iterator<LcnEntry> it = loopSearch.iterator(); it.hasNext(); ) {
            // create object
            LcnEntry lNew = it.next();

            // compare to memory entries
            List<LcnEntry> loopRead = inStoredEntries;
            // A stored entry with an equal original SID and service type passes its LCN number and
            // visibility to the new entry and is then removed from inStoredEntries. Each stored
            // entry is used at most once; if several stored entries match one new entry, the last
            // one's values win.
            for (Iterator<LcnEntry> it2 = loopRead.iterator(); it2.hasNext(); ) {
                // create object
                LcnEntry lOld = it2.next();

                // sid match?
                if (lNew.getOrigSid() == lOld.getOrigSid()) {
                    // type match?
                    if (lNew.getServiceType().equals(lOld.getServiceType())) {
                        // set old lcn
                        lNew.setLcnNumber(lOld.getLcnNumber());
                        lNew.setVisible(lOld.isVisible());

                        // remove old one
                        it2.remove();
                    }
                }
            }
        }

        // add the rest for memory
        lResult.addAll(inStoredEntries);

        // return new object
        return lResult;
    }

    /**
     * Rounds the float to the given number of decimal places.
     *
     * @param inDouble Input value
     * @param inDec    Number of decimal places
     * @return Rounded output
     */
    private float roundTo(final float inDouble, final int inDec) {
        // With inDec 3: 27.50049 -> 27500.49 -> 27500 -> 27.5. The int cast saturates at
        // Integer.MAX_VALUE, so with three decimals any input above about 2147483.647 comes out
        // near that value.
        double lMultiplier = Math.pow(10, inDec);
        double lRoundSource = Math.round(inDouble * lMultiplier);
        int lTemp = (int) lRoundSource;
        return (float) (((double) lTemp) / lMultiplier);
    }

    /**
     * Per level: collect tuning parameters, load limits and values, convert, optionally merge LCN
     * entries, then report. The early returns (no controller, cancellation, missing entry data)
     * skip the listener reset at the end.
     */
    @Override
    public void run() {
        // get controller
        final AddonDataService dataService = (AddonDataService) NITEngine.getTPController(transponder);
        // Without a controller for this transponder, it is listed as failed and no level is read.
        if (dataService == null) {
            failedTransponders.add(transponder);
            return;
        }

        // container for parameters
        NitEntry nitEntry = null;

        // get instance mode and multiplicity
        final AbstractChannelUnitController channelUnit =
                USW800Frame.getInstance().getCompositionController().createCompositionForRoute(transponder.getChannel())
                        .getUnit(transponder.getPosition()).getUnitType();
        // Levels below multSet are backends read through collectUnitData. Levels from multSet up
        // to multInstances only attach LCN data to the last backend's entry. maxMult bounds both.
        final int multInstances = channelUnit.getInstanceMode().getCount();
        final int multSet = channelUnit.getMultiplicity().getCount();
        final int maxMult = Channel.Multiplicity.getMaxCount();

        // Großabfrage [DVBT Stack Level]
        for (int backendNo = 0; backendNo < maxMult; ++backendNo) {
            if (control.isCancelled()) {
                return;
            }

            // Past multSet, the loop continues only while backendNo < multInstances and a backend
            // entry exists. For example, multSet 1 and multInstances 4 visit levels 0 to 3, but
            // stop after level 0 if it produced no entry.
            if ((backendNo >= multSet) && ((backendNo >= multInstances) || (nitEntry == null))) {
                break;
            }

            log.debug(" Module " + transponder.getPosition().getGuiString(null) + " Channel units No " + backendNo);

            if (backendNo < multSet) {
                // determine if on or off
                final RomanLevel levelBackend = RomanLevel.fromNumber(backendNo);
                // A switched-off level is skipped entirely, LCN data included; nitEntry keeps the
                // previous level's value.
                if (!((AddonDataService) channelUnit).isActive(levelBackend)) {
                    log.debug("       Switched OFF!");
                    continue;
                }

                // Abfrage einer Parametersammlung [Frontend Stack Level]
                final TuningParameters lData = collectUnitData(levelBackend, transponder);

                // got data?
                if (lData == null) {
                    // Missing data ends the whole loop, so later levels are not read; the listener
                    // is still reset.
                    break;
                } else {
                    // log current frequency
                    log.debug("       Output frequency:   " + lData.getScale());
                }

                // cancelled?
                if (control.isCancelled()) {
                    return;
                }

                // load entry data
                final byte[] guideBytesMin = dataService.loadEntryData(backendNo, true);
                // Minimum data is mandatory. Without it, the transponder is listed as failed and
                // the task returns at once.
                if (guideBytesMin == null) {
                    failedTransponders.add(transponder);
                    return;
                } else {
                    lData.setLimits(guideBytesMin);
                    // Use max if available otherwise min
                    final byte[] guideBytesMax = dataService.loadEntryData(backendNo, false);
                    lData.setValues(guideBytesMax == null ? guideBytesMin : guideBytesMax);
                }

                // convert parameter entry
                nitEntry = convertEntry(lData);
            } else {
                log.debug("       No backend, but frontend found.");
            }

            // read out LCN infos if the option is on
            if (control.getActivate()) {
                // If LCN-Version less than 1.0 then do NOTHING
                double lcnVersion = dataService.getLcnVersion();
                if (lcnVersion >= 1.0) {
                    log.debug("NITEngine.generateNITTableFromNewTPs(...): Supported LCN version: " + lcnVersion);

                    // load entries from unit
                    final List<LcnEntry> newEntries = dataService.loadEntries(backendNo);
                    // The results of loadEntries and loadHistory are used without a null check.
                    log.debug("NITEngine.generateNITTableFromNewTPs(...): Got " + newEntries.size() + " current entries.");

                    // load entries from memory
                    final List<LcnEntry> storedEntries = dataService.loadHistory(backendNo);
                    // On a frontend-only level, nitEntry is still the last backend's entry. Its
                    // entries with an empty name move into storedEntries, so the merge can pair
                    // them with this level's entries or add them back. getName() must not return
                    // null.
                    log.debug("NITEngine.generateNITTableFromNewTPs(...): Got " + storedEntries.size() + " stored entries.");

                    // no backend -> move entries without name to the stored entries
                    if (backendNo >= multSet) {
                        // loop entries
                        for (Iterator<LcnEntry> it = nitEntry.getEntries().iterator(); it.hasNext(); ) {
                            // get current
                            final LcnEntry lcnEntry = it.next();

                            // depending on whether name is available
                            if (lcnEntry.getName().length() < 1) {
                                // remove from current
                                it.remove();

                                // add to stored list
                                storedEntries.add(lcnEntry);
                            }
                        }
                    }

                    // and merge entries
                    final List<LcnEntry> mergeEntries = mergeEntries(newEntries, storedEntries);
                    // The merge has also removed every matched entry from storedEntries.
                    log.debug("NITEngine.generateNITTableFromNewTPs(...): Got " + mergeEntries.size() + " merged entries.");

                    // refresh ids
                    for (final LcnEntry mergeEntry : mergeEntries) {
                        // Each merged entry takes the transport stream and network ids of nitEntry
                        // and is added to it, so frontend-only levels extend their backend's
                        // entry.
                        final LcnEntry lcnEntry = mergeEntry;
                        lcnEntry.setTsId(nitEntry.getTsId());
                        lcnEntry.setOnId(nitEntry.getOnId());
                        nitEntry.addEntry(lcnEntry);
                    }
                }
            }

            // notify listener in case if we have a backend
            if (backendNo < multSet) {
                // Only backend levels are reported and stored; the frontend-only levels that
                // follow add their LCN entries to this same object.
                if (listener != null) {
                    listener.addEntry(nitEntry);
                }

                // and add to table
                outputEntries.add(nitEntry);
            }
        }

        // reset listener
        if (listener != null) {
            // Reached when the loop ends or breaks; the cancellation and failure returns above
            // skip it.
            listener.step();
        }
    }

}
