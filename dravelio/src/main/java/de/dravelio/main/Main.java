/*
 * Plugin entry point: onEnable stores the instance, copies colour-translated config texts into
 * public static fields, registers three listeners and then picks MySQL or a YAML stats file from a
 * config boolean. Config keys, file names and console texts are indices into the static strings
 * table, which the static block fills before any instance exists. Other classes read these statics
 * and getPlugin(), so they hold values only once onEnable has run.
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
	/**
	 * Set only by loadFilebase; saveStats writes to it, so loadFilebase must run first.
	 */
	File statsFile;
	/**
	 * Sixteen entries: 0 and 1 build file, 2, 4 and 5 are console texts, 3 is the MySQL switch
	 * key, 6 the stats file name, and 7 to 15 the message config keys.
	 */
	private static String[] strings;
	public static String Invname, Lore3, Prefix, Accept, Lore4, Itemname, KickMessage, Lore1, Lore2;
	private static Main plugin;
	public static boolean mysqlactivated;
	public static FileConfiguration cfg;
	/**
	 * Loaded only when MySQL is off; in MySQL mode it stays null.
	 */
	public static FileConfiguration stats;
	public static File file;
	/**
	 * Same steps as decryptDes, but the full digest is the key, and the algorithm and charset
	 * names come from its own literals.
	 */
	private static String decryptCipher(String string, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes("")),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(""))), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Cycles through the key for each character; the i-th character is XORed with key character i
	 * modulo the key length.
	 */
	private static String decryptXor(String string, String key) {
		StringBuilder builder = new StringBuilder();

		char[] keyChars = key.toCharArray();

		int i = 0;
		for (char c : string.toCharArray())
			builder.append((char) (c ^ keyChars[i++ % keyChars.length]));

		return builder.toString();
	}
	private static String decryptDes(String string, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("")), 0x08),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(""))), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onEnable() {
		// Set first so getPlugin() returns this instance to anything called during the rest of
		// enable.
		plugin = this;
		// Must run before the next line, which prints Prefix.
		loadConfigData();
		Bukkit.getConsoleSender().sendMessage(Prefix + strings[2]);
		loadConfig();
		registerListener();
		// Listeners are already registered, but they read this flag at event time, not at
		// registration.
		mysqlactivated = getConfig().getBoolean(strings[3]);
		if(mysqlactivated == true) {
			// Connects before creating the table, because createTable needs the open connection.
			MySQL.connect();
			MySQL.createTable();
		} else if(mysqlactivated == false) {
			// Builds stats and writes it straight back, so the YAML file exists on disk after the
			// first start.
			loadFilebase();
			Bukkit.getConsoleSender().sendMessage(Prefix + strings[4]);
		}
	}
	private void loadConfig() {
		// cfg is parsed from the static file path, separately from the plugin's getConfig() data.
		cfg = YamlConfiguration.loadConfiguration(file);
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	private void loadConfigData() {
		// Each text has '&' colour codes translated to Minecraft's section-sign codes, so "&aHi"
		// becomes green "Hi".
		Prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[7]));
		Accept = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[8]));
		Invname = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[9]));
		Itemname = ChatColor.translateAlternateColorCodes('&', getConfig() .getString(strings[10]));
		KickMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[11]));
		Lore1 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[12]));
		Lore2 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[13]));
		Lore3 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[14]));
		Lore4 = ChatColor.translateAlternateColorCodes('&', getConfig().getString(strings[15]));
	}
	@Override
	public void onDisable() {
		// Disconnects in both storage modes, including when MySQL was never connected.
		MySQL.disconnect();
	}
	private static void initStrings() {
		String[] arrstring = new String[16];
		arrstring[0] = decryptDes("", "");
		arrstring[1] = decryptDes("", "");
		arrstring[2] = decryptDes("", "");
		arrstring[3] = decryptDes("", "");
		arrstring[4] = decryptXor("", "");
		arrstring[5] = decryptXor("", "");
		arrstring[6] = decryptXor("", "");
		arrstring[7] = decryptDes("", "");
		arrstring[8] = decryptDes("", "");
		arrstring[9] = decryptDes("", "");
		arrstring[10] = decryptDes("", "");
		arrstring[11] = decryptCipher("", "");
		arrstring[12] = decryptCipher("", "");
		arrstring[13] = decryptDes("", "");
		arrstring[14] = decryptDes("", "");
		arrstring[15] = decryptXor("", "");
		// The table is published only after all 16 slots are filled.
		Main.strings = arrstring;
	}
	static {
		Main.initStrings();
		// initStrings runs first because the parent and child names of file come from strings[0]
		// and strings[1].
		file = new File(strings[0], strings[1]);
	}
	public void registerListener() {
		Bukkit.getPluginManager().registerEvents(new LISTENER_PlayerJoinEvent(), this);
		Bukkit.getPluginManager().registerEvents(new LISTENER_PlayerInventoryClickEvent(), this);
		Bukkit.getPluginManager().registerEvents(new LISTENER_PlayerCloseInventoryEvent(), this);
		// Called from onEnable after loadConfigData, so Prefix is already set.
		Bukkit.getConsoleSender().sendMessage(Prefix + strings[5]);
	}
	public static Main getPlugin() {
		return plugin;
	}
	public void loadFilebase() {
		// The stats file sits in the plugin's data folder under the name at strings[6].
		statsFile = new File(getDataFolder(), strings[6]);
		stats = YamlConfiguration.loadConfiguration(statsFile);
		saveStats();
	}
	public void saveStats() {
		try {
			// A failed save prints its stack trace and is not rethrown, so callers never see the
			// failure.
			stats.save(statsFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
