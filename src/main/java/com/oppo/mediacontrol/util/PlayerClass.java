/*
 * Parses a player announcement string into type, name, host and port. The expected layout is type,
 * '_', name, one separator character, the marker "REPORT ADDRESS TO OREMOTE:", one more character,
 * host, ':', port, then a NUL character. The constructor runs four static parsers on it, and the
 * name, host and port parsers each find the marker again through HasBdflagInSource. The int
 * address, int port and connection flag stay at 0 and false until their setters are called.
 */
package com.oppo.mediacontrol.util;

import android.util.Log;

public class PlayerClass {
	private final static String TAG = "PlayerClass";

	public static final String mbdflag = "REPORT ADDRESS TO OREMOTE:";

	public String bdsource;
	private String name;
	private String type;
	private String ip_s;
	private String port_s;
	private int ip_i;
	private int port_i;
	private boolean isConected;

	public PlayerClass(String bdsource) {

		this.bdsource = bdsource.toString();
		setName(ParseSourceGetPlayerName(bdsource));
		setType(ParseSourceGetPlayerType(this.bdsource));
		setIp_s(ParseSourceGetPlayerIp(bdsource));
		setPort_s(ParseSourceGetPlayerPort(bdsource));
	}

	/**
	 * Linear scan for the first occurrence of the marker; returns its start index, or -1 when it
	 * is absent or the source is shorter than the marker.
	 */
	public static int HasBdflagInSource(String source) {
		int i = 0;
		int bd_flag = -1;
		int n = source.length() - mbdflag.length();
		int m = mbdflag.length();
		if (n >= 0) {
			for (i = 0; i <= n; i++) {
				String mstr = source.substring(i, i + m);
				if (mbdflag.compareTo(mstr) == 0) {
					bd_flag = i;
					break;
				}
			}

		} else {
			Log.i(TAG, "no bdflag");
		}
		return bd_flag;
	}

	public static String ParseSourceGetPlayerName(String source) {
		int i, end;
		int type_start = 0;
		end = HasBdflagInSource(source);
		// Requires the marker: for "BDP_Den REPORT ADDRESS TO OREMOTE: h:9" plus NUL, the marker
		// starts at 8 and the name runs from after the first '_' to index 7, giving "Den"; with no
		// marker, end is -1 and substring throws.
		String player_name = source.substring(0, (end - 1));
		Log.d(TAG, player_name);
		for (i = 0; i < player_name.length(); i++) {
			if (source.charAt(i) == '_') {
				type_start = i;
				break;
			}
		}
		return source.substring(type_start + 1, end - 1);

	}

	public static String ParseSourceGetPlayerType(String source) {
		int i = 0;
		int end = 0;
		for (i = 0; i < source.length(); i++) {
			if (source.charAt(i) == '_') {
				end = i;
				break;
			}
		}

		// With no '_' end stays 0, so the type is an empty string.
		String player_type = source.substring(0, end);
		Log.d(TAG, player_type);
		return player_type;

	}

	public static String ParseSourceGetPlayerIp(String source) {
		int i, start, end;
		// Skips the 26-character marker and one character after it; in the example start is 35 and
		// the ':' at 36 ends the host "h".
		start = i = HasBdflagInSource(source) + mbdflag.length() + 1;
		while (true) {
			if (source.charAt(i++) == ':') {
				end = i - 1;
				break;
			}
		}
		String player_ip = source.substring(start, end);
		Log.d(TAG, player_ip);
		return player_ip;
	}

	public static String ParseSourceGetPlayerPort(String source) {
		int i, start, end;
		start = i = HasBdflagInSource(source) + mbdflag.length() + 1;
		while (true) {
			if (source.charAt(i++) == ':') {
				start = i;
				break;
			}
		}
		while (true) {

			// The port runs up to a NUL character; a source with no NUL throws
			// StringIndexOutOfBoundsException.
			if (source.charAt(i++) == 0x00) {
				end = i - 1;
				break;
			}
		}
		
		String player_port = source.substring(start, end);
		Log.i(TAG, player_port);
		return player_port;

	}
	public static int ParseHttpResponseGetMsglength(String source) {
		int i, msg_length;
		i = 0;
		while (true) {
			// Returns the index of the first NUL character, which equals the length of the text
			// before it; with no NUL the scan runs past the end and throws.
			if (source.charAt(i++) == 0x00) {
				
				
				msg_length = i - 1;
				break;
			}
		}
		
		
		return msg_length;
		
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIp_s() {
		return ip_s;
	}

	public void setIp_s(String ip_s) {
		this.ip_s = ip_s;
	}

	public String getPort_s() {
		return port_s;
	}

	public void setPort_s(String port_s) {
		this.port_s = port_s;
	}

	public int getIp_i() {
		return ip_i;
	}

	public void setIp_i(int ip_i) {
		this.ip_i = ip_i;
	}

	public int getPort_i() {
		return port_i;
	}

	public void setPort_i(int port_i) {
		this.port_i = port_i;
	}

	public String getBdsource() {
		return bdsource;
	}

	public void setBdsource(String bdsource) {
		this.bdsource = bdsource;
	}

	public boolean isConected() {
		return isConected;
	}

	public void setConected(boolean isConected) {
		this.isConected = isConected;
	}

}
