/*
 * Checks dotted-quad IPv4 text only; isValid just delegates here, and one shared instance serves
 * all callers.
 */
package net.melsafen.jhub.util.apache;

import java.io.Serializable;

public class InetAddressValidator implements Serializable {
	private static final long serialVersionUID = -919201640201914789L;
	private static final InetAddressValidator INSTANCE = new InetAddressValidator();
	private final RegexValidator ipv4Regex = new RegexValidator("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

	public static InetAddressValidator getInstance() {
		return INSTANCE;
	}

	public boolean isValid(String inetAddress) {
		return isValidInet4Address(inetAddress);
	}

	public boolean isValidInet4Address(String inet4Address) {
		// A null result means the text is not four dot-separated groups of 1 to 3 digits.
		String[] groups = this.ipv4Regex.match(inet4Address);
		if (groups == null) {
			return false;
		}
		for (int i = 0; i <= 3; i++) {
			String ipSegment = groups[i];
			if ((ipSegment == null) || (ipSegment.length() <= 0)) {
				return false;
			}
			try {
				if (Integer.parseInt(ipSegment) <= 255) {
				} else {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}
}
