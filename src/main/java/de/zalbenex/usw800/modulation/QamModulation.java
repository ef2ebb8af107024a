/*
 * Enumerates every code from 0 to 255 exactly once: 0 is a reserved undefined entry, 1 to 5 are
 * the five selectable QAM orders and 6 to 255 are reserved placeholders, each carrying its code, a
 * reserved flag and a resource key for its display text. Static lookups turn a raw code
 * (fromValue) or a QamConstellationEnum (fromModulationType) into a constant, and
 * getSelectableValues lists the non-reserved ones for a selection. Because the constants are
 * declared in alphabetical order of their names rather than by code, every ordered view here is
 * built by sorting through a TreeMap keyed on the code, and compareWith orders by code as well.
 * Display text comes from one resource bundle shared by all constants.
 */
package de.zalbenex.usw800.modulation;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.EnumValueOrder;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.QamConstellationEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

/**
 * Enumeration des Signalisierungswertes für das zu verwendende Modulationsverfahren.
 */
public enum QamModulation implements EnumValueOrder<QamModulation>, StringConvertible {
  /**
   * Code 0 is flagged reserved, so it never appears in getSelectableValues, yet fromValue(0)
   * returns it and fromModulationType falls back to it for any constellation without a case.
   */
  NOTDEFINED(0, true, "QAMModulationEum.NOTDEFINED"),
  /**
   * The selectable orders have codes 1 to 5 for 16, 32, 64, 128 and 256, but are declared
   * alphabetically, so QAM128 (code 4) has a lower ordinal than QAM16 (code 1); Enum.compareTo and
   * values() follow that declaration order, not the code.
   */
  QAM128(4, false, "QAMModulationEum.QAM128"),
  QAM16(1, false, "QAMModulationEum.QAM16"),
  QAM256(5, false, "QAMModulationEum.QAM256"),
  QAM32(2, false, "QAMModulationEum.QAM32"),
  QAM64(3, false, "QAMModulationEum.QAM64"),
  /**
   * Each RESERVEDn carries code n + 5, e.g. RESERVED1 is 6 and RESERVED250 is 255; all of them
   * share one resource key, so they show the same text and differ only by name and code.
   */
  RESERVED1(6, true, "QAMModulationEum.RESERVED"),
  RESERVED10(15, true, "QAMModulationEum.RESERVED"),
  RESERVED100(105, true, "QAMModulationEum.RESERVED"),
  RESERVED101(106, true, "QAMModulationEum.RESERVED"),
  RESERVED102(107, true, "QAMModulationEum.RESERVED"),
  RESERVED103(108, true, "QAMModulationEum.RESERVED"),
  RESERVED104(109, true, "QAMModulationEum.RESERVED"),
  RESERVED105(110, true, "QAMModulationEum.RESERVED"),
  RESERVED106(111, true, "QAMModulationEum.RESERVED"),
  RESERVED107(112, true, "QAMModulationEum.RESERVED"),
  RESERVED108(113, true, "QAMModulationEum.RESERVED"),
  RESERVED109(114, true, "QAMModulationEum.RESERVED"),
  RESERVED11(16, true, "QAMModulationEum.RESERVED"),
  RESERVED110(115, true, "QAMModulationEum.RESERVED"),
  RESERVED111(116, true, "QAMModulationEum.RESERVED"),
  RESERVED112(117, true, "QAMModulationEum.RESERVED"),
  RESERVED113(118, true, "QAMModulationEum.RESERVED"),
  RESERVED114(119, true, "QAMModulationEum.RESERVED"),
  RESERVED115(120, true, "QAMModulationEum.RESERVED"),
  RESERVED116(121, true, "QAMModulationEum.RESERVED"),
  RESERVED117(122, true, "QAMModulationEum.RESERVED"),
  RESERVED118(123, true, "QAMModulationEum.RESERVED"),
  RESERVED119(124, true, "QAMModulationEum.RESERVED"),
  RESERVED12(17, true, "QAMModulationEum.RESERVED"),
  RESERVED120(125, true, "QAMModulationEum.RESERVED"),
  RESERVED121(126, true, "QAMModulationEum.RESERVED"),
  RESERVED122(127, true, "QAMModulationEum.RESERVED"),
  RESERVED123(128, true, "QAMModulationEum.RESERVED"),
  RESERVED124(129, true, "QAMModulationEum.RESERVED"),
  RESERVED125(130, true, "QAMModulationEum.RESERVED"),
  RESERVED126(131, true, "QAMModulationEum.RESERVED"),
  RESERVED127(132, true, "QAMModulationEum.RESERVED"),
  RESERVED128(133, true, "QAMModulationEum.RESERVED"),
  RESERVED129(134, true, "QAMModulationEum.RESERVED"),
  RESERVED13(18, true, "QAMModulationEum.RESERVED"),
  RESERVED130(135, true, "QAMModulationEum.RESERVED"),
  RESERVED131(136, true, "QAMModulationEum.RESERVED"),
  RESERVED132(137, true, "QAMModulationEum.RESERVED"),
  RESERVED133(138, true, "QAMModulationEum.RESERVED"),
  RESERVED134(139, true, "QAMModulationEum.RESERVED"),
  RESERVED135(140, true, "QAMModulationEum.RESERVED"),
  RESERVED136(141, true, "QAMModulationEum.RESERVED"),
  RESERVED137(142, true, "QAMModulationEum.RESERVED"),
  RESERVED138(143, true, "QAMModulationEum.RESERVED"),
  RESERVED139(144, true, "QAMModulationEum.RESERVED"),
  RESERVED14(19, true, "QAMModulationEum.RESERVED"),
  RESERVED140(145, true, "QAMModulationEum.RESERVED"),
  RESERVED141(146, true, "QAMModulationEum.RESERVED"),
  RESERVED142(147, true, "QAMModulationEum.RESERVED"),
  RESERVED143(148, true, "QAMModulationEum.RESERVED"),
  RESERVED144(149, true, "QAMModulationEum.RESERVED"),
  RESERVED145(150, true, "QAMModulationEum.RESERVED"),
  RESERVED146(151, true, "QAMModulationEum.RESERVED"),
  RESERVED147(152, true, "QAMModulationEum.RESERVED"),
  RESERVED148(153, true, "QAMModulationEum.RESERVED"),
  RESERVED149(154, true, "QAMModulationEum.RESERVED"),
  RESERVED15(20, true, "QAMModulationEum.RESERVED"),
  RESERVED150(155, true, "QAMModulationEum.RESERVED"),
  RESERVED151(156, true, "QAMModulationEum.RESERVED"),
  RESERVED152(157, true, "QAMModulationEum.RESERVED"),
  RESERVED153(158, true, "QAMModulationEum.RESERVED"),
  RESERVED154(159, true, "QAMModulationEum.RESERVED"),
  RESERVED155(160, true, "QAMModulationEum.RESERVED"),
  RESERVED156(161, true, "QAMModulationEum.RESERVED"),
  RESERVED157(162, true, "QAMModulationEum.RESERVED"),
  RESERVED158(163, true, "QAMModulationEum.RESERVED"),
  RESERVED159(164, true, "QAMModulationEum.RESERVED"),
  RESERVED16(21, true, "QAMModulationEum.RESERVED"),
  RESERVED160(165, true, "QAMModulationEum.RESERVED"),
  RESERVED161(166, true, "QAMModulationEum.RESERVED"),
  RESERVED162(167, true, "QAMModulationEum.RESERVED"),
  RESERVED163(168, true, "QAMModulationEum.RESERVED"),
  RESERVED164(169, true, "QAMModulationEum.RESERVED"),
  RESERVED165(170, true, "QAMModulationEum.RESERVED"),
  RESERVED166(171, true, "QAMModulationEum.RESERVED"),
  RESERVED167(172, true, "QAMModulationEum.RESERVED"),
  RESERVED168(173, true, "QAMModulationEum.RESERVED"),
  RESERVED169(174, true, "QAMModulationEum.RESERVED"),
  RESERVED17(22, true, "QAMModulationEum.RESERVED"),
  RESERVED170(175, true, "QAMModulationEum.RESERVED"),
  RESERVED171(176, true, "QAMModulationEum.RESERVED"),
  RESERVED172(177, true, "QAMModulationEum.RESERVED"),
  RESERVED173(178, true, "QAMModulationEum.RESERVED"),
  RESERVED174(179, true, "QAMModulationEum.RESERVED"),
  RESERVED175(180, true, "QAMModulationEum.RESERVED"),
  RESERVED176(181, true, "QAMModulationEum.RESERVED"),
  RESERVED177(182, true, "QAMModulationEum.RESERVED"),
  RESERVED178(183, true, "QAMModulationEum.RESERVED"),
  RESERVED179(184, true, "QAMModulationEum.RESERVED"),
  RESERVED18(23, true, "QAMModulationEum.RESERVED"),
  RESERVED180(185, true, "QAMModulationEum.RESERVED"),
  RESERVED181(186, true, "QAMModulationEum.RESERVED"),
  RESERVED182(187, true, "QAMModulationEum.RESERVED"),
  RESERVED183(188, true, "QAMModulationEum.RESERVED"),
  RESERVED184(189, true, "QAMModulationEum.RESERVED"),
  RESERVED185(190, true, "QAMModulationEum.RESERVED"),
  RESERVED186(191, true, "QAMModulationEum.RESERVED"),
  RESERVED187(192, true, "QAMModulationEum.RESERVED"),
  RESERVED188(193, true, "QAMModulationEum.RESERVED"),
  RESERVED189(194, true, "QAMModulationEum.RESERVED"),
  RESERVED19(24, true, "QAMModulationEum.RESERVED"),
  RESERVED190(195, true, "QAMModulationEum.RESERVED"),
  RESERVED191(196, true, "QAMModulationEum.RESERVED"),
  RESERVED192(197, true, "QAMModulationEum.RESERVED"),
  RESERVED193(198, true, "QAMModulationEum.RESERVED"),
  RESERVED194(199, true, "QAMModulationEum.RESERVED"),
  RESERVED195(200, true, "QAMModulationEum.RESERVED"),
  RESERVED196(201, true, "QAMModulationEum.RESERVED"),
  RESERVED197(202, true, "QAMModulationEum.RESERVED"),
  RESERVED198(203, true, "QAMModulationEum.RESERVED"),
  RESERVED199(204, true, "QAMModulationEum.RESERVED"),
  RESERVED2(7, true, "QAMModulationEum.RESERVED"),
  RESERVED20(25, true, "QAMModulationEum.RESERVED"),
  RESERVED200(205, true, "QAMModulationEum.RESERVED"),
  RESERVED201(206, true, "QAMModulationEum.RESERVED"),
  RESERVED202(207, true, "QAMModulationEum.RESERVED"),
  RESERVED203(208, true, "QAMModulationEum.RESERVED"),
  RESERVED204(209, true, "QAMModulationEum.RESERVED"),
  RESERVED205(210, true, "QAMModulationEum.RESERVED"),
  RESERVED206(211, true, "QAMModulationEum.RESERVED"),
  RESERVED207(212, true, "QAMModulationEum.RESERVED"),
  RESERVED208(213, true, "QAMModulationEum.RESERVED"),
  RESERVED209(214, true, "QAMModulationEum.RESERVED"),
  RESERVED21(26, true, "QAMModulationEum.RESERVED"),
  RESERVED210(215, true, "QAMModulationEum.RESERVED"),
  RESERVED211(216, true, "QAMModulationEum.RESERVED"),
  RESERVED212(217, true, "QAMModulationEum.RESERVED"),
  RESERVED213(218, true, "QAMModulationEum.RESERVED"),
  RESERVED214(219, true, "QAMModulationEum.RESERVED"),
  RESERVED215(220, true, "QAMModulationEum.RESERVED"),
  RESERVED216(221, true, "QAMModulationEum.RESERVED"),
  RESERVED217(222, true, "QAMModulationEum.RESERVED"),
  RESERVED218(223, true, "QAMModulationEum.RESERVED"),
  RESERVED219(224, true, "QAMModulationEum.RESERVED"),
  RESERVED22(27, true, "QAMModulationEum.RESERVED"),
  RESERVED220(225, true, "QAMModulationEum.RESERVED"),
  RESERVED221(226, true, "QAMModulationEum.RESERVED"),
  RESERVED222(227, true, "QAMModulationEum.RESERVED"),
  RESERVED223(228, true, "QAMModulationEum.RESERVED"),
  RESERVED224(229, true, "QAMModulationEum.RESERVED"),
  RESERVED225(230, true, "QAMModulationEum.RESERVED"),
  RESERVED226(231, true, "QAMModulationEum.RESERVED"),
  RESERVED227(232, true, "QAMModulationEum.RESERVED"),
  RESERVED228(233, true, "QAMModulationEum.RESERVED"),
  RESERVED229(234, true, "QAMModulationEum.RESERVED"),
  RESERVED23(28, true, "QAMModulationEum.RESERVED"),
  RESERVED230(235, true, "QAMModulationEum.RESERVED"),
  RESERVED231(236, true, "QAMModulationEum.RESERVED"),
  RESERVED232(237, true, "QAMModulationEum.RESERVED"),
  RESERVED233(238, true, "QAMModulationEum.RESERVED"),
  RESERVED234(239, true, "QAMModulationEum.RESERVED"),
  RESERVED235(240, true, "QAMModulationEum.RESERVED"),
  RESERVED236(241, true, "QAMModulationEum.RESERVED"),
  RESERVED237(242, true, "QAMModulationEum.RESERVED"),
  RESERVED238(243, true, "QAMModulationEum.RESERVED"),
  RESERVED239(244, true, "QAMModulationEum.RESERVED"),
  RESERVED24(29, true, "QAMModulationEum.RESERVED"),
  RESERVED240(245, true, "QAMModulationEum.RESERVED"),
  RESERVED241(246, true, "QAMModulationEum.RESERVED"),
  RESERVED242(247, true, "QAMModulationEum.RESERVED"),
  RESERVED243(248, true, "QAMModulationEum.RESERVED"),
  RESERVED244(249, true, "QAMModulationEum.RESERVED"),
  RESERVED245(250, true, "QAMModulationEum.RESERVED"),
  RESERVED246(251, true, "QAMModulationEum.RESERVED"),
  RESERVED247(252, true, "QAMModulationEum.RESERVED"),
  RESERVED248(253, true, "QAMModulationEum.RESERVED"),
  RESERVED249(254, true, "QAMModulationEum.RESERVED"),
  RESERVED25(30, true, "QAMModulationEum.RESERVED"),
  RESERVED250(255, true, "QAMModulationEum.RESERVED"),
  RESERVED26(31, true, "QAMModulationEum.RESERVED"),
  RESERVED27(32, true, "QAMModulationEum.RESERVED"),
  RESERVED28(33, true, "QAMModulationEum.RESERVED"),
  RESERVED29(34, true, "QAMModulationEum.RESERVED"),
  RESERVED3(8, true, "QAMModulationEum.RESERVED"),
  RESERVED30(35, true, "QAMModulationEum.RESERVED"),
  RESERVED31(36, true, "QAMModulationEum.RESERVED"),
  RESERVED32(37, true, "QAMModulationEum.RESERVED"),
  RESERVED33(38, true, "QAMModulationEum.RESERVED"),
  RESERVED34(39, true, "QAMModulationEum.RESERVED"),
  RESERVED35(40, true, "QAMModulationEum.RESERVED"),
  RESERVED36(41, true, "QAMModulationEum.RESERVED"),
  RESERVED37(42, true, "QAMModulationEum.RESERVED"),
  RESERVED38(43, true, "QAMModulationEum.RESERVED"),
  RESERVED39(44, true, "QAMModulationEum.RESERVED"),
  RESERVED4(9, true, "QAMModulationEum.RESERVED"),
  RESERVED40(45, true, "QAMModulationEum.RESERVED"),
  RESERVED41(46, true, "QAMModulationEum.RESERVED"),
  RESERVED42(47, true, "QAMModulationEum.RESERVED"),
  RESERVED43(48, true, "QAMModulationEum.RESERVED"),
  RESERVED44(49, true, "QAMModulationEum.RESERVED"),
  RESERVED45(50, true, "QAMModulationEum.RESERVED"),
  RESERVED46(51, true, "QAMModulationEum.RESERVED"),
  RESERVED47(52, true, "QAMModulationEum.RESERVED"),
  RESERVED48(53, true, "QAMModulationEum.RESERVED"),
  RESERVED49(54, true, "QAMModulationEum.RESERVED"),
  RESERVED5(10, true, "QAMModulationEum.RESERVED"),
  RESERVED50(55, true, "QAMModulationEum.RESERVED"),
  RESERVED51(56, true, "QAMModulationEum.RESERVED"),
  RESERVED52(57, true, "QAMModulationEum.RESERVED"),
  RESERVED53(58, true, "QAMModulationEum.RESERVED"),
  RESERVED54(59, true, "QAMModulationEum.RESERVED"),
  RESERVED55(60, true, "QAMModulationEum.RESERVED"),
  RESERVED56(61, true, "QAMModulationEum.RESERVED"),
  RESERVED57(62, true, "QAMModulationEum.RESERVED"),
  RESERVED58(63, true, "QAMModulationEum.RESERVED"),
  RESERVED59(64, true, "QAMModulationEum.RESERVED"),
  RESERVED6(11, true, "QAMModulationEum.RESERVED"),
  RESERVED60(65, true, "QAMModulationEum.RESERVED"),
  RESERVED61(66, true, "QAMModulationEum.RESERVED"),
  RESERVED62(67, true, "QAMModulationEum.RESERVED"),
  RESERVED63(68, true, "QAMModulationEum.RESERVED"),
  RESERVED64(69, true, "QAMModulationEum.RESERVED"),
  RESERVED65(70, true, "QAMModulationEum.RESERVED"),
  RESERVED66(71, true, "QAMModulationEum.RESERVED"),
  RESERVED67(72, true, "QAMModulationEum.RESERVED"),
  RESERVED68(73, true, "QAMModulationEum.RESERVED"),
  RESERVED69(74, true, "QAMModulationEum.RESERVED"),
  RESERVED7(12, true, "QAMModulationEum.RESERVED"),
  RESERVED70(75, true, "QAMModulationEum.RESERVED"),
  RESERVED71(76, true, "QAMModulationEum.RESERVED"),
  RESERVED72(77, true, "QAMModulationEum.RESERVED"),
  RESERVED73(78, true, "QAMModulationEum.RESERVED"),
  RESERVED74(79, true, "QAMModulationEum.RESERVED"),
  RESERVED75(80, true, "QAMModulationEum.RESERVED"),
  RESERVED76(81, true, "QAMModulationEum.RESERVED"),
  RESERVED77(82, true, "QAMModulationEum.RESERVED"),
  RESERVED78(83, true, "QAMModulationEum.RESERVED"),
  RESERVED79(84, true, "QAMModulationEum.RESERVED"),
  RESERVED8(13, true, "QAMModulationEum.RESERVED"),
  RESERVED80(85, true, "QAMModulationEum.RESERVED"),
  RESERVED81(86, true, "QAMModulationEum.RESERVED"),
  RESERVED82(87, true, "QAMModulationEum.RESERVED"),
  RESERVED83(88, true, "QAMModulationEum.RESERVED"),
  RESERVED84(89, true, "QAMModulationEum.RESERVED"),
  RESERVED85(90, true, "QAMModulationEum.RESERVED"),
  RESERVED86(91, true, "QAMModulationEum.RESERVED"),
  RESERVED87(92, true, "QAMModulationEum.RESERVED"),
  RESERVED88(93, true, "QAMModulationEum.RESERVED"),
  RESERVED89(94, true, "QAMModulationEum.RESERVED"),
  RESERVED9(14, true, "QAMModulationEum.RESERVED"),
  RESERVED90(95, true, "QAMModulationEum.RESERVED"),
  RESERVED91(96, true, "QAMModulationEum.RESERVED"),
  RESERVED92(97, true, "QAMModulationEum.RESERVED"),
  RESERVED93(98, true, "QAMModulationEum.RESERVED"),
  RESERVED94(99, true, "QAMModulationEum.RESERVED"),
  RESERVED95(100, true, "QAMModulationEum.RESERVED"),
  RESERVED96(101, true, "QAMModulationEum.RESERVED"),
  RESERVED97(102, true, "QAMModulationEum.RESERVED"),
  RESERVED98(103, true, "QAMModulationEum.RESERVED"),
  RESERVED99(104, true, "QAMModulationEum.RESERVED");

