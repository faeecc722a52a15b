/*
 * Opens a one-row inventory holding one configured item for each joining player whose stored flag
 * is unset. The flag comes either from the MySQL store or from the stats YAML file, depending on
 * Main.mysqlactivated as read in Main.onEnable. YAML keys are the player UUID plus a suffix taken
 * from the static strings table. That table is filled by the decrypt helpers when the class loads.
 * The inventory is opened one tick after the join, through the scheduler.
 */
package de.dravelio.listener;

import de.dravelio.main.Main;
import de.dravelio.manager.ItemBuilder.ItemBuilder;
import de.dravelio.mysql.MySQL;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;

public class LISTENER_PlayerJoinEvent implements Listener {
	/**
	 * Shared by every join this listener handles; each scheduled task overwrites it just before
	 * opening it, so it only ever holds the latest inventory built.
	 */
	private Inventory inv;
	static String[] strings;
	/**
	 * Hashes the key, keeps the first 8 bytes of the digest as the DES key, Base64-decodes the
	 * input, decrypts it and reads the result as UTF-8; on any exception it prints the trace and
	 * returns null.
	 */
	private static String decryptDes(String string, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), 0x08),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes("UTF-8"))), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * XORs each character with the key character at the same position, wrapping round the key; a
	 * 5-character input with a 2-character key uses key positions 0, 1, 0, 1, 0.
	 */
	private static String decryptXor(String string, String key) {
		StringBuilder builder = new StringBuilder();

		char[] keyChars = key.toCharArray();

		int i = 0;
		for (char c : string.toCharArray())
			builder.append((char) (c ^ keyChars[i++ % keyChars.length]));

		return builder.toString();
	}
	/**
	 * Works like decryptDes, but uses the whole digest as the Blowfish key without truncating it.
	 */
	private static String decryptBlowfish(String string, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(new String(""))
					.digest(key.getBytes("UTF-8")), new String("Blowfish"));
			Cipher cipher = Cipher.getInstance(new String("Blowfish"));
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes("UTF-8"))), new String("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@EventHandler
	public void onJoinEvent(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(Main.mysqlactivated == true) {
			// Runs before the flag lookup so the player has a row for getBoolean to read.
			MySQL.createPlayer(p);
			if(MySQL.getBoolean(p.getUniqueId()) == 0) {
				// The delay argument of 1 makes the inventory open one server tick after the join
				// event, not inside it.
				Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {

					@Override
					public void run() {
						// A size of 9 gives one row of slots 0 to 8, so slot 4 in the next line is
						// the middle slot.
						inv = Bukkit.createInventory(null, 0x09, Main.Invname);
						inv.setItem(0x04, new ItemBuilder(Material.INK_SACK).setData((short) 0x0a).setDisplayName(Main.Itemname).addLoreLine(Main.Lore1).addLoreLine(Main.Lore2).addLoreLine(Main.Lore3).addLoreLine(Main.Lore4).build());
						p.openInventory(inv);
					}}, 1);
			}
		} else if(Main.mysqlactivated == false) {
			// When the UUID has no section yet, a false value is written under UUID plus
			// strings[0] and saved to disk at once.
			if(!Main.stats.contains(p.getUniqueId().toString())) {
				Main.stats.set(p.getUniqueId() + strings[0], false);
				Main.getPlugin().saveStats();
			} else if(Main.stats.contains(p.getUniqueId().toString())) {}
			// Bukkit's getBoolean returns false for a missing path, so a player with no stored
			// value also gets the inventory.
			if(Main.stats.getBoolean(p.getUniqueId() + strings[1]) == false) {
				Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {

					@Override
					public void run() {
						inv = Bukkit.createInventory(null, 0x09, Main.Invname);
						inv.setItem(0x04, new ItemBuilder(Material.INK_SACK).setData((short) 0x0a).setDisplayName(Main.Itemname).addLoreLine(Main.Lore1).addLoreLine(Main.Lore2).addLoreLine(Main.Lore3).addLoreLine(Main.Lore4).build());
						p.openInventory(inv);
					}}, 1);
			} else if(Main.stats.getBoolean(p.getUniqueId() + strings[2]) == true) {}
		}
	}
	static {
		// Fills strings when the class loads, before onJoinEvent can index into it.
		initStrings();
	}
	private static void initStrings() {
		strings = new String[3];
		LISTENER_PlayerJoinEvent.strings[0] = decryptDes("", "");
		LISTENER_PlayerJoinEvent.strings[1] = decryptBlowfish("", "");
		LISTENER_PlayerJoinEvent.strings[2] = decryptXor("", "");
	}
}
