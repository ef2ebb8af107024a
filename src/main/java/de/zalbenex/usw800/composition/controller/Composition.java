/*
 * Describes one composition parameterised by its unit type, giving units by port id, as a map or
 * as a list, its key, route, name and type, a status panel, version and build details, and calls
 * to show, select, register and release it.
 */
package de.zalbenex.usw800.composition.controller;

import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;

import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * this interface represents one instrument.
 *
 * @param <P> the generic type for the composition unit
 *
 */
public interface Composition<P extends CompositionUnit> {

  void dispose();

  UswDemultiplexerUniqueKey getKey();

  CarrierId getRoute();

  String getName();

  /**
   * Looks up one unit by its port id; getUnitMap exposes the same unit type keyed by port id.
   */
  P getUnit(ModulePortId unitId);

  Map<ModulePortId, P> getUnitMap();

  /**
   * Returns the type from the parent package that shares this interface's simple name, which is
   * why it is written fully qualified here and in setCompositionType.
   */
  de.zalbenex.usw800.composition.Composition getCompositionType();

  ClosablePanel getStatusPanel();

  /**
   * Release the Composition, all its units and all resources.
   */
  void release();

  boolean isActive();

  /**
   * Each get...(forceRefresh) method may return null and callers must check; note the return
   * type, here a BuildDate.
   */
  @CheckForNull
  BuildDate getBootloaderBuildDate(boolean forceRefresh);

  @CheckForNull
  BootLoaderVersion getBootloaderVersion(boolean forceRefresh);

  @CheckForNull
  BuildNumber getBuildNumber(boolean forceRefresh);

  @CheckForNull
  BundleVersion getBundleVersion(boolean forceRefresh);

  @CheckForNull
  BuildDate getFirmwareBuildDate(boolean forceRefresh);

  @CheckForNull
  FirmwareVersion getFirmwareVersion(boolean forceRefresh);

  List<P> getUnits();

  @CheckForNull
  HardwareVersion getHardwareVersion(boolean forceRefresh);

  @CheckForNull
  BuildDate getOsBuildDate(boolean forceRefresh);

  @CheckForNull
  OsVersion getOsVersion(boolean forceRefresh);

  @CheckForNull
  ProductNumber getProductNumber(boolean forceRefresh);

  @CheckForNull
  SerialNumber getSerialNumber(boolean forceRefresh);

  void setSelected(boolean set);

  /**
   * setRoute and setCompositionType take the same types that getRoute and getCompositionType
   * return.
   */
  void setRoute(CarrierId carrierId);

  void setCompositionType(de.zalbenex.usw800.composition.Composition type);

  /**
   * Shows the frame of this carrier.
   */
  void showFrame();

  void register();

  void sendIdentify();

  void updateTitle(boolean onlineValue);

  boolean isEnabled();

}
