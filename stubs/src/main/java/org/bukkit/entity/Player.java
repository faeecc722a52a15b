// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

public class Player extends HumanEntity {
	private boolean online = true;

	public Player(String name, UUID uuid) {
		super(name, uuid);
	}
	public boolean isOnline() {
		return online;
	}
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] message: " + message);
	}
	/**
	 * Fires no kick or quit event, unlike Bukkit.
	 */
	public void kickPlayer(String message) {
		online = false;
		System.out.println("[" + getName() + "] kicked: " + message);
	}
}