  /**
   * Cache of the non-reserved constants in code order, empty until the first getSelectableValues
   * call fills it; nothing here clears it, so later calls reuse it.
   */
  private static List<QamModulation> selectableValues = new ArrayList<>();

  /**
   * Returns a fresh array on every call, so callers may modify it without touching the cache; with
   * the current constants it holds QAM16, QAM32, QAM64, QAM128, QAM256 in that order. The method
   * is synchronized on the class, so only one thread at a time can run the fill.
   */
  public static synchronized QamModulation[] getSelectableValues() {
    // An empty list means not yet filled; since five constants are non-reserved, the list is
    // non-empty after the first fill and this block is skipped from then on.
    if (selectableValues.isEmpty()) {
      synchronized (selectableValues) {
        if (selectableValues.isEmpty()) {
          // Keyed by code so that iterating the map yields constants in ascending code order
          // instead of the alphabetical declaration order of values(); e.g. QAM128 is met before
          // QAM16 in values() but lands after QAM64 here.
          SortedMap<Integer, QamModulation> sortedMap = new TreeMap<>();
          for (QamModulation qamModulation : values()) {
            // Skips NOTDEFINED and all RESERVEDn entries, leaving only the five QAM orders.
            if (!qamModulation.reserved) {
              sortedMap.put(qamModulation.getValue(), qamModulation);
            }
          }
          selectableValues.addAll(sortedMap.values());
        }
      }
    }

    // Passing an array of the exact size lets toArray fill and return that array rather than
    // allocate another.
    return selectableValues.toArray(new QamModulation[selectableValues.size()]);
  }

