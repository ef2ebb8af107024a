/*
 * Builds the type and version description of one composition controller for the firmware info
 * presenter this class extends. buildFirmwareQuery reads each value from the controller, passing
 * controller.isActive() to every getter, and wraps each non-null result in a display value type.
 * The bootloader, firmware and OS versions are gathered into one software bundle. The controller
 * is set in the constructor and cleared in dispose, so buildFirmwareQuery has to run before
 * dispose.
 */
package de.zalbenex.usw800.ufx.versioninfo;

import de.zalbenex.usw800.beans.TypeInfoBean;
import de.zalbenex.usw800.value.BnNumber;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildName;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.value.Gst;
import de.zalbenex.usw800.value.SoftwareBundleInformation;
import de.zalbenex.usw800.value.SoftwareComponentInfo;
import de.zalbenex.usw800.value.TypeName;
import de.zalbenex.usw800.value.Version2;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.compactplus.guicontrol.firmwareinfo.FirmwareInfoPresenter;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager.CarrierType2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides the firmware info of a composition controller.
 */
@SuppressFBWarnings("NM_SAME_SIMPLE_NAME_AS_SUPERCLASS")
public class DeviceInfoControl extends FirmwareInfoPresenter
{

    /**
     * Kept from construction until dispose; every read in buildFirmwareQuery goes through this
     * reference.
     */
    private Composition<? extends CompositionUnit> controller;

    /**
     * Constructor.
     * 
     * @param pControllerName
     *            name of the controller we are going to query for
     *            nonnull
     * @param pController
     *            the controller we are going to query for nonnull
     */
    public DeviceInfoControl( @Nonnull final String pControllerName,
            @Nonnull Composition<? extends CompositionUnit> pController )
    {
        // The controller is not handed to the superclass; it is stored in the field so
        // buildFirmwareQuery can query it.
        super( pControllerName, null, false, true, true );
        controller = pController;
    }

    @Override
    public void dispose()
    {
        // Clearing the field before super.dispose drops this presenter's hold on the controller; a
        // later buildFirmwareQuery call would throw NullPointerException at controller.isActive().
        controller = null;
        super.dispose();
    }

