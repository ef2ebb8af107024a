/*
 * Declares the controller that builds and holds compositions, counts and lists them, loads and
 * saves them through files, resolves a demultiplexer key to a carrier route, and hands out a
 * primary and a backup NIT/LCN control; CompositionConfig picks one of three implementations.
 */
package de.zalbenex.usw800.composition.controller;

import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.io.File;
import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Interface for CarrierCompositionController
 *
 */
public interface CarrierCompositionController {

  /**
   * The second parameter is the composition type from the parent package, not the Composition
   * interface returned here.
   */
  Composition createComposition(boolean forceNit, de.zalbenex.usw800.composition.Composition compositionType);

  Composition createCompositionForType(ProductNumber productNumber);

  @Nonnull
  NitLcnControl getNitLcnControl();

  Composition createCompositionForRoute(CarrierId route);

  Collection<Composition> getCompositions();

  CarrierId resolveRoute(UswDemultiplexerUniqueKey key);

  @Nonnull
  NitLcnControl getBackupNitLcnControl();

  int getCompositionCount();

  boolean loadFile(File file);

  boolean isReady();

  void reset();

  boolean saveFile(File file);

  void shutdown();

  void addComposition(Composition composition);

  /**
   * Lays out the desktop again once a composition's frame has been added to it.
   */
  void updateLayout();
}