  /**
   * Looks up a constant by its numeric code through a linear scan of all 256 constants, returning
   * the single match. Any code outside 0 to 255, e.g. -1 or 256, yields null, so callers must
   * check; fromValue(5) gives QAM256 and fromValue(6) gives RESERVED1.
   */
  @CheckForNull
  public static QamModulation fromValue(final int intValue) {
    for (QamModulation qamModulationEum : values()) {
      // getValue() returns an Integer, but comparing it with the int parameter unboxes it, so this
      // is a numeric comparison even for codes above 127 where boxed instances need not be shared.
      if (qamModulationEum.getValue() == intValue) {
        return qamModulationEum;
      }
    }
    return null;
  }

  /**
   * Translates a constellation into the QAM constant of the same name; any constellation without a
   * case yields NOTDEFINED rather than null. A null argument makes the switch throw
   * NullPointerException, as switching on a null enum reference does in Java.
   */
  @Nonnull
  public static QamModulation fromModulationType(final QamConstellationEnum modulationType) {
    switch (modulationType) {
      case QAM16:
        return QAM16;
      case QAM32:
        return QAM32;
      case QAM64:
        return QAM64;
      case QAM128:
        return QAM128;
      case QAM256:
        return QAM256;
      default:
        return NOTDEFINED;
    }
  }

