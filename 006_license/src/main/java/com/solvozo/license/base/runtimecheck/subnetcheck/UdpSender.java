/*
 * Sends one UDP datagram holding an identity and a host id, joined by a separator and encoded in a
 * named charset, to an address resolved by name. Any exception from lookup, encoding or send is
 * swallowed, so a failed heartbeat goes unnoticed.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSender implements Serializable {
    
	private static final long serialVersionUID = 1;

	private static final String[] STRINGS = new String[] {decodeString("".toCharArray()),
			decodeString("".toCharArray())};
	
	/**
	 * Never changed in this class; SubnetCheck.getDescription increments it, and the other classes
	 * branch on whether it is zero.
	 */
	public static int sendCount = 0;
			
	static void sendDatagram(int port, String identity, String hostId)
	{
		try
		{
			InetAddress addr = InetAddress.getByName(STRINGS[1]);
			byte[] data = (identity + "" + hostId).getBytes(STRINGS[0]);

			DatagramPacket packet = new DatagramPacket(new byte[0], 0, addr, port);
			packet.setData(data);
			packet.setLength(data.length);

			DatagramSocket datagramSocket = new DatagramSocket();
			datagramSocket.send(packet);
		}
		catch (Exception e)
		{
			// ignored
		}
	}

	private static String decodeString(char[] chars) {
		for (int i=0, j=chars.length; i < j; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 69;
				break;
			case 1:
				chars[i] ^= 12;
				break;
			case 2:
				chars[i] ^= 14;
				break;
			case 3:
				chars[i] ^= 73;
				break;
			default:
				chars[i] ^= 14;
				break;
			}
		}
		return new String(chars).intern();
	}
}
