/*
 * Turns the bean nodes of an XML DOM tree into item lists and hands them to a ControlModule. Each
 * of the four public loaders walks the direct CONFIGDATA and STATUSDATA children of a node and
 * creates one ComponentConfigurationItemList or StatusItemList for each child. It fills that list
 * through processBeanChildren and processBeanNode, then passes all lists to one setter on the
 * module. processBeanNode reads the COMPONENTID, INDEX and NAME attributes and matches NAME
 * exactly, first against fixed bean names and then through the helper methods in a set order,
 * adding one freshly built bean per entry. The static logger is the only shared state, and unknown
 * or incomplete entries are logged rather than thrown.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.ControlModule.ComponentConfigurationItemList;
import de.zalbenex.usw800.plugins.control.ControlModule.ItemList;
import de.zalbenex.usw800.plugins.control.ControlModule.StatusItemList;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.InputOutputIndex2;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import de.zalbenex.usw800.config.model.amplifier.AmplifierConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.config.basic.BasicConfigurationBean;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.PidConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.PidProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.RedundancyGroupControllerBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbt.DvbTInputConfigurationBean;
import de.zalbenex.usw800.config.input.dvbc.DvbCInputConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiStatusBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.status.beans.BasicStatusBean;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusChangeCountersBean;
import de.zalbenex.usw800.status.beans.TableStateChangeCountersBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.status.beans.PidStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.ServicePidInformationBean;
import de.zalbenex.usw800.status.beans.PidInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.IdMappingsBean;
import de.zalbenex.usw800.a.a.bean.usage.cofdm.CofdmBackendStatusBean;
import de.zalbenex.usw800.a.a.bean.usage.qam.QamBackendStatusBean;
import de.zalbenex.usw800.frontend.status.sat.SatFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.dvbt.DvbTFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.dvbc.DvbCFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.ip.IpFrontendStatusBean;
import de.zalbenex.usw800.frontend.status.universal.UniversalDvbFrontendStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.ip.IpInputStatusBean;
import de.zalbenex.usw800.status.output.ip.IpOutputStatusBean;
import de.zalbenex.usw800.sap.SapStatusBean;

/**
 * Builds bean item lists from the bean nodes of a configuration xml.
 */
public final class BeanTreeParser
{

    /**
     * Shared by all methods here. Trace records each name a helper matched, warn records unknown
     * names, and fatal records entries whose name demands COMPONENTID or INDEX when the attribute
     * is absent. None of these three log levels stops parsing. The only exceptions that can leave
     * this class come from failed casts of the item list and from DOM calls on unexpected nodes.
     */
    private static final Logger logger = Logger.getLogger(BeanTreeParser.class);