    @Override
    @Nonnull
    protected TypeInfoBean buildFirmwareQuery()
    {
        // The local variable has the same simple name as its class, so inside this method that
        // name means the instance rather than the type.
        TypeInfoBean TypeInfoBean = new TypeInfoBean();

        switch ( ApplicationType.getCurrent() )
        {

            // On UFOMINI the type name comes from the carrier type looked up with the getProductNumber
            // product number, the same value later read for the BN info. An unmatched carrier
            // leaves the type name null.
            case UFOMINI:
                CarrierType2 carrierType = CarrierTypeManager.getInstance().
                    getCarrierType2( controller.getProductNumber( controller
                        .isActive() ) );
                if ( carrierType != null )
                {
                    TypeInfoBean.setTypeName( new TypeName( carrierType.getName() ) );
                }
                else
                {

                    // Default
                    TypeInfoBean.setTypeName( (TypeName) null );
                }
                break;

            default:
                // Every application type other than UFOMINI gets this fixed name, whatever the
                // controller reports.
                TypeInfoBean.setTypeName( new TypeName( "UFX 800" ) );
        }

        BnNumber bnInfoBean = null;
        ProductNumber productNumber =
                controller.getProductNumber( controller.isActive() );
        // The BN info setter is always called, with null when the controller has no product
        // number.
        if ( productNumber != null )
        {
            bnInfoBean = new BnNumber( productNumber.getGuiString( null ) );
        }
        TypeInfoBean.setBnInfo( bnInfoBean );

        Gst gstInfoBean = null;
        HardwareVersion hwversion =
                controller.getHardwareVersion( controller.isActive() );
        // Unlike the BN info, the GST info setter is only called when a hardware version exists,
        // so otherwise the bean keeps its own default.
        if ( hwversion != null )
        {
            gstInfoBean = new Gst( hwversion.getGuiString( null ) );
            TypeInfoBean.setGstInfo( gstInfoBean );
        }

        BundleVersion bundleVersionUswBundle =
                controller.getBundleVersion( controller.isActive() );
        // Fully qualified because the imported common.types.BundleVersion already uses this simple
        // name.
        de.zalbenex.usw800.value.BundleVersion bundleVersion = null;
        if ( bundleVersionUswBundle != null )
        {
            bundleVersion =
                    new de.zalbenex.usw800.value.BundleVersion( bundleVersionUswBundle
                        .convertToString() );
        }

        // Passed on unchecked, so the bundle may carry a null build number.
        BuildNumber buildNumber =
                controller.getBuildNumber( controller.isActive() );

        // Components are added in the order bootloader, firmware, OS, and only those whose version
        // is non-null; if only firmware and OS are present, the list holds two entries with
        // firmware first.
        List<SoftwareComponentInfo> swComponentInfoList = new LinkedList<SoftwareComponentInfo>();

        BootLoaderVersion bootloaderVersionUswLoaderVersion =
                controller.getBootloaderVersion( controller.isActive() );
        if ( bootloaderVersionUswLoaderVersion != null )
        {
            BuildDate buildDate =
                    controller.getBootloaderBuildDate( controller.isActive() );
            // Each component gets a fixed build name, so the BL, FW and OS prefixes tell the
            // entries apart, not their position.
            BuildName buildName = new BuildName( "BL_001" );
            Version2 version = new Version2( bootloaderVersionUswLoaderVersion.convertToString() );
            // The build date is passed as returned and may be null; the third argument is always
            // null for these components.
            SoftwareComponentInfo firmwareComponentBootloader =
                    new SoftwareComponentInfo( buildDate, buildName, null, version );
            swComponentInfoList.add( firmwareComponentBootloader );
        }

        FirmwareVersion firmwareVersionUswFirmwareVersion =
                controller.getFirmwareVersion( controller.isActive() );
        if ( firmwareVersionUswFirmwareVersion != null )
        {
            BuildDate buildDate =
                    controller.getFirmwareBuildDate( controller.isActive() );
            BuildName buildName = new BuildName( "FW_001" );
            Version2 version =
                    new Version2( firmwareVersionUswFirmwareVersion.convertToString() );
            SoftwareComponentInfo softwareComponentsSwdlSWComponentInformationFW =
                    new SoftwareComponentInfo( buildDate, buildName, null, version );
            swComponentInfoList.add( softwareComponentsSwdlSWComponentInformationFW );
        }
        OsVersion osVersionUswOsVersion =
                controller.getOsVersion( controller.isActive() );
        if ( osVersionUswOsVersion != null )
        {
            BuildDate buildDate =
                    controller.getOsBuildDate( controller.isActive() );
            BuildName buildName = new BuildName( "OS_001" );
            Version2 version = new Version2( osVersionUswOsVersion.convertToString() );
            SoftwareComponentInfo softwareComponentsSwdlSWComponentInformationOS =
                    new SoftwareComponentInfo( buildDate, buildName, null, version );
            swComponentInfoList.add( softwareComponentsSwdlSWComponentInformationOS );
        }

        // The array is sized exactly to the list, so it is empty, not null, when none of the three
        // versions exist.
        SoftwareComponentInfo[] componentInfos =
                swComponentInfoList
                    .toArray( new SoftwareComponentInfo[swComponentInfoList.size()] );

        // The bundle is always built and set, even when the bundle version and build number are
        // null and the array is empty.
        SoftwareBundleInformation softwareBundleInformation =
                new SoftwareBundleInformation( bundleVersion, buildNumber,
                        componentInfos );
        TypeInfoBean.setSwBundleInfo( softwareBundleInformation );

        return TypeInfoBean;

    }

}
