/*
 * Detects another running instance on the network that announces the same combined id over UDP.
 * create() builds a check that starts a daemon SubnetListener on a port chosen from the random-id
 * flag, then announces its own ids through SubnetBroadcaster. The listener sets the shared
 * SubnetStatus once a matching peer is heard, and isConnected() reads that flag. describe()
 * reports the combined id together with the machine id last heard from a peer.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

import com.solvozo.license.shared.StringUtil;

public class SubnetCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	private final static Random random;

	private static final int primaryPort;
	private static final int fallbackPort;

	private final String subnetId;
	private final String machineId;
	private final boolean randomId;
	private final SubnetStatus status;
	private final SubnetListener listener;

	private static final String[] decodedStrings = {
			decodeString(toKeyChars("")),
			decodeString(toKeyChars("")),
			decodeString(toKeyChars(""))
	};

	static {
		random = new Random();
		primaryPort = Integer.parseInt(decodeString(toKeyChars("")));
		fallbackPort = Integer.parseInt(decodeString(toKeyChars("")));
	}

	private SubnetCheck(String subnetId, String machineId, boolean randomId) {
		// The field holds the given subnet and machine ids joined. The machineId field is then
		// generated afresh, so the machine id passed in only reaches the combined id.
		this.subnetId = this.joinIds(subnetId, machineId);
		this.machineId = SubnetCheck.createMachineId(randomId);
		this.randomId = randomId;
		this.status = new SubnetStatus();
		this.listener = new SubnetListener(this.getPort(), this.subnetId, this.machineId, this.status);
		// The listener thread is started before sendIdentity so that it can receive peers' answers
		// to the announcement.
		this.listener.start();
		this.sendIdentity();
	}

	public static SubnetCheck create(String subnetId, String machineId, boolean randomId) {
		SubnetCheck subnetCheck = new SubnetCheck(subnetId, machineId, randomId);
		// The constructor has already announced once, so a check made through create() sends its
		// identity twice.
		subnetCheck.sendIdentity();
		return subnetCheck;
	}

	public void sendIdentity() {
		SubnetBroadcaster.sendPacket(this.getPort(), this.subnetId, this.machineId);
	}

	public boolean isConnected() {
		return this.status.isDetected();
	}

	public String describe() {
		if (StringUtil.verbose) {
			SubnetBroadcaster.counter = 1 + SubnetBroadcaster.counter;
		}
		// lastMessage stays null until a peer is heard, so until then the text ends in "null".
		String string = decodedStrings[2] + this.listener.getLastMessage() + "";
		return this.subnetId + string;
	}

	private int getPort() {
		// Example: with counter 0, randomId true gives primaryPort and false gives fallbackPort.
		// Once counter is non-zero, the raw 1 or 0 is returned instead.
		int port = this.isRandomId() ? 1 : 0;
		if (SubnetBroadcaster.counter == 0) {
			port = port != 0 ? primaryPort : fallbackPort;
		}
		return port;
	}

	private boolean isRandomId() {
		return this.randomId;
	}

	private String joinIds(String subnetId, String machineId) {
		return String.valueOf(subnetId) + machineId;
	}

	private static String createMachineId(boolean randomId) {
		if (randomId) {
			// A fresh random long, so this id differs on every start.
			return String.valueOf(random.nextLong());
		}
		// Otherwise the id is a system property joined with the local host name. The default from
		// decodedStrings[1] is kept when the host lookup fails.
		String string = System.getProperty(decodedStrings[0]);
		String string2 = decodedStrings[1];
		try {
			string2 = InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException v0) {
			// keeps the default host name
		}
		return String.valueOf(string) + "" + string2;
	}

	private static char[] toKeyChars(String sin) {
		char[] carr = sin.toCharArray();
		// Only a single-char input gets an extra XOR with 114 on its first char.
		if (carr.length < 2) carr[0] = (char)(carr[0] ^ 114);
		return carr;
	}

	// XOR-decodes an obfuscated string with a five-character key
	private static String decodeString(char[] carr) {
		char[] enc = carr;
		int lenEnc = enc.length;
		int i = 0;
		do {
			carr = enc;
			int lenEnc2 = lenEnc;
			// Returns once every char has been XOR-ed in place with the key for its position
			// modulo 5. The passed array itself is changed.
			if (lenEnc2 <= i) return new String(carr).intern();
			carr = enc;
			int n = i;
			carr[n] = (char)(carr[n] ^= i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 114 : 39) : 37) : 42) : 71);
			++i;
			lenEnc = lenEnc2;
		}
		while (true);
	}
}
