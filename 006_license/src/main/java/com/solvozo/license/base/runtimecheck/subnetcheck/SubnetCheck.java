/*
 * Announces this instance on the local network with UDP heartbeats and learns of peers that have
 * the same identity on other hosts. The constructor builds an identity and a host id, starts a
 * MulticastListener on a port picked by the mode, and sends a heartbeat. create sends one more, so
 * each new instance announces itself twice. Validity and the peer's host id come back through the
 * shared HeartbeatState and the listener's payload.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import com.solvozo.license.shared.StringUtils;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public class SubnetCheck implements Serializable {

	private static final long serialVersionUID = 1;
	
	private static final Random RANDOM = new Random();
	
	private static final String[] STRINGS = new String[] {decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};
	
	private static final int primaryPort = Integer.parseInt(decodeString(toXorChars("")));
	private static final int secondaryPort = Integer.parseInt(decodeString(toXorChars("")));
	
	private final String identity;
	private final String hostInfo;
	private final boolean randomMode;
	
	private final HeartbeatState state;
	private final MulticastListener listener;

	private SubnetCheck(String o1, String o2, boolean randomMode2)
	{
		identity = combine(o1, o2);
		hostInfo = createHostInfo(randomMode2);
		randomMode = randomMode2;

		state = new HeartbeatState();
		listener = new MulticastListener(getPort(), identity, hostInfo, state);
		listener.start();
		sendHeartbeat();
	}

	public static SubnetCheck create(String o1, String o2, boolean randomMode2)
	{
		SubnetCheck refresher = new SubnetCheck(o1, o2, randomMode2);
		refresher.sendHeartbeat();
		return refresher;
	}

	public void sendHeartbeat()
	{
		UdpSender.sendDatagram(getPort(), identity, hostInfo);
	}

	public boolean isValid()
	{
		return state.isValid();
	}

	/**
	 * The payload stays null until the listener has answered a peer, so until then the text
	 * contains the word null. When StringUtils.verbose is set, each call also raises
	 * UdpSender.sendCount.
	 */
	public String getDescription()
	{
		String description = identity + STRINGS[2] + listener.getPayload() + "";
		if (StringUtils.verbose) 
		{
			UdpSender.sendCount++;
		}
		return description;
	}

	private int getPort()
	{
		int p = isRandomMode() ? 1 : 0;
		if (UdpSender.sendCount == 0) 
		{
			p = isRandomMode() ? primaryPort : secondaryPort;
		}
		return p;
	}

	private boolean isRandomMode()
	{
		return randomMode;
	}

	private String combine(String o1, String o2)
	{
		return o1 + o2;
	}

	private static String createHostInfo(boolean isRandomMode)
	{
		// In random mode each instance gets its own random host id. Otherwise, instances on one
		// machine share the property value and host name, and so their listeners ignore each
		// other's messages.
		if (isRandomMode) {
			return String.valueOf(RANDOM.nextLong());
		}
		String ua = System.getProperty(STRINGS[1]);
		String hostName = STRINGS[0];
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// ignore
		}
		return ua + "" + hostName;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 57;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i=0, j=chars.length; i < j; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 37;
				break;
			case 1:
				chars[i] ^= 96;
				break;
			case 2:
				chars[i] ^= 5;
				break;
			case 3:
				chars[i] ^= 23;
				break;
			default:
				chars[i] ^= 57;
				break;
			}
		}
		return new String(chars).intern();
	}
}
