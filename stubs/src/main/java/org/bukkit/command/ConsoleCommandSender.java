// Stands in for the server's API (Bukkit): only the members that the plugin calls.
package org.bukkit.command;

/**
 * A class that prints to standard output; in Bukkit this is an interface.
 */
public class ConsoleCommandSender {
	public void sendMessage(String message) {
		System.out.println("[console] " + message);
	}
}
