/*
 * Holds a list of service entries and encodes each one as three bytes: a two-byte service id
 * followed by a one-byte type. setServices copies the list, limits it to 85 entries and sets the
 * length. getServices returns a new copy on each call, so callers cannot change the stored list
 * through it. equals and hashCode use the info, the tag and the list.
 */
package de.zalbenex.a.a.servicelist;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.dvb.descriptor.servicelist.ServiceListEntry;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

import java.util.ArrayList;
import java.util.List;

@DescriptorInfo(standard = DescriptorStandard.DVB, isExtension = false, tag = 0x41, name = "service_list_descriptor")
public class ServiceListDescriptor extends Descriptor {

  private List<ServiceListEntry> services = null;

  @Override
  public boolean equals(final Object object) {

    if (this == object) {
      return true;
    }

    if (object instanceof ServiceListDescriptor) {

      final ServiceListDescriptor other = (ServiceListDescriptor) object;

      if (getInfo().equals(((ServiceListDescriptor) object).getInfo())
          && getTag().equals(other.getTag())) {
        // Two null lists count as equal. Otherwise the result depends on list equality, and so on
        // each entry's equals.
        return getServices() == null && other.getServices() == null || getServices() != null
            && getServices().equals(other.getServices());
      }

      return false;

    }

    return false;

  }

  public List<ServiceListEntry> getServices() {
    return services == null ? null : new ArrayList<ServiceListEntry>(services);
  }

  @Override
  public int hashCode() {

    return super.hashCode() * 13 + getInfo().hashCode() * 13 + getTag().hashCode() * 13
        + (getServices() == null ? 0 : getServices().hashCode()) * 13;

  }

  @Override
  public byte[] encode() throws EncodingException {

    // If no list has been set, the output is only the tag and a zero body length.
    final int numberOfServices = services == null ? 0 : services.size();
    final byte[] serviceList = new byte[2 + numberOfServices * 3];

    putByte(serviceList, 0, getInfo().getTagValue());
    putByte(serviceList, 1, numberOfServices * 3);

    for (int service = 0; service < numberOfServices; service++) {

      // Entry n starts at byte 2 + 3n. For n = 2 the id fills bytes 8 and 9 and the type goes in
      // byte 10.
      putShort(serviceList, 2 + service * 3, services.get(service).getServiceId());
      putByte(serviceList, 2 + service * 3 + 2, services.get(service).getServiceType());

    }

    return serviceList;

  }

  public void setServices(final List<ServiceListEntry> services)
      throws IllegalArgumentException {

    if (services == null) {
      throw new IllegalArgumentException();
    }

    // 85 × 3 = 255 bytes, the largest body the one-byte length can state. 86 entries would need
    // 258.
    if (services.size() > 85) {
      throw new IllegalArgumentException();
    }

    this.services = new ArrayList<ServiceListEntry>(services);
    setLength(2 + this.services.size() * 3);

  }

}
