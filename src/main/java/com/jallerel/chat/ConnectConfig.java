/*
 * Holds the chat server address and port that ConnectManager reads when it opens the socket
 * connection.
 */
package com.jallerel.chat;

public class ConnectConfig {
	private String server_address;
	private int port;
	public String getServer_address() {
		return server_address;
	}
	public void setServer_address(String server_address) {
		this.server_address = server_address;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
}
