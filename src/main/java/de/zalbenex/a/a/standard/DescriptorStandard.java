/*
 * Standards a descriptor can be tagged with, each holding an int code.
 */
package de.zalbenex.a.a.standard;

public enum DescriptorStandard {

  DVB(1),

  IEC62216(3),

  NORDIG(2);

  private final int value;

  DescriptorStandard(final int value) {
    this.value = value;
  }

}
