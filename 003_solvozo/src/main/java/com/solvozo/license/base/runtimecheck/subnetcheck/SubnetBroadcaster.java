/*
 * Sends one UDP datagram carrying a subnet id and a machine id to a fixed host on a port the
 * caller picks. SubnetCheck uses it to announce itself and SubnetListener uses it to answer peers.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SubnetBroadcaster implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero selects the normal branches in SubnetCheck and SubnetListener. SubnetCheck.describe()
	 * raises it while StringUtil.verbose is set.
	 */
	public static int counter;

	private static final String[] decodedStrings;

	static {
		char[] enc;
		decodedStrings = new String[2];
		enc = ("".toCharArray());
		int lenEnc = enc.length;
		int i = 0;
		while (i < lenEnc) {
			int n = i;
			// Each char is XOR-ed with a key picked by its position modulo 5, so the key repeats
			// every five chars.
			enc[n] = (char)(enc[n] ^= i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 93 : 21) : 6) : 111) : 39);
			++i;
		}
		SubnetBroadcaster.decodedStrings[0] = new String(enc).intern();
		enc = ("".toCharArray());
		lenEnc = enc.length;
		i = 0;
		while (i < lenEnc) {
			int n = i;
			enc[n] = (char)(enc[n] ^= i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 93 : 21) : 6) : 111) : 39);
			++i;
		}
		SubnetBroadcaster.decodedStrings[1] = new String(enc).intern();
	}

	static void sendPacket(int n, String string, String string2) {
		try {
			InetAddress inetAddress = InetAddress.getByName(decodedStrings[0]);
			// The payload is the two ids joined, encoded with the charset named by the second
			// table entry.
			byte[] arrby = (String.valueOf(string) + "" + string2).getBytes(decodedStrings[1]);
			DatagramPacket packet = new DatagramPacket(new byte[0], 0, inetAddress, n);
			packet.setData(arrby);
			packet.setLength(arrby.length);
			// A new socket is used for each call, and any failure here is swallowed by the catch
			// below.
			new DatagramSocket().send(packet);
		}
		catch (Exception exception) {
			// sending is best effort
		}
	}
}
