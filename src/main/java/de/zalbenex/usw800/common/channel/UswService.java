/*
 * Carries one service's name, provider, category, HD and scrambled flags and four pid values, and
 * only name, provider and category have accessors. It keeps Object's equals, so two instances
 * match only when they are the same object.
 */
package de.zalbenex.usw800.common.channel;

import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;

public class UswService {

	String name;
	String provider;
	ServiceCategory mediaType;
	boolean hd;
	boolean scrambled;
	int videoPid;
	int audioPid;
	int pcrPid;
	int pmdPid;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public ServiceCategory getMediaType() {
		return mediaType;
	}
	public void setMediaType(ServiceCategory mediaType) {
		this.mediaType = mediaType;
	}

	@Override
	public String toString() {
		// 116 is only the starting capacity; the builder grows when the text is longer, for
		// example with long names.
		StringBuilder sb = new StringBuilder(116);

		sb.append("<UswService name='");
		sb.append(this.name);
		sb.append("', provider='");
		sb.append(this.provider);
		sb.append("', mediaType='");
		sb.append(this.mediaType);
		sb.append("', hd='");
		sb.append(this.hd);
		sb.append("', scrambled='");
		sb.append(this.scrambled);
		sb.append("', videoPid='");
		sb.append(this.videoPid);
		sb.append("', audioPid='");
		sb.append(this.audioPid);
		sb.append("', pcrPid='");
		sb.append(this.pcrPid);
		sb.append("', pmdPid='");
		sb.append(this.pmdPid);
		sb.append("'/>");
		
		return sb.toString();
	}

}