    /**
     * Processes the CamControllerStatusBean entries, with and without [@COMPONENTID].
     */
    private static boolean processCamControllerBean( final ItemList< ? > anItemList, final String aName, final ComponentIndex aComponentIndex )
    {
        // Starts as true and is cleared only in the final else. The return value therefore tells
        // processBeanNode whether one of the names below matched and an item was added. A false
        // return leaves anItemList untouched, and processBeanNode then tries no further helper,
        // because this is the last one it asks. Every branch casts to StatusItemList. If the list
        // passed in is not one, the cast throws ClassCastException, and that exception is not
        // caught here or in the loaders.
        boolean beanFound = true;
        // The plain name builds an empty CamControllerStatusBean whose only set value is the
        // component index. That index is null when the element had no COMPONENTID attribute. No
        // fatal entry is logged in that case, because only the [@COMPONENTID] forms treat the
        // attribute as mandatory.
        if ( aName.equals( "CamControllerStatusBean" ) )
        {
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else if ( "CamControllerStatusBean.basicStatusBean".equals( aName ) )
        {
            // The dotted names without [@COMPONENTID] each build a new outer bean carrying only
            // the nested part named after the dot. This branch never calls setComponentIndex, and
            // neither does the changeCountersBean branch below. A COMPONENTID attribute on such an
            // entry is therefore read by processBeanNode but not copied into the bean.
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            // The nested bean is the BasicStatusBean from the a.a.bean.container.status package.
            // Java cannot import two classes with the same simple name, and
            // status.beans.BasicStatusBean is already imported, so this one must be written out in
            // full.
            statusBean.setPidStatus( new de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else if ( "CamControllerStatusBean.pidStatusContainerBean".equals( aName ) )
        {
            // Unlike the basicStatusBean branch, this branch also copies the component index. A
            // COMPONENTID attribute on this entry is therefore kept, while a missing one simply
            // leaves the index null without any log entry.
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            // The container comes from the a.a.bean.container.status package and is named in full.
            // The imported config.basic.ServiceConfigurationContainerBean is a different class,
            // used by processTsProcessingBean.
            statusBean.setServiceContainer( new de.zalbenex.usw800.a.a.bean.container.status.ServiceConfigurationContainerBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else if ( "CamControllerStatusBean.mmiStatusBean".equals( aName ) )
        {
            // MmiStatusBean is imported, so no full name is needed. As in the
            // pidStatusContainerBean branch, the component index is copied, and a null index
            // passes through unchanged.
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            statusBean.setMmiStatus( new MmiStatusBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else if ( "CamControllerStatusBean.changeCountersBean".equals( aName ) )
        {
            // This branch sets no component index, like the basicStatusBean branch. The counters
            // bean is the container-status one named in full, not the imported
            // status.beans.ChangeCountersBean that processTransportStreamStatusBean uses.
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setChangeCounters( new de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }

        else if ( "CamControllerStatusBean[@COMPONENTID].basicStatusBean".equals( aName ) )
        {
            // The [@COMPONENTID] forms treat COMPONENTID as mandatory, but a missing attribute
            // only produces a fatal log entry. Execution continues, the bean below is still built
            // and added with a null component index, and the method returns true. processBeanNode
            // therefore logs no unknown-name warning for such an entry, only this fatal line.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            // This builds the same nested part as the basicStatusBean branch above. The only
            // difference is that the component index is always copied here, whether it is null or
            // not.
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            statusBean.setPidStatus( new de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }

        else if ( "CamControllerStatusBean[@COMPONENTID].pidStatusContainerBean".equals( aName ) )
        {
            // The same mandatory-attribute check applies to every [@COMPONENTID] branch in this
            // method. In each, the fatal log is the only consequence and the item is still added.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            statusBean.setServiceContainer( new de.zalbenex.usw800.a.a.bean.container.status.ServiceConfigurationContainerBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else if ( "CamControllerStatusBean[@COMPONENTID].mmiStatusBean".equals( aName ) )
        {
            // The [@COMPONENTID].mmiStatusBean form builds exactly the same bean as the dotted
            // mmiStatusBean form above. The only addition is the fatal log when COMPONENTID is
            // missing.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            statusBean.setMmiStatus( new MmiStatusBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else if ( "CamControllerStatusBean[@COMPONENTID].changeCountersBean".equals( aName ) )
        {
            // This branch differs from the dotted changeCountersBean form in two ways: it copies
            // the component index, and it logs a fatal message when that index is null.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final CamControllerStatusBean statusBean = new CamControllerStatusBean();
            statusBean.setComponentIndex( aComponentIndex );
            statusBean.setChangeCounters( new de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean() );
            ( (StatusItemList) anItemList ).add( statusBean );
        }
        else
        {
            // This is reached only when aName matched none of the nine CamControllerStatusBean
            // names above. Nothing has been added to the list in that case.
            beanFound = false;
        }
        return beanFound;
    }

    /**
     * Fills anItemList from the direct children of one CONFIGDATA or STATUSDATA node, in document
     * order. Only children named CONFIGDATABEAN or STATUSDATABEAN are passed on. Whitespace text
     * nodes (named #text), comments and other elements are skipped silently. Either child name is
     * accepted under either parent, so the list type chosen by the loader, not the child's tag,
     * decides which casts in processBeanNode succeed. Bean elements nested inside a bean element
     * are never visited.
     */
    private static void processBeanChildren( final ItemList< ? > anItemList, final Node aXmlNode )
    {
        final NodeList beanChildList = aXmlNode.getChildNodes();
        // The null and length checks make a childless node a no-op. The list stays empty, and the
        // calling loader still adds it to its links.
        if ( beanChildList != null && beanChildList.getLength() > 0 )
        {
            // The child count is read on each pass. Nothing in this loop adds or removes DOM
            // nodes, so the count stays fixed during the walk.
            for ( int j = 0; j < beanChildList.getLength(); j++ )
            {
                final Node beanChild = beanChildList.item( j );
                final String beanChildName = beanChild.getNodeName();
                // Node names are compared exactly and case-sensitively. A tag such as
                // configdatabean, or one with a namespace prefix, is skipped without any log
                // entry.
                if ( beanChildName.equals( "CONFIGDATABEAN" ) || beanChildName.equals( "STATUSDATABEAN" ) )
                {
                    // Each matching child adds at most one item to the list. An unrecognised NAME
                    // adds nothing and only logs a warning. An exception thrown inside
                    // processBeanNode, such as a failed cast, leaves this loop and ends the whole
                    // load.
                    processBeanNode( anItemList, beanChild );
                }
            }
        }

    }

    /**
     * Builds one bean from a single bean element and adds it to anItemList. COMPONENTID becomes a
     * ComponentIndex, INDEX becomes both an InputOutputIndex and an InputOutputIndex2 from the
     * same string, and NAME selects the bean shape. Names are matched first against the plain bean
     * names below. Any other name is then offered in turn to processIpBackendBean,
     * processRedundancyConfigBean, processRedundancyStatusBean, processTsProcessingBean,
     * processTransportStreamStatusBean and processCamControllerBean, and the first true return
     * ends the search. The method is package-private, so other classes in this package can call it
     * directly.
     */
    static void processBeanNode( final ItemList< ? > anItemList, final Node aBeanChild )
    {
        // DOM returns null from getAttributes for nodes that are not elements. Such a node would
        // fail with NullPointerException at the first getNamedItem call below. processBeanChildren
        // only calls this method for nodes named CONFIGDATABEAN or STATUSDATABEAN.
        final NamedNodeMap attributesList = aBeanChild.getAttributes();
        // This stays null when COMPONENTID is absent. The branches below pass it on unchanged, so
        // the resulting bean then carries a null component index, and only the [@COMPONENTID]
        // forms log anything about it.
        ComponentIndex componentID = null;
        Node attribute = attributesList.getNamedItem( "COMPONENTID" );
        // The instanceof test covers two cases at once: a missing attribute, where getNamedItem
        // returns null and null is never an instance, and any node that is not an Attr. Only real
        // attributes are converted.
        if ( attribute instanceof Attr )
        {
            // The raw attribute string is passed to ComponentIndex exactly as written. No trimming
            // or checking happens here, so any rejection of a malformed value would have to come
            // from that constructor.
            componentID = new ComponentIndex( ( (Attr) attribute ).getValue() );
        }
        // Two index objects come from one INDEX value. tmpIndex2 goes only to
        // processIpBackendBean, and tmpIndex goes only to processTsProcessingBean and
        // processTransportStreamStatusBean. Both stay null when INDEX is absent.
        InputOutputIndex tmpIndex = null;
        InputOutputIndex2 tmpIndex2 = null;
        attribute = attributesList.getNamedItem( "INDEX" );
        if ( attribute instanceof Attr )
        {
            // Both objects are created together from the same string whenever INDEX is present,
            // even though any single name uses at most one of them. Names that take no index still
            // pay for both constructions.
            tmpIndex = new InputOutputIndex( ( (Attr) attribute ).getValue() );
            tmpIndex2 = new InputOutputIndex2( ( (Attr) attribute ).getValue() );
        }
        // The same local is reused for the third lookup. The earlier attribute values have already
        // been converted, so nothing depends on the previous node.
        attribute = attributesList.getNamedItem( "NAME" );
        // Without a NAME attribute the whole block is skipped. Nothing is added to the list, and
        // because the unknown-name warning sits inside this block, nothing is logged either.
        if ( attribute instanceof Attr )
        {
            // The value is matched with equals, so extra spaces or a different case make it an
            // unknown name. Example: NAME="satInputConfigurationBean" matches nothing and ends in
            // the warning at the end of this block.
            final String name = ( (Attr) attribute ).getValue();

            // This flag is cleared only by the final else. Every plain-name branch and every
            // helper call that returns true leaves it true, so the warning fires only when nothing
            // matched.
            boolean beanFound = true;
            if ( name.equals( "SatInputConfigurationBean" ) )
            {
                // Plain names build an empty bean of the named type with only the component index
                // set. The cast requires a ComponentConfigurationItemList, so config names belong under
                // CONFIGDATA.
                final SatInputConfigurationBean bean = new SatInputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DiseqcInputConfigurationBean" ) )
            {
                final DiseqcInputConfigurationBean bean = new DiseqcInputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DvbTInputConfigurationBean" ) )
            {
                final DvbTInputConfigurationBean bean = new DvbTInputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DvbCInputConfigurationBean" ) )
            {
                final DvbCInputConfigurationBean bean = new DvbCInputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "IpInputConfigurationBean" ) )
            {
                final IpInputConfigurationBean bean = new IpInputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "IpOutputConfigurationBean" ) )
            {
                final IpOutputConfigurationBean bean = new IpOutputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DvbCFrontendConfigurationBean" ) )
            {
                final DvbCFrontendConfigurationBean bean = new DvbCFrontendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DvbTFrontendConfigurationBean" ) )
            {
                final DvbTFrontendConfigurationBean bean = new DvbTFrontendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "IpFrontendConfigurationBean" ) )
            {
                final IpFrontendConfigurationBean bean = new IpFrontendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "AsiFrondendConfigurationBean" ) )
            {
                // This branch is matched only by the exact string AsiFrondendConfigurationBean,
                // which differs from the class name AsiFrontendConfigurationBean. A NAME equal to
                // the class name falls through every helper to the unknown-name warning.
                final AsiFrontendConfigurationBean bean = new AsiFrontendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "SatFrontendConfigurationBean" ) )
            {
                final SatFrontendConfigurationBean bean = new SatFrontendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "UniversalDvbFrontendConfigurationBean" ) )
            {
                final UniversalDvbFrontendConfigurationBean bean = new UniversalDvbFrontendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "UniversalDvbInputConfigurationBean" ) )
            {
                final UniversalDvbInputConfigurationBean bean = new UniversalDvbInputConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "CofdmBackendConfigurationBean" ) )
            {
                final CofdmBackendConfigurationBean bean = new CofdmBackendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "QamBackendConfigurationBean" ) )
            {
                final QamBackendConfigurationBean bean = new QamBackendConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "CofdmBackendBean" ) )
            {
                // CofdmBackendBean and the backend beans that follow, up to
                // TsProcessingControllerBean, come from the backend.beans package. Like the
                // configuration beans above, they go into a ComponentConfigurationItemList.
                final CofdmBackendBean bean = new CofdmBackendBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "IPBackendBean" ) )
            {
                // The XML names here are IPBackendBean and, below, ASIBackendBean, while the
                // classes are IpBackendBean and AsiBackendBean. Matching is exact, so only the
                // spelling in the string literal is accepted.
                final IpBackendBean bean = new IpBackendBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "ASIBackendBean" ) )
            {
                final AsiBackendBean bean = new AsiBackendBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "AmplifierConfigurationBean" ) )
            {
                final AmplifierConfigurationBean bean = new AmplifierConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "ExternalOutLeftBean" ) )
            {
                final ExternalOutLeftBean bean = new ExternalOutLeftBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "ExternalOutRightBean" ) )
            {
                final ExternalOutRightBean bean = new ExternalOutRightBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "QamBackendBean" ) )
            {
                final QamBackendBean bean = new QamBackendBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "RedundancyGroupControllerBean" ) )
            {
                // RedundancyGroupControllerBean is a plain name. Names starting with
                // RedundancyGroupConfigurationBean or RedundancyGroupStatusBean are not matched
                // here; they reach the redundancy helpers below.
                final RedundancyGroupControllerBean bean = new RedundancyGroupControllerBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "TsProcessingControllerBean" ) )
            {
                // TsProcessingControllerBean is a different name from
                // TsProcessingConfigurationBean. The latter, with all its dotted forms, is handled
                // by processTsProcessingBean further down the chain.
                final TsProcessingControllerBean bean = new TsProcessingControllerBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "QamBackendStatusBean" ) )
            {
                // From here on the plain names cast the list to StatusItemList, except
                // CamControllerConfigurationBean. They therefore need the list type that the four
                // loaders in this class create only for STATUSDATA elements.
                final QamBackendStatusBean bean = new QamBackendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "CofdmBackendStatusBean" ) )
            {
                final CofdmBackendStatusBean bean = new CofdmBackendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }

            else if ( name.equals( "SatFrontendStatusBean" ) )
            {
                // The frontend status names mirror the frontend configuration names above, but
                // each builds its status bean and needs a StatusItemList instead.
                final SatFrontendStatusBean bean = new SatFrontendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DvbTFrontendStatusBean" ) )
            {
                final DvbTFrontendStatusBean bean = new DvbTFrontendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DvbCFrontendStatusBean" ) )
            {
                final DvbCFrontendStatusBean bean = new DvbCFrontendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "IpFrontendStatusBean" ) )
            {
                final IpFrontendStatusBean bean = new IpFrontendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "UniversalDvbFrontendStatusBean" ) )
            {
                final UniversalDvbFrontendStatusBean bean = new UniversalDvbFrontendStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "SatInputStatusBean" ) )
            {
                final SatInputStatusBean bean = new SatInputStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "DiseqcInputStatusBean" ) )
            {
                final DiseqcInputStatusBean bean = new DiseqcInputStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }

            else if ( name.equals( "IpInputStatusBean" ) )
            {
                final IpInputStatusBean bean = new IpInputStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "IpOutputStatusBean" ) )
            {
                final IpOutputStatusBean bean = new IpOutputStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "CamControllerConfigurationBean" ) )
            {
                // This config name sits among the status names but still needs a ComponentConfigurationItemList,
                // as its cast shows.
                final CamControllerConfigurationBean bean = new CamControllerConfigurationBean();
                bean.setComponentIndex( componentID );
                ( (ComponentConfigurationItemList) anItemList ).add( bean );
            }
            else if ( name.equals( "SapStatusBean" ) )
            {
                // This is the last plain name. Anything not matched so far is offered to the
                // helper methods below in the order they appear.
                final SapStatusBean bean = new SapStatusBean();
                bean.setComponentIndex( componentID );
                ( (StatusItemList) anItemList ).add( bean );
            }
            else if ( processIpBackendBean( anItemList, name, componentID, tmpIndex2 ) )
            {
                // Each helper both matches and builds: a true return means it has already added
                // its bean, so the branch only traces the name. The chain stops at the first true.
                // Each helper accepts only names beginning with its own bean name, so at most one
                // of them can match a given NAME. This helper receives tmpIndex2, the
                // InputOutputIndex2 form of INDEX.
                logger.trace( name );
            }
            else if ( processRedundancyConfigBean( anItemList, name, componentID ) )
            {
                // The redundancy helpers receive no index at all. An INDEX attribute on their
                // entries is read but has no effect, and their nested beans get fixed index values
                // instead.
                logger.trace( name );
            }
            else if ( processRedundancyStatusBean( anItemList, name, componentID ) )
            {
                logger.trace( name );
            }
            else if ( processTsProcessingBean( anItemList, name, componentID, tmpIndex ) )
            {
                // The TS processing and transport stream helpers receive tmpIndex, the
                // InputOutputIndex form of INDEX. Their [@INDEX] names use it, and it is null when
                // the attribute was absent.
                logger.trace( name );
            }
            else if ( processTransportStreamStatusBean( anItemList, name, componentID, tmpIndex ) )
            {
                // Example:
                // NAME="TransportStreamProcessingStatusBean[@COMPONENTID].basicStatusBean" with
                // COMPONENTID set. It fails every plain name and the four helpers before this one,
                // so this helper adds the bean and returns true, and the name is traced.
                logger.trace( name );
            }
            else if ( processCamControllerBean( anItemList, name, componentID ) )
            {
                // processCamControllerBean is asked last. A name rejected here has matched nothing
                // at all, so beanFound is cleared in the next branch.
                logger.trace( name );
            }
            else
            {
                // This is the only place where beanFound becomes false: no plain name and no
                // helper matched.
                beanFound = false;
            }
            if ( !beanFound )
            {
                // An unknown name does not stop parsing. A warning is logged with a fresh
                // IllegalArgumentException, whose stack trace log4j prints with the message.
                // Nothing is added, and processBeanChildren goes on with the next sibling.
                logger.warn( "Unknown node type detected <" + name + ">.", new IllegalArgumentException( "Unknown node type detected" ) );
            }
        }
    }

    /**
     * Loads the beans of the CONFIGDATA and STATUSDATA elements and hands them to the module as source links.
     */
    public static void loadSourceLinks( final ControlModule aTargetService, final Node aSevicesXmlNode, final boolean aContainsReadOnlyElements )
    {
        // Each CONFIGDATA or STATUSDATA child gets its own list, added in document order, so the
        // module receives one list per such child. Example: children CONFIGDATA, a whitespace text
        // node and STATUSDATA yield two lists. The first is a ComponentConfigurationItemList and
        // the second a StatusItemList, and the text node matches neither name and is skipped.
        @SuppressWarnings( "rawtypes" )
        final List< ItemList< ? > > tmpSourceLinks = new ArrayList<>();

        // Only direct children are examined here. A CONFIGDATA or STATUSDATA element nested deeper
        // is not found by this walk.
        final NodeList childElements = aSevicesXmlNode.getChildNodes();
        // When the node has no children, the loop is skipped and setSourceLinks still runs, with
        // an empty list.
        if ( childElements != null && childElements.getLength() > 0 )
        {
            for ( int i = 0; i < childElements.getLength(); i++ )
            {
                final Node beanNode = childElements.item( i );
                final String beanType = beanNode.getNodeName();
                // Names are compared exactly. Repeated CONFIGDATA elements each produce a separate
                // list rather than being merged.
                if ( beanType.equals( "CONFIGDATA" ) )
                {
                    // The list type chosen here fixes which bean names can be built inside this
                    // element. processBeanNode casts to ComponentConfigurationItemList for
                    // configuration names, which succeeds on this list.
                    final ComponentConfigurationItemList tmpConfigItems = new ComponentConfigurationItemList();
                    processBeanChildren( tmpConfigItems, beanNode );
                    // The list is added even when no bean inside it was recognised. An empty or
                    // fully unknown CONFIGDATA therefore still contributes an empty list at its
                    // position.
                    tmpSourceLinks.add( tmpConfigItems );
                }
                else if ( beanType.equals( "STATUSDATA" ) )
                {
                    // A STATUSDATA element gets a StatusItemList. Status names cast to that type
                    // inside processBeanNode and the helpers.
                    final StatusItemList tmpStatusItems = new StatusItemList();
                    processBeanChildren( tmpStatusItems, beanNode );
                    tmpSourceLinks.add( tmpStatusItems );
                }
            }
        }

        // The setter is called once, after the whole node has been walked. If processBeanNode
        // throws, for example on a failed cast, the exception leaves before this line and
        // setSourceLinks is not called at all.
        aTargetService.setSourceLinks( tmpSourceLinks );
    }

    /** Loads the beans of the CONFIGDATA and STATUSDATA elements and hands them to the module as target links. */
    public static void loadTargetLinks( final ControlModule aSourceService, final Node aSevicesXmlNode, final boolean aContainsReadOnlyElements )
    {
        // This is the same walk as loadSourceLinks. The only difference is that the result goes to
        // setTargetLinks on the module passed as aSourceService.
        @SuppressWarnings( "rawtypes" )
        final List< ItemList< ? > > tmpTargetLinks = new ArrayList<>();
        // Only direct children count, and an absent or empty child list leads to setTargetLinks
        // with an empty list.
        final NodeList childElements = aSevicesXmlNode.getChildNodes();
        if ( childElements != null && childElements.getLength() > 0 )
        {
            for ( int i = 0; i < childElements.getLength(); i++ )
            {
                final Node beanNode = childElements.item( i );
                final String beanType = beanNode.getNodeName();
                // CONFIGDATA and STATUSDATA are matched exactly. Each occurrence becomes one list,
                // in document order, and any other child name is skipped silently.
                if ( beanType.equals( "CONFIGDATA" ) )
                {
                    final ComponentConfigurationItemList tmpConfigItems = new ComponentConfigurationItemList();
                    processBeanChildren( tmpConfigItems, beanNode );
                    // The config list is added whether or not any bean inside it was recognised.
                    tmpTargetLinks.add( tmpConfigItems );
                }
                else if ( beanType.equals( "STATUSDATA" ) )
                {
                    final StatusItemList tmpStatusItems = new StatusItemList();
                    processBeanChildren( tmpStatusItems, beanNode );
                    tmpTargetLinks.add( tmpStatusItems );
                }
            }
        }
        // This setter runs only if the walk above completed without an exception.
        aSourceService.setTargetLinks( tmpTargetLinks );
    }

    /**
     * Processes the RedundancyGroupConfigurationBean entries, with and without [@COMPONENTID].
     */
    private static boolean processRedundancyConfigBean( final ItemList< ? > anItemList, final String aName, final ComponentIndex aComponentIndex )
    {
        // Works like processCamControllerBean: true means one RedundancyGroupConfigurationBean was
        // built and added, and false means nothing was touched. Every branch casts to
        // ComponentConfigurationItemList. The nested beans come from the a.a.c.beans.redundancy
        // package and are named in full, because config.basic classes with the same simple names
        // are imported. TsIdOnIdSnapshotBean is the exception and uses the imported config.basic
        // class.
        boolean beanFound = true;
        // The plain name sets only the component index, which may be null. No fatal entry is
        // logged for a missing COMPONENTID here.
        if ( aName.equals( "RedundancyGroupConfigurationBean" ) )
        {
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.basicConfigurationBean".equals( aName ) )
        {
            // None of the dotted forms without [@COMPONENTID] sets the component index. The outer
            // bean carries only the one nested part named in the path.
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setBasicConfigurationBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.serviceProcessingConfigurationBean".equals( aName ) )
        {
            // A single-level path: an empty service processing bean is attached directly, with
            // nothing beneath it.
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setServiceProcessingConfigurationBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.serviceProcessingConfigurationBean.serviceConfigurationContainerBean".equals( aName ) )
        {
            // The two-level path is built from the inside out. The container goes into a fresh
            // ServiceProcessingConfigurationBean, and that bean then goes into the outer bean.
            // Example: NAME
            // RedundancyGroupConfigurationBean.serviceProcessingConfigurationBean.serviceConfigurationContainerBean
            // yields outer bean, then service processing bean, then empty container.
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();

            final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean serviceBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean();
            serviceBean.setServiceConfigurationContainerBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean() );
            tmpBean.setServiceProcessingConfigurationBean( serviceBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.serviceProcessingConfigurationBean.tsIdOnIdSnapshotBean".equals( aName ) )
        {
            // The snapshot bean here hangs under the service processing bean. The pid branch below
            // uses the same snapshot type under the pid processing bean, and the path alone
            // decides which parent receives it.
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();

            final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean serviceBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean();
            serviceBean.setTsIdOnIdSnapshotBean( new TsIdOnIdSnapshotBean() );
            tmpBean.setServiceProcessingConfigurationBean( serviceBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.pidProcessingConfigurationBean".equals( aName ) )
        {
            // The pid paths mirror the service paths above, using the redundancy
            // PidProcessingConfigurationBean as the middle level.
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setPidProcessingConfigurationBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.pidProcessingConfigurationBean.pidConfigurationContainerBean".equals( aName ) )
        {
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();

            // The inner bean is filled before it is attached, which matches the construction order
            // of the service chain above.
            final de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean pidBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean();
            pidBean.setPidConfigurationContainerBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationContainerBean() );
            tmpBean.setPidProcessingConfigurationBean( pidBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean.pidProcessingConfigurationBean.tsIdOnIdSnapshotBean".equals( aName ) )
        {
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();

            final de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean pidBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean();
            pidBean.setTsIdOnIdSnapshotBean( new TsIdOnIdSnapshotBean() );
            tmpBean.setPidProcessingConfigurationBean( pidBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].basicConfigurationBean".equals( aName ) )
        {
            // The [@COMPONENTID] branches repeat the seven dotted paths above and add the
            // component index. A missing COMPONENTID is only logged as fatal; the bean is still
            // built with a null index and true is returned.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            // Unlike the dotted form without [@COMPONENTID], the index is always copied here, so
            // the outer bean is tied to the named component.
            tmpBean.setComponentIndex( aComponentIndex );
            tmpBean.setBasicConfigurationBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean() );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            tmpBean.setServiceProcessingConfigurationBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean() );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBean.serviceConfigurationContainerBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            // The index goes onto the outer bean only. The nested service processing bean and its
            // container get no index from this code.
            tmpBean.setComponentIndex( aComponentIndex );

            final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean serviceBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean();
            serviceBean.setServiceConfigurationContainerBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean() );
            tmpBean.setServiceProcessingConfigurationBean( serviceBean );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBean.tsIdOnIdSnapshotBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean serviceBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean();
            serviceBean.setTsIdOnIdSnapshotBean( new TsIdOnIdSnapshotBean() );
            tmpBean.setServiceProcessingConfigurationBean( serviceBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].pidProcessingConfigurationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            tmpBean.setPidProcessingConfigurationBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean() );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].pidProcessingConfigurationBean.pidConfigurationContainerBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            // The chain matches the dotted pid container branch above, with the component index on
            // the outer bean.
            tmpBean.setComponentIndex( aComponentIndex );

            final de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean pidBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean();
            pidBean.setPidConfigurationContainerBean( new de.zalbenex.usw800.a.a.c.beans.redundancy.PidConfigurationContainerBean() );
            tmpBean.setPidProcessingConfigurationBean( pidBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupConfigurationBean[@COMPONENTID].pidProcessingConfigurationBean.tsIdOnIdSnapshotBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupConfigurationBean tmpBean = new RedundancyGroupConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean pidBean = new de.zalbenex.usw800.a.a.c.beans.redundancy.PidProcessingConfigurationBean();
            pidBean.setTsIdOnIdSnapshotBean( new TsIdOnIdSnapshotBean() );
            tmpBean.setPidProcessingConfigurationBean( pidBean );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else
        {
            // This is reached only when aName matched none of the fifteen
            // RedundancyGroupConfigurationBean names above. processBeanNode then moves on to
            // processRedundancyStatusBean.
            beanFound = false;
        }
        return beanFound;
    }

    /** Processes the RedundancyGroupStatusBean entries, with and without [@COMPONENTID]. */
    private static boolean processRedundancyStatusBean( final ItemList< ? > anItemList, final String aName, final ComponentIndex aComponentIndex )
    {
        // Builds RedundancyGroupStatusBean entries and adds them to a StatusItemList; the return
        // value follows the same rule as the other helpers. There is no index parameter, so every
        // nested bean that takes an index gets a fixed InputOutputIndex built from "0". The nested
        // ChangeCountersBean and BasicStatusBean are the a.a.j.b.status versions, named in full
        // because status.beans classes of the same names are imported.
        boolean beanFound = true;
        // The plain name sets only the component index. As in the other helpers, a missing
        // COMPONENTID is not logged for this form.
        if ( aName.equals( "RedundancyGroupStatusBean" ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }
        else if ( "RedundancyGroupStatusBean.changeCountersBean".equals( aName ) )
        {

            // None of the dotted forms without [@COMPONENTID] sets the component index, from here
            // through the outputTransportStreamInformationBean paths.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setChangeCounters( new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.basicStatusBean".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setBasicStatus( new de.zalbenex.usw800.a.a.j.b.status.BasicStatusBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.changeCountersBean.inputInfo".equals( aName ) )
        {
            // Three-level chain: the counter bean gets its fixed index and goes into a fresh
            // ChangeCountersBean through setInputInfo, and that container goes into the outer
            // bean. Example: NAME RedundancyGroupStatusBean.changeCountersBean.inputInfo yields
            // outer bean, then ChangeCountersBean, then
            // TransportStreamInformationChangeCountersBean with index "0".
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setInputInfo( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.changeCountersBean.inputStatus".equals( aName ) )
        {
            // The inputStatus slot takes TransportStreamStatusChangeCountersBean, a different type
            // from the inputInfo slot above. The fixed index is set the same way.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setInputStatus( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.changeCountersBean.inputTable".equals( aName ) )
        {
            // The inputTable slot takes TableStateChangeCountersBean, which completes the three
            // input counter kinds.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setInputTable( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.changeCountersBean.outputInfo".equals( aName ) )
        {
            // The output side mirrors the input side. It uses the same three counter types with
            // their own setters and the same fixed index.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setOutputInfo( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.changeCountersBean.outputStatus".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setOutputStatus( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.changeCountersBean.outputTable".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setOutputTable( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputSiTableStatesBean".equals( aName ) )
        {
            // The SI table states bean is set directly on the outer bean, not inside the counters
            // container.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final SiTableStatesBean tmpBean2 = new SiTableStatesBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setInputSiTableStates( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputSiTableStatesBean".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final SiTableStatesBean tmpBean2 = new SiTableStatesBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setOutputSiTableStates( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamStatusBean".equals( aName ) )
        {
            // The transport stream status bean gets the fixed index. With this single-level path,
            // nothing is placed beneath it.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setInputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamStatusBean.presentPids".equals( aName ) )
        {
            // presentPids is filled through addPresentPid, which inserts one empty PidStatusBean.
            // The path therefore ends in a single element of that collection.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addPresentPid( new PidStatusBean() );
            tmpBean.setInputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamStatusBean.transportStreamBasicStatusBean".equals( aName ) )
        {
            // The basic status part is set, not added, onto the transport stream status bean.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicStatusBean( new TransportStreamBasicStatusBean() );
            tmpBean.setInputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamStatusBean".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setOutputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamStatusBean.presentPids".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addPresentPid( new PidStatusBean() );
            tmpBean.setOutputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamStatusBean.transportStreamBasicStatusBean".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicStatusBean( new TransportStreamBasicStatusBean() );
            tmpBean.setOutputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamInformationBean".equals( aName ) )
        {
            // The information bean paths follow the same pattern as the status paths above, with
            // TransportStreamInformationBean as the middle level.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamInformationBean.serviceInformationBeans".equals( aName ) )
        {
            // Each of the three collection paths under the information bean adds exactly one empty
            // element of its own type.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServiceInformationBean( new ServiceInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamInformationBean.servicePidInformationBeans".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServicePidInformationBean( new ServicePidInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamInformationBean.otherPidInformationBeans".equals( aName ) )
        {
            // The otherPidInformationBeans path adds a PidInformationBean, the same type no matter
            // which information bean it sits under.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addOtherPidInformationBean( new PidInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.inputTransportStreamInformationBean.transportStreamBasicInformationBean".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicInformationBean( new TransportStreamBasicInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamInformationBean".equals( aName ) )
        {
            // The output information paths repeat the input ones, attaching the middle bean
            // through the output setters.
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamInformationBean.serviceInformationBeans".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServiceInformationBean( new ServiceInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamInformationBean.servicePidInformationBeans".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServicePidInformationBean( new ServicePidInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamInformationBean.otherPidInformationBeans".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addOtherPidInformationBean( new PidInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean.outputTransportStreamInformationBean.transportStreamBasicInformationBean".equals( aName ) )
        {
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicInformationBean( new TransportStreamBasicInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].basicStatusBean".equals( aName ) )
        {
            // The [@COMPONENTID] variants mirror the dotted forms above and add the component
            // index. A missing COMPONENTID is logged as fatal, and the bean is still built, added
            // and reported as found.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setBasicStatus( new de.zalbenex.usw800.a.a.j.b.status.BasicStatusBean() );
            tmpBean.setComponentIndex( aComponentIndex );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }
        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            tmpBean.setChangeCounters( new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean.inputInfo".equals( aName ) )
        {
            // Same three-level chain as the dotted inputInfo path, with the component index on the
            // outer bean. The nested counter bean still gets the fixed "0" index, not the INDEX
            // attribute.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setInputInfo( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean.inputStatus".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setInputStatus( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean.inputTable".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setInputTable( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean.outputInfo".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setOutputInfo( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean.outputStatus".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setOutputStatus( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].changeCountersBean.outputTable".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean tmpContainer = new de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpContainer.setOutputTable( tmpBean2 );
            tmpBean.setChangeCounters( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputSiTableStatesBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final SiTableStatesBean tmpBean2 = new SiTableStatesBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setInputSiTableStates( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputSiTableStatesBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final SiTableStatesBean tmpBean2 = new SiTableStatesBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setOutputSiTableStates( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setInputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamStatusBean.presentPids".equals( aName ) )
        {
            // The presentPids path with the component index. One empty PidStatusBean is added
            // under a transport stream status bean indexed "0".
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addPresentPid( new PidStatusBean() );
            tmpBean.setInputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamStatusBean.transportStreamBasicStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicStatusBean( new TransportStreamBasicStatusBean() );
            tmpBean.setInputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean.setOutputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamStatusBean.presentPids".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addPresentPid( new PidStatusBean() );
            tmpBean.setOutputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamStatusBean.transportStreamBasicStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicStatusBean( new TransportStreamBasicStatusBean() );
            tmpBean.setOutputTransportStreamStatus( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            // The single-level information path attaches an empty information bean with the fixed
            // index and nothing beneath it.
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamInformationBean.serviceInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServiceInformationBean( new ServiceInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamInformationBean.servicePidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServicePidInformationBean( new ServicePidInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamInformationBean.otherPidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addOtherPidInformationBean( new PidInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].inputTransportStreamInformationBean.transportStreamBasicInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicInformationBean( new TransportStreamBasicInformationBean() );
            tmpBean.setInputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            // The output information bean is attached through setOutputTransportStreamInformation.
            // The outer bean carries the component index and nothing else but this part.
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamInformationBean.serviceInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServiceInformationBean( new ServiceInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamInformationBean.servicePidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addServicePidInformationBean( new ServicePidInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamInformationBean.otherPidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.addOtherPidInformationBean( new PidInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "RedundancyGroupStatusBean[@COMPONENTID].outputTransportStreamInformationBean.transportStreamBasicInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final RedundancyGroupStatusBean tmpBean = new RedundancyGroupStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );

            tmpBean2.setTransportStreamBasicInformationBean( new TransportStreamBasicInformationBean() );
            tmpBean.setOutputTransportStreamInformation( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else
        {
            // This is reached only when no RedundancyGroupStatusBean name matched. processBeanNode
            // then offers the name to processTsProcessingBean.
            beanFound = false;
        }

        return beanFound;
    }

    /** Loads the beans of the CONFIGDATA and STATUSDATA elements and hands them to the module as secondary links. */
    public static void loadSecondaryLinks( final ControlModule aTargetService, final Node aSevicesXmlNode, final boolean aContainsReadOnlyElements )
    {
        // loadSecondaryLinks uses the same walk as loadSourceLinks and loadTargetLinks. Each
        // CONFIGDATA or STATUSDATA child yields one list in document order.
        @SuppressWarnings( "rawtypes" )
        final List< ItemList< ? > > tmpSecondaryLinks = new ArrayList<>();
        // Only direct children are examined. A node without children still leads to
        // setSecondaryLinks with an empty list.
        final NodeList childElements = aSevicesXmlNode.getChildNodes();
        if ( childElements != null && childElements.getLength() > 0 )
        {
            for ( int i = 0; i < childElements.getLength(); i++ )
            {
                final Node beanNode = childElements.item( i );
                final String beanType = beanNode.getNodeName();
                // The list type created here decides which bean names processBeanNode can build
                // for this element without a cast failure.
                if ( beanType.equals( "CONFIGDATA" ) )
                {
                    final ComponentConfigurationItemList tmpConfigItems = new ComponentConfigurationItemList();
                    processBeanChildren( tmpConfigItems, beanNode );
                    tmpSecondaryLinks.add( tmpConfigItems );
                }
                else if ( beanType.equals( "STATUSDATA" ) )
                {
                    final StatusItemList tmpStatusItems = new StatusItemList();
                    processBeanChildren( tmpStatusItems, beanNode );
                    tmpSecondaryLinks.add( tmpStatusItems );
                }
            }
        }
        // This runs once, after all children are processed. An exception from the walk leaves
        // before this call is made.
        aTargetService.setSecondaryLinks( tmpSecondaryLinks );
    }

    /**
     * Processes the IpBackendConfigurationBean entries: the bean itself and, under [@COMPONENTID], its
     * mptsConfigurationBean, streamingMode, sptsConfigurationBean and sptsConfigurationBean[@INDEX].
     */
    private static boolean processIpBackendBean( final @Nonnull ItemList< ? > anItemList, final @Nonnull String aName, final @Nullable ComponentIndex aComponentIndex, final @Nullable InputOutputIndex2 anIndex )
    {
        // Handles IpBackendConfigurationBean names for a ComponentConfigurationItemList. Apart
        // from the plain name, every form here carries [@COMPONENTID]. A dotted name without it,
        // such as IpBackendConfigurationBean.mptsConfigurationBean, is rejected and ends in the
        // unknown-name warning. anIndex is the InputOutputIndex2 built from INDEX and is used only
        // by the sptsConfigurationBean[@INDEX] form.
        boolean beanFound = true;

        // The plain name sets only the component index. A null index is passed through without a
        // log entry.
        if ( aName.equals( "IpBackendConfigurationBean" ) )
        {
            final IpBackendConfigurationBean tmpBean = new IpBackendConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "IpBackendConfigurationBean[@COMPONENTID].mptsConfigurationBean".equals( aName ) )
        {
            // A missing COMPONENTID is only logged as fatal. The bean below is still added with a
            // null index, and true is returned.
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final IpBackendConfigurationBean tmpBean = new IpBackendConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // mptsConfigurationBean is a single slot filled through a setter. The spts entries
            // below are instead added to a collection, one per XML entry.
            tmpBean.setMptsConfigurationBean( new IpStreamConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "IpBackendConfigurationBean[@COMPONENTID].streamingMode".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final IpBackendConfigurationBean tmpBean = new IpBackendConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // The streamingMode path always sets StreamingMode.MPTS. The XML entry has no
            // attribute that this code reads to choose another mode.
            tmpBean.setStreamingMode( StreamingMode.MPTS );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "IpBackendConfigurationBean[@COMPONENTID].sptsConfigurationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final IpBackendConfigurationBean tmpBean = new IpBackendConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // Without [@INDEX], the added IpStreamConfigurationBean has no stream index set.
            tmpBean.addSptsConfigurationBean( new IpStreamConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "IpBackendConfigurationBean[@COMPONENTID].sptsConfigurationBean[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            // The two checks run independently. An entry lacking both attributes logs two fatal
            // messages, and neither stops the bean from being added.
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final IpBackendConfigurationBean tmpBean = new IpBackendConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final IpStreamConfigurationBean tmpBean2 = new IpStreamConfigurationBean();
            // anIndex is passed on unchanged, so it is null here when INDEX was missing.
            tmpBean2.setStreamIndex( anIndex );
            tmpBean.addSptsConfigurationBean( tmpBean2 );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else
        {
            beanFound = false;
        }

        // The method returns true for all five names above. Any other name leaves the list
        // untouched and lets processBeanNode try processRedundancyConfigBean.
        return beanFound;
    }

    /** Processes the TsProcessingConfigurationBean entries, with and without [@COMPONENTID] and [@INDEX]. */
    private static boolean processTsProcessingBean( final ItemList< ? > anItemList, final String aName, final ComponentIndex aComponentIndex, final InputOutputIndex anIndex )
    {
        // Handles TsProcessingConfigurationBean names for a ComponentConfigurationItemList. Only
        // the plain name lacks [@COMPONENTID]; every dotted form requires it. anIndex is the
        // InputOutputIndex from INDEX. The [@INDEX] forms store it as the input index of the
        // service or pid processing bean that they add to the outer bean.
        boolean beanFound = true;
        if ( aName.equals( "TsProcessingConfigurationBean" ) )
        {
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].basicConfigurationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // BasicConfigurationBean here is the imported config.basic class. It is not the
            // redundancy package class that processRedundancyConfigBean uses.
            tmpBean.setBasicConfigurationBean( new BasicConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }
        else if ( "TsProcessingConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // A plural path without [@INDEX] adds one ServiceProcessingConfigurationBean with no
            // input index set.
            tmpBean.addServiceProcessingConfigurationBean( new ServiceProcessingConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBeans[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            // Example: with COMPONENTID and INDEX present and NAME ending in
            // serviceProcessingConfigurationBeans[@INDEX], the result is an outer bean with that
            // component index. It holds one service processing bean whose input index is the
            // InputOutputIndex made from INDEX.
            final ServiceProcessingConfigurationBean tmpBean2 = new ServiceProcessingConfigurationBean();
            tmpBean2.setInputIndex( anIndex );
            tmpBean.addServiceProcessingConfigurationBean( tmpBean2 );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBeans[@INDEX].serviceConfigurationContainerBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ServiceProcessingConfigurationBean tmpBean2 = new ServiceProcessingConfigurationBean();
            tmpBean2.setInputIndex( anIndex );
            // The container is set on the indexed service bean before that bean is added to the
            // outer bean.
            tmpBean2.setServiceConfigurationContainerBean( new ServiceConfigurationContainerBean() );

            tmpBean.addServiceProcessingConfigurationBean( tmpBean2 );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].serviceProcessingConfigurationBeans[@INDEX].tsIdOnIdSnapshotBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ServiceProcessingConfigurationBean tmpBean2 = new ServiceProcessingConfigurationBean();
            tmpBean2.setInputIndex( anIndex );
            // The snapshot bean is the imported config.basic TsIdOnIdSnapshotBean, the same class
            // that processRedundancyConfigBean uses.
            tmpBean2.setTsIdOnIdSnapshotBean( new TsIdOnIdSnapshotBean() );

            tmpBean.addServiceProcessingConfigurationBean( tmpBean2 );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].pidProcessingConfigurationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // The pid paths mirror the service paths: a plural path adds one pid processing bean,
            // and the [@INDEX] forms also set its input index.
            tmpBean.addPidProcessingConfigurationBean( new PidProcessingConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].pidProcessingConfigurationBeans[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final PidProcessingConfigurationBean tmpBean2 = new PidProcessingConfigurationBean();
            tmpBean2.setInputIndex( anIndex );
            tmpBean.addPidProcessingConfigurationBean( tmpBean2 );

            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].pidProcessingConfigurationBeans[@INDEX].pidConfigurationContainerBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final PidProcessingConfigurationBean tmpBean2 = new PidProcessingConfigurationBean();
            tmpBean2.setInputIndex( anIndex );
            // The container is attached to the indexed pid bean, giving a three-level chain of
            // outer bean, pid processing bean and container.
            tmpBean2.setPidConfigurationContainerBean( new PidConfigurationContainerBean() );

            tmpBean.addPidProcessingConfigurationBean( tmpBean2 );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].pidProcessingConfigurationBeans[@INDEX].tsIdOnIdSnapshotBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final PidProcessingConfigurationBean tmpBean2 = new PidProcessingConfigurationBean();
            tmpBean2.setInputIndex( anIndex );
            tmpBean2.setTsIdOnIdSnapshotBean( new TsIdOnIdSnapshotBean() );

            tmpBean.addPidProcessingConfigurationBean( tmpBean2 );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].catProcessingConfigurationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // The CAT and NIT actual parts are single slots set on the outer bean. They take no
            // INDEX value.
            tmpBean.setCatProcessingConfigurationBean( new CatProcessingConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }
        else if ( "TsProcessingConfigurationBean[@COMPONENTID].nitActualProcessingConfigurationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );
            tmpBean.setNitActualProcessingConfigurationBean( new NitActualProcessingConfigurationBean() );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else if ( "TsProcessingConfigurationBean[@COMPONENTID].logicalChannelDescriptorConfigurationContainerBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid CONFIGDATABEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TsProcessingConfigurationBean tmpBean = new TsProcessingConfigurationBean();
            tmpBean.setComponentIndex( aComponentIndex );

            // The container is created on its own line and then set. As with the other single-slot
            // parts, nothing is placed inside it.
            final LogicalChannelDescriptorConfigurationContainerBean tmpBean2 = new LogicalChannelDescriptorConfigurationContainerBean();

            tmpBean.setLogicalChannelDescriptorConfigurationContainerBean( tmpBean2 );
            ( (ComponentConfigurationItemList) anItemList ).add( tmpBean );
        }

        else
        {
            // This is reached only when no TsProcessingConfigurationBean name matched.
            // processBeanNode then tries processTransportStreamStatusBean.
            beanFound = false;
        }

        return beanFound;
    }

    /** Processes the TransportStreamProcessingStatusBean entries, with and without [@COMPONENTID] and [@INDEX]. */
    private static boolean processTransportStreamStatusBean( final ItemList< ? > anItemList, final String aName, final ComponentIndex aComponentIndex, final InputOutputIndex anIndex )
    {
        // Builds TransportStreamProcessingStatusBean entries for a StatusItemList, using the
        // imported status.beans ChangeCountersBean and BasicStatusBean. Input-side parts are
        // collections filled through add methods, and their [@INDEX] forms take anIndex.
        // Output-side parts are single slots set through setters and always get a fixed
        // InputOutputIndex built from "0", ignoring INDEX.
        boolean beanFound = true;

        // The plain name is the only form here without [@COMPONENTID], and it sets nothing but the
        // component index.
        if ( aName.equals( "TransportStreamProcessingStatusBean" ) )
        {
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // This attaches an empty counters container, with no counter entries inside.
            tmpBean.setChangeCountersBean( new ChangeCountersBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.automaticIdMappings".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            // automaticIdMappings under changeCountersBean holds
            // TransportStreamInformationChangeCountersBean entries. Without [@INDEX], the added
            // entry gets no index.
            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();

            tmpContainer.addAutomaticIdMapping( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.automaticIdMappings[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            // The [@INDEX] form sets anIndex on the counter entry. When INDEX was missing, a null
            // index is set after the fatal log.
            tmpBean2.setIndex( anIndex );

            tmpContainer.addAutomaticIdMapping( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.inputInfos".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();

            // inputInfos uses the same counter type as automaticIdMappings but a different add
            // method. This path also sets no index.
            tmpContainer.addInputInfo( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.inputInfos[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            tmpBean2.setIndex( anIndex );

            tmpContainer.addInputInfo( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.inputStatus".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();

            // inputStatus takes TransportStreamStatusChangeCountersBean through addInputStatus.
            // This branch sets no index; the [@INDEX] form below does.
            tmpContainer.addInputStatus( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.inputStatus[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();
            tmpBean2.setIndex( anIndex );

            tmpContainer.addInputStatus( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.inputTables".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();

            // inputTables takes TableStateChangeCountersBean. The index rule is the same as for
            // the other input counters.
            tmpContainer.addInputTable( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.inputTables[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();
            tmpBean2.setIndex( anIndex );

            tmpContainer.addInputTable( tmpBean2 );
            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.outputInfos".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamInformationChangeCountersBean tmpBean2 = new TransportStreamInformationChangeCountersBean();
            // Output counters are single slots. The index is fixed at "0" whatever the INDEX
            // attribute says, and there is no [@INDEX] form.
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpContainer.setOutputInfos( tmpBean2 );

            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.outputStatus".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TransportStreamStatusChangeCountersBean tmpBean2 = new TransportStreamStatusChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpContainer.setOutputStatus( tmpBean2 );

            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].changeCountersBean.outputTable".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final ChangeCountersBean tmpContainer = new ChangeCountersBean();
            final TableStateChangeCountersBean tmpBean2 = new TableStateChangeCountersBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpContainer.setOutputTable( tmpBean2 );

            tmpBean.setChangeCountersBean( tmpContainer );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].basicStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // The basic status bean is set directly on the outer bean, outside the counters
            // container.
            tmpBean.setBasicStatusBean( new BasicStatusBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }
        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].automaticIdMappingBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // automaticIdMappingBeans directly under the outer bean take IdMappingsBean. This is
            // separate from the changeCountersBean.automaticIdMappings path above, and here the
            // index is set through setInputIndex.
            tmpBean.addAutomaticIdMappingBean( new IdMappingsBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].automaticIdMappingBeans[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final IdMappingsBean tmpBean2 = new IdMappingsBean();
            tmpBean2.setInputIndex( anIndex );
            tmpBean.addAutomaticIdMappingBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }
        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputSiTableStatesBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            // This adds one SI table states bean without an index; the [@INDEX] form below sets
            // anIndex on it.
            tmpBean.addInputSiTableStatesBean( new SiTableStatesBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputSiTableStatesBeans[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final SiTableStatesBean tmpBean2 = new SiTableStatesBean();
            tmpBean2.setIndex( anIndex );
            tmpBean.addInputSiTableStatesBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputSiTableStatesBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final SiTableStatesBean tmpBean2 = new SiTableStatesBean();
            // The output SI table states part is a single slot with the fixed "0" index.
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean.setOutputSiTableStatesBean( tmpBean2 );

            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamStatusBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            // This adds an input transport stream status bean with no index set.
            tmpBean.addInputTransportStreamStatusBean( new TransportStreamStatusBean() );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamStatusBeans[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            // The indexed input status bean is the parent of the two deeper [@INDEX] paths that
            // follow.
            tmpBean2.setIndex( anIndex );
            tmpBean.addInputTransportStreamStatusBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamStatusBeans[@INDEX].presentPids".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( anIndex );
            // One empty PidStatusBean is placed under the indexed input status bean before it is
            // added to the outer bean.
            tmpBean2.addPresentPid( new PidStatusBean() );
            tmpBean.addInputTransportStreamStatusBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamStatusBeans[@INDEX].transportStreamBasicStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( anIndex );
            tmpBean2.setTransportStreamBasicStatusBean( new TransportStreamBasicStatusBean() );
            tmpBean.addInputTransportStreamStatusBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }
        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            // The output transport stream status bean always uses the fixed "0" index, including
            // under its presentPids and basic status paths.
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean.setOutputTransportStreamStatusBean( tmpBean2 );

            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamStatusBean.presentPids".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean2.addPresentPid( new PidStatusBean() );
            tmpBean.setOutputTransportStreamStatusBean( tmpBean2 );

            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamStatusBean.transportStreamBasicStatusBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );

            final TransportStreamStatusBean tmpBean2 = new TransportStreamStatusBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean2.setTransportStreamBasicStatusBean( new TransportStreamBasicStatusBean() );
            tmpBean.setOutputTransportStreamStatusBean( tmpBean2 );

            ( (StatusItemList) anItemList ).add( tmpBean );
        }
        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            // Unlike the other plural input paths without [@INDEX], this one gives its nested bean
            // the fixed "0" index instead of leaving the index unset.
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean.addInputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamInformationBeans[@INDEX]".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            // The [@INDEX] information paths set anIndex on the input information bean before
            // adding it.
            tmpBean2.setIndex( anIndex );
            tmpBean.addInputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamInformationBeans[@INDEX].serviceInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( anIndex );
            // Each of the four deeper information paths adds exactly one empty element or part
            // under the indexed information bean.
            tmpBean2.addServiceInformationBean( new ServiceInformationBean() );
            tmpBean.addInputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamInformationBeans[@INDEX].servicePidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( anIndex );
            tmpBean2.addServicePidInformationBean( new ServicePidInformationBean() );
            tmpBean.addInputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamInformationBeans[@INDEX].otherPidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( anIndex );
            tmpBean2.addOtherPidInformationBean( new PidInformationBean() );
            tmpBean.addInputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].inputTransportStreamInformationBeans[@INDEX].transportStreamBasicInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            if ( anIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute INDEX not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( anIndex );
            tmpBean2.setTransportStreamBasicInformationBean( new TransportStreamBasicInformationBean() );
            tmpBean.addInputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            // The output information bean is a single slot with the fixed "0" index, and the four
            // paths after it build beneath that same shape.
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean.setOutputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamInformationBean.serviceInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean2.addServiceInformationBean( new ServiceInformationBean() );
            tmpBean.setOutputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamInformationBean.servicePidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean2.addServicePidInformationBean( new ServicePidInformationBean() );
            tmpBean.setOutputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamInformationBean.otherPidInformationBeans".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean2.addOtherPidInformationBean( new PidInformationBean() );
            tmpBean.setOutputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else if ( "TransportStreamProcessingStatusBean[@COMPONENTID].outputTransportStreamInformationBean.transportStreamBasicInformationBean".equals( aName ) )
        {
            if ( aComponentIndex == null )
            {
                logger.fatal( "Invalid STATUSBEAN <" + aName + "> " + "found. Mandatory Attribute COMPONENTID not set!!!" );
            }
            final TransportStreamProcessingStatusBean tmpBean = new TransportStreamProcessingStatusBean();
            tmpBean.setComponentIndex( aComponentIndex );
            final TransportStreamInformationBean tmpBean2 = new TransportStreamInformationBean();
            tmpBean2.setIndex( new InputOutputIndex( "0" ) );
            tmpBean2.setTransportStreamBasicInformationBean( new TransportStreamBasicInformationBean() );
            tmpBean.setOutputTransportStreamInformationBean( tmpBean2 );
            ( (StatusItemList) anItemList ).add( tmpBean );
        }

        else
        {
            // This is reached only when no TransportStreamProcessingStatusBean name matched.
            // processBeanNode then asks processCamControllerBean.
            beanFound = false;
        }
        return beanFound;
    }

    /** Loads the beans of the CONFIGDATA and STATUSDATA elements and hands them to the module as extra links. */
    public static void loadExtraLinks( final ControlModule aTargetService, final Node aSevicesXmlNode, final boolean aContainsReadOnlyElements )
    {
        // loadExtraLinks repeats the walk of the other three loaders. One list is created per
        // CONFIGDATA or STATUSDATA child, in document order, and the result goes to setExtraLinks.
        @SuppressWarnings( "rawtypes" )
        final List< ItemList< ? > > tmpExtraLinks = new ArrayList<>();
        final NodeList childElements = aSevicesXmlNode.getChildNodes();
        // No matching children still leads to setExtraLinks with an empty list.
        if ( childElements != null && childElements.getLength() > 0 )
        {
            for ( int i = 0; i < childElements.getLength(); i++ )
            {
                final Node beanNode = childElements.item( i );
                final String beanType = beanNode.getNodeName();
                // CONFIGDATA children become ComponentConfigurationItemLists. This is the only
                // list type on which the configuration-name casts in processBeanNode succeed in
                // these loaders.
                if ( beanType.equals( "CONFIGDATA" ) )
                {
                    final ComponentConfigurationItemList tmpConfigItems = new ComponentConfigurationItemList();
                    processBeanChildren( tmpConfigItems, beanNode );
                    tmpExtraLinks.add( tmpConfigItems );
                }
                else if ( beanType.equals( "STATUSDATA" ) )
                {
                    // STATUSDATA children become StatusItemLists, the type that the status-name
                    // casts need.
                    final StatusItemList tmpStatusItems = new StatusItemList();
                    processBeanChildren( tmpStatusItems, beanNode );
                    tmpExtraLinks.add( tmpStatusItems );
                }
            }
        }
        // The setter runs once, after the whole walk. An exception thrown while building the beans
        // prevents the call.
        aTargetService.setExtraLinks( tmpExtraLinks );
    }

    /**
     * The constructor is private, so the class cannot be instantiated. Every method is static, and
     * the only state is the logger and the lists passed in or created per call.
     */
    private BeanTreeParser()
    {
        // Utility class
    }
}
