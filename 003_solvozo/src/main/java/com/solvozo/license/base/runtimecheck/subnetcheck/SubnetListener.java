/*
 * Runs as a daemon thread that receives UDP datagrams on one port and splits each into a subnet id
 * and a machine id. When another machine reports the same subnet id, it answers with its own ids,
 * records the sender's machine id and marks the shared SubnetStatus as detected. The receive loop
 * reopens the socket after I/O errors. With the counter at zero, the loop ends once detection is
 * set.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;

import com.solvozo.license.shared.StringUtil;

public class SubnetListener extends Thread implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * receive truncates any datagram longer than 1000 bytes.
	 */
	private static final int bufferSize = 1000;
	private static final String charsetName;

	private final int port;
	private final String subnetId;
	private final String machineId;
	private final SubnetStatus status;

	private String lastMessage;
	private transient DatagramSocket socket;

	static {
		char[] enc;
		enc = ("".toCharArray());
		int lenEnc = enc.length;
		int i = 0;
		while (i < lenEnc) {
			int n = i;
			enc[n] = (char)(enc[n] ^= i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 6 : 17) : 77) : 25) : 67);
			++i;
		}
		charsetName = new String(enc).intern();
	}

	public SubnetListener(int port, String subnetId, String machineId, SubnetStatus status) {
		int n = SubnetBroadcaster.counter;
		this.port = port;
		this.subnetId = subnetId;
		this.machineId = machineId;
		this.status = status;
		this.setDaemon(true);
		if (n == 0) return;
		// A non-zero shared counter toggles StringUtil.verbose. That flag in turn decides whether
		// SubnetCheck.describe() raises the counter.
		StringUtil.verbose = !StringUtil.verbose;
	}

	public String getSubnetId() {
		return this.subnetId;
	}

	public String getMachineId() {
		return this.machineId;
	}

	public int getPort() {
		return this.port;
	}

	public SubnetStatus getStatus() {
		return this.status;
	}

	public String getLastMessage() {
		return this.lastMessage;
	}

	private void handleMessage(String message) {
		int counter = SubnetBroadcaster.counter;
		int index = message.indexOf("");
		if (index == -1) return;
		// The text before the separator is the sender's subnet id, and the text after it is its
		// machine id.
		String aSubnetId = message.substring(0, index);
		String aMachineId = message.substring(1 + index);
		int matches = this.getSubnetId().equals(aSubnetId) ? 1 : 0;
		if (counter == 0) {
			if (matches == 0) return;
			matches = this.getMachineId().equals(aMachineId) ? 1 : 0;
		}
		if (counter == 0) {
			// own message, nothing to report
			if (matches != 0) return;
			// The reply goes to this listener's own port and carries this side's ids.
			matches = this.getPort();
		}
		SubnetBroadcaster.sendPacket(matches, this.getSubnetId(), this.getMachineId());
		// Keeps the peer's machine id for SubnetCheck.describe().
		this.lastMessage = aMachineId;
		this.getStatus().markDetected();
	}

	private void closeSocket() {
		DatagramSocket s = this.socket;
		// With the counter at zero, a null socket means there is nothing to close. The field is
		// cleared afterwards so run() opens a new one.
		if (SubnetBroadcaster.counter == 0) {
			if (s == null) return;
			s = this.socket;
		}
		s.close();
		this.socket = null;
	}

	@Override
	public void run() {
		int n = SubnetBroadcaster.counter;
		// When true, the detection flag is checked before the next receive. It is set again after
		// each message or error.
		boolean checkStatus = n == 0;
		while (true) {
			if (checkStatus) {
				if (!this.getStatus().isDetected()) {
					checkStatus = false;
					continue;
				}
				// With the counter at zero, the thread ends as soon as a peer has been detected.
				if (n == 0) return;
			} else {
				try {
					if (n != 0 || this.socket == null) {
						// The socket is kept across passes and recreated only after closeSocket()
						// has cleared it.
						this.socket = new MulticastSocket(this.port);
					}
				}
				catch (IOException e) {
					// A failed bind clears the socket, and the loop tries again on the next pass.
					this.closeSocket();
					checkStatus = true;
					continue;
				}
			}
			try {
				DatagramPacket dp = new DatagramPacket(new byte[bufferSize], bufferSize);
				this.socket.receive(dp);
				// Only the received bytes are decoded, using the charset name built in the static
				// block.
				String aMessage = new String(dp.getData(), 0, dp.getLength(), charsetName);
				this.handleMessage(aMessage);
				Thread.yield();
				checkStatus = true;
			}
			catch (IOException e) {
				this.closeSocket();
				checkStatus = true;
			}
		}
	}
}