  /**
   * Loaded once during class initialisation with the JVM default locale of that moment; every
   * constant reads its display text from this single bundle.
   */
  private static final LocalizedResources i18nBundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());

  /**
   * All 256 constants, reserved ones included, in ascending code order, as a read-only view set
   * once by the static block below.
   */
  private static final Collection<QamModulation> sortedValues;

  static {
    // all values, including the reserved ones, ordered by their numeric value
    SortedMap<Integer, QamModulation> sortedMap = new TreeMap<>();
    // values() yields alphabetical order; the map re-sorts by code, e.g. RESERVED10 (code 15) ends
    // up right after RESERVED9 (code 14).
    for (QamModulation qamModulation : values()) {
      sortedMap.put(qamModulation.getValue(), qamModulation);
    }
    // Wrapping the TreeMap's values view keeps the code order and stops callers from removing
    // entries through it; the map is local to this block, so the content stays fixed.
    sortedValues = Collections.unmodifiableCollection(sortedMap.values());
  }

  /**
   * Numeric code of the constant, 0 to 255 and unique across all constants, which is what lets it
   * serve as a TreeMap key without entries overwriting each other.
   */
  private final int value;

  /**
   * True for NOTDEFINED and every RESERVEDn; getSelectableValues reads it to leave those out.
   */
  private final boolean reserved;

  /**
   * Key into i18nBundle for the display text; all reserved placeholders use the same key.
   */
  private final String resourceKey;

  /**
   * Enum constants are constructed before the static fields below are initialised, so this
   * constructor only stores its arguments and must not touch i18nBundle or sortedValues.
   */
  QamModulation(final int value, final boolean reserved, final String resourceKey) {
    this.value = value;
    this.resourceKey = resourceKey;
    this.reserved = reserved;
  }

  /**
   * Orders by numeric code, not by declaration order: QAM16.compareWith(QAM128) compares 1 with 4
   * and is negative, whereas QAM16.compareTo(QAM128) is positive because QAM128 is declared first.
   * A null argument throws NullPointerException when its value is read.
   */
  @Override
  public int compareWith(final QamModulation o) {
    return getValue().compareTo(o.getValue());
  }

  /**
   * Returns the constant's name, e.g. QAM64 or RESERVED12, which is the exact string valueOf
   * accepts to get the constant back.
   */
  @Override
  public String convertToString() {
    return name();
  }

  /**
   * Reads the text for resourceKey from the shared bundle, which was opened with the default
   * locale at class initialisation.
   */
  @Override
  public String getGuiString(final Locale locale) {
    return i18nBundle.getString(resourceKey);
  }

  /**
   * Returns the code boxed as an Integer, which compareWith relies on for its comparison.
   */
  public Integer getValue() {
    // Boxes the int on each call; Integer.valueOf is only guaranteed to cache -128 to 127, so for
    // codes such as 200 two calls can return different Integer objects, which must be compared
    // with equals or compareTo rather than ==.
    return value;
  }

  @Override
  public String toString() {
    // Produces a debug form such as <QAMModulationEum name='QAM64' id='3'/>, combining name and
    // code; user-facing text comes from getGuiString instead.
    return "<QAMModulationEum name='" + name() + "' id='" + getValue() + "'/>";
  }
}
