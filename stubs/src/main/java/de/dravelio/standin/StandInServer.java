// A stand-in for the server that loads the plugin: no registry serves one, so this does the server's part
// on the stand-in API, and no more. Usage: StandInServer <plugin jar>, then commands on standard input:
// join NAME, click NAME SLOT, close NAME, stop.
package de.dravelio.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private static final Map<String, Player> players = new HashMap<String, Player>();

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: StandInServer <plugin jar>");
			System.exit(2);
		}
		JavaPlugin plugin = null;
		try {
			plugin = load(new File(args[0]));
			plugin.onEnable();
		} catch (Throwable e) {
			System.err.println("Could not load or enable the plugin " + args[0] + ":");
			e.printStackTrace();
			System.exit(1);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("stop"))
				break;
			run(words);
			// Runs every scheduled task right after each command, however long its delay, whereas
			// a server runs them as its ticks pass.
			Bukkit.getScheduler().runPending();
			players.values().removeIf(player -> !player.isOnline());
		}
		plugin.onDisable();
		System.exit(0);
	}

	// Reads plugin.yml from the jar and loads its main class over the jar, as a server does.
	private static JavaPlugin load(File jar) throws Exception {
		Map<?, ?> description;
		try (JarFile jarFile = new JarFile(jar); InputStream yml = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
			description = new Yaml().load(yml);
		}
		String name = String.valueOf(description.get("name"));
		System.out.println("Loading " + name + " (" + description.get("main") + ") from " + jar);
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader());
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", name));
		return plugin;
	}

	private static void run(String[] words) {
		if (words[0].equals("join") && words.length == 2) {
			UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8));
			Player player = new Player(words[1], uuid);
			players.put(words[1], player);
			System.out.println(words[1] + " joined (" + uuid + ")");
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
			return;
		}
		Player player = words.length > 1 ? players.get(words[1]) : null;
		if (player == null) {
			System.out.println("Unknown command or player: " + String.join(" ", words));
		} else if (words[0].equals("click") && words.length == 3) {
			Inventory inventory = player.getOpenInventory();
			int slot = Integer.parseInt(words[2]);
			if (inventory == null || slot < 0 || slot >= inventory.getSize()) {
				System.out.println(words[1] + " has no such slot open");
				return;
			}
			InventoryClickEvent click = new InventoryClickEvent(player, inventory, slot);
			Bukkit.getPluginManager().callEvent(click);
			// An uncancelled click simply empties the slot, whereas a server moves the item onto
			// the player's cursor.
			if (!click.isCancelled() && inventory.getItem(slot) != null) {
				inventory.setItem(slot, null);
				System.out.println("[" + words[1] + "] takes the item in slot " + slot);
			}
		} else if (words[0].equals("close") && words.length == 2) {
			player.closeInventory();
		} else {
			System.out.println("Unknown command: " + String.join(" ", words));
		}
	}
}
