/*
 * Raised by PacketAssembler. Constructing it resets that assembler, so the following bytes start a
 * new header.
 */
package com.motorola.notification.framework.service.bt;

final class PacketException extends Exception {

	final PacketAssembler channel;
	String reason;
	public PacketException(PacketAssembler channel, String message) {
		super(message);
		this.channel = channel;
		this.reason = message;
		channel.reset();
	}
}
