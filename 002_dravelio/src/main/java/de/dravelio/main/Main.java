/*
 * Acts as the plugin entry point and holds, in static fields, the message and menu texts, the
 * stats YAML and the MySQL switch that the listeners read. onEnable sets the plugin instance and
 * loads the texts from config. It then loads cfg and registers the listeners. Finally it reads the
 * MySQL switch and either connects and creates the table or loads the stats file. Config keys,
 * file names and console messages come from the strings array, which the static initializer fills
 * through three decoders.
 */
package de.dravelio.main;

import de.dravelio.listener.LISTENER_PlayerCloseInventoryEvent;
import de.dravelio.listener.LISTENER_PlayerInventoryClickEvent;
import de.dravelio.listener.LISTENER_PlayerJoinEvent;
import de.dravelio.mysql.MySQL;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static String Prefix;
	public static String Accept;
	public static String KickMessage;

	public static String Invname;
	public static String Itemname;
	public static String Lore1;
	public static String Lore2;
	public static String Lore3;
	public static String Lore4;

	public static File file;
	public static FileConfiguration cfg;
	public static FileConfiguration stats;
	/**
	 * Set only by loadFilebase, and saveStats writes to it, so loadFilebase must run before any
	 * save.
	 */
	File statsFile;

	public static boolean mysqlactivated;
	/**
	 * Assigned first in onEnable; getPlugin returns null before that.
	 */
	private static Main plugin;
	private static String[] strings;

	static {
		initStrings();
		// Must follow initStrings, because the parent and child names are strings[0] and
		// strings[1].
		file = new File(strings[0 ^ 0], strings[1 ^ 0]);
	}

	// XORs each character with the key, repeating the key as needed
	private static String xorDecode(final String obj, final String key) {
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		// With a 3-character key and 5 input characters, key characters 0, 1, 2, 0, 1 are used,
		// wrapping through the modulo.
		for (char c : obj.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return sb.toString();
	}

	/**
	 * Failures are printed rather than thrown, so callers such as the join listener carry on.
	 */
	public void saveStats() {
		try {
			stats.save(statsFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable() {
		MySQL.disconnect();
	}

	public void registerListener() {
		Bukkit.getPluginManager().registerEvents(new LISTENER_PlayerJoinEvent(), this);
		Bukkit.getPluginManager().registerEvents(new LISTENER_PlayerInventoryClickEvent(), this);
		Bukkit.getPluginManager().registerEvents(new LISTENER_PlayerCloseInventoryEvent(), this);
		Bukkit.getConsoleSender().sendMessage(Prefix + strings[5]);
	}

	private void loadConfigData() {
		Prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[7]));
		Accept = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[8]));
		Invname = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[9]));
		Itemname = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString(strings[10]));
		// (char) (169 ^ 143) is '&', the same color code character used for the other texts.
		KickMessage = ChatColor.translateAlternateColorCodes((char) (169 ^ 143),
				getConfig().getString(strings[11]));
		Lore1 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[12]));
		Lore2 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[13]));
		Lore3 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[14]));
		Lore4 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[15]));

	}

	private static void initStrings() {
		strings = new String[16];
		strings[0 ^ 0] = decrypt("", "");
		strings[1 ^ 0] = decrypt("", "");
		strings[2 ^ 0] = xorDecode("", "");
		strings[3 ^ 0] = decrypt("", "");
		strings[4 ^ 0] = xorDecode("",
				"");
		strings[5 ^ 0] = decrypt("", "");
		strings[6 ^ 0] = decrypt("", "");
		strings[7 ^ 0] = xorDecode("", "");
		strings[8 ^ 0] = decrypt("", "");
		strings[9 ^ 0] = decrypt("", "");
		strings[10 ^ 0] = xorDecode("", "");
		strings[11 ^ 0] = xorDecode("", "");
		strings[12 ^ 0] = decryptDes("", "");
		strings[13 ^ 0] = decryptDes("", "");
		strings[14 ^ 0] = decrypt("", "");
		strings[15 ^ 0] = decrypt("", "");
	}

	/**
	 * Hashes the key into the key bytes, Base64-decodes obj and decrypts in mode 2
	 * (Cipher.DECRYPT_MODE); on any exception it prints the trace and returns null.
	 */
	private static String decrypt(String obj, String key) {

		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes("")),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(2 ^ 0, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(obj.getBytes(""))), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like decrypt, but cuts the digest to 8 bytes, the key length DES takes.
	 */
	private static String decryptDes(String obj, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("")), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2 ^ 0, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(obj.getBytes(""))), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void loadFilebase() {
		// The stats file lives in the plugin data folder under the name in strings[6].
		statsFile = new File(getDataFolder(), strings[6]);
		stats = YamlConfiguration.loadConfiguration(statsFile);
		// Saving right after loading writes the file to disk even when it did not exist yet.
		saveStats();
	}

	public static Main getPlugin() {
		return plugin;
	}

	@Override
	public void onEnable() {
		plugin = this;
		loadConfigData();
		// Prefix is already set because loadConfigData ran just before.
		Bukkit.getConsoleSender().sendMessage(Prefix + strings[2 ^ 0]);
		loadConfig();
		registerListener();
		mysqlactivated = getConfig().getBoolean(strings[3 ^ 0]);
		if (Main.mysqlactivated) {
			MySQL.connect();
			MySQL.createTable();
		} else if (!Main.mysqlactivated) {
			loadFilebase();
			// 29 ^ 25 is 4, so this prints strings[4].
			Bukkit.getConsoleSender().sendMessage(Prefix + strings[29 ^ 25]);
		}

	}

	private void loadConfig() {
		cfg = YamlConfiguration.loadConfiguration(file);
		// copyDefaults with saveDefaultConfig writes the bundled config.yml only if none exists
		// yet; cfg is loaded separately from the static file.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}

}
