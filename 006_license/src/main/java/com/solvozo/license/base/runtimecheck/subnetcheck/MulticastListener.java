/*
 * Runs as a daemon thread that receives multicast datagrams on a fixed port and splits each one
 * into an identity and a host id. It answers a peer that shares its identity but runs on another
 * host: it sends its own identity and host id back, keeps the peer's host id as the payload, and
 * refreshes the HeartbeatState it shares with its creator.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import com.solvozo.license.shared.StringUtils;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;

public class MulticastListener extends Thread implements Serializable
{

	private static final long serialVersionUID = 1;
	
	private static final String CHARSET_NAME = decodeString("".toCharArray());
	
	/**
	 * A datagram longer than this many bytes is cut short by receive, which can shorten the parsed
	 * host id.
	 */
	private static final int bufferSize = 1000;
	
	private final int port;
	private final String identity;
	private final String hostId;
	private final HeartbeatState state;
	
	/**
	 * Transient, so it is left out of serialization; run reopens it whenever it is null.
	 */
	private transient DatagramSocket socket;

	private String payload;

	public MulticastListener(int port, String identity, String hostId, HeartbeatState state)
	{
		this.port = port;
		this.identity = identity;
		this.hostId = hostId;
		this.state = state;

		setDaemon(true);
		
		if (UdpSender.sendCount != 0) 
			StringUtils.verbose = !StringUtils.verbose;
	}

	public String getIdentity()
	{
		return identity;
	}

	public String getHostId()
	{
		return hostId;
	}

	public int getPort()
	{
		return port;
	}

	public HeartbeatState getHeartbeatState()
	{
		return state;
	}

	public String getPayload()
	{
		return payload;
	}

	/**
	 * With sendCount at zero, a message counts only if its identity equals this listener's and its
	 * host id differs, so this instance's own heartbeats are ignored.
	 */
	private void handleMessage(String message)
	{
		int sendCount = UdpSender.sendCount;
		int i = message.indexOf("");
		if (i != -1)
		{
			String id = message.substring(0, i);
			String hostId = message.substring(i + 1);

			boolean responseRequired = getIdentity().equals(id);
			int p = responseRequired ? 1 : 0;
			if (sendCount == 0 && !responseRequired) return;
			
			if (sendCount == 0) responseRequired = getHostId().equals(hostId);
			if (sendCount == 0 && responseRequired) return;
			
			if (sendCount == 0) p = getPort();
			
			// reply with this instance's identity and host id
			UdpSender.sendDatagram(p, getIdentity(), getHostId());
			
			this.payload = hostId;
			getHeartbeatState().refresh();
		}
	}

	private void closeSocket()
	{
		DatagramSocket sc = socket;
		if (UdpSender.sendCount == 0 && sc == null) return;
		if (UdpSender.sendCount == 0) sc = socket;
		sc.close();
		socket = null;
	}

	@Override
	public void run()
	{
		int sendCount = UdpSender.sendCount;
		boolean isValid = sendCount == 0 ? true : false;
		// Receiving goes on only while the heartbeat state is invalid. The state is checked at the
		// start, after each handled message and after each IOException, and with sendCount at zero
		// the first valid result ends the thread.
		while (true)
		{
			try 
			{
				if (isValid) 
				{
					if (!getHeartbeatState().isValid()) 
					{
						isValid = false;
						continue;
					}
					if (sendCount == 0) return;
				}
				else if (sendCount != 0 || socket == null)
				{
					this.socket = new MulticastSocket(port);
				}

				DatagramPacket packet = new DatagramPacket(new byte[bufferSize], bufferSize);
				socket.receive(packet);
				String message = new String(packet.getData(), 0, packet.getLength(), CHARSET_NAME);
				handleMessage(message);
				Thread.yield();
				isValid = true;
			}
			catch (IOException e) 
			{
				closeSocket();
				isValid = true;
			}
		}
	}

	private static String decodeString(char[] chars) {
		for (int i=0, j=chars.length; i < j; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 70;
				break;
			case 1:
				chars[i] ^= 11;
				break;
			case 2:
				chars[i] ^= 61;
				break;
			case 3:
				chars[i] ^= 120;
				break;
			default:
				chars[i] ^= 5;
				break;
			}
		}
		return new String(chars).intern();
	}
}
