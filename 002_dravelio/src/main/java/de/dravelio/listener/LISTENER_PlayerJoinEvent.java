/*
 * Decides on each player join whether to show that player a one-item menu. The decision comes from
 * either the MySQL store or the shared stats YAML, depending on Main.mysqlactivated. In MySQL mode
 * it creates the player record and opens the menu when the stored value equals 0. In file mode it
 * first seeds a false flag under the player UUID plus a decrypted suffix, saves, and opens the
 * menu if the flag reads false. The menu always opens one tick later through the scheduler.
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
	 * Shared by all joins and reassigned by every scheduled task, so it only holds the menu built
	 * for the most recent join.
	 */
	private Inventory inv;
	/**
	 * Key suffixes for the stats file, decrypted once when the class loads; an entry is null if
	 * its decryption throws.
	 */
	private static String[] strings;

	static {
		initStrings();
	}

	private static void initStrings() {
		strings = new String[3];
		strings[0 ^ 0] = decryptDes("",
				"");
		strings[1 ^ 0] = decryptBlowfish("",
				"");
		strings[2 ^ 0] = decryptBlowfish("",
				"");
	}

	@EventHandler
	public void onJoinEvent(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (Main.mysqlactivated) {
			MySQL.createPlayer(p);
			if (MySQL.getBoolean(p.getUniqueId()) == (0 ^ 0)) {
				// The last argument delays the task by one tick, so the inventory is created and
				// opened after the join event has finished.
				Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {

					@Override
					public void run() {
						inv = Bukkit.createInventory(null, 9, Main.Invname);
						// 73 ^ 77 is 4, the middle slot of the nine-slot inventory.
						inv.setItem(73 ^ 77,
								new ItemBuilder(Material.INK_SACK).setData((short) 10)
										.setDisplayName(Main.Itemname).addLoreLine(Main.Lore1).addLoreLine(Main.Lore2)
										.addLoreLine(Main.Lore3).addLoreLine(Main.Lore4).build());
						p.openInventory(inv);
					}
				}, 1);
			}
		} else if (Main.mysqlactivated == false) {

			// A player with no UUID section gets the flag set to false, and the file is saved at
			// once.
			if (Main.stats.contains(p.getUniqueId().toString()) == false) {
				Main.stats.set(p.getUniqueId() + strings[0 ^ 0], false);
				Main.getPlugin().saveStats();
			} else if (Main.stats.contains(p.getUniqueId().toString())) {
			}

			// Bukkit's getBoolean returns false for a missing path, so the menu also opens if the
			// seeded key and this key differ.
			if (Main.stats.getBoolean(p.getUniqueId() + strings[1 ^ 0]) == false) {
				Bukkit.getScheduler().runTaskLater(Main.getPlugin(), new Runnable() {

					@Override
					public void run() {
						// 54 ^ 63 is 9 and 188 ^ 184 is 4, giving the same size and slot as the
						// MySQL branch.
						inv = Bukkit.createInventory(null, 54 ^ 63, Main.Invname);
						inv.setItem(188 ^ 184,
								new ItemBuilder(Material.INK_SACK).setData((short) 10)
										.setDisplayName(Main.Itemname).addLoreLine(Main.Lore1).addLoreLine(Main.Lore2)
										.addLoreLine(Main.Lore3).addLoreLine(Main.Lore4).build());
						p.openInventory(inv);
					}
				}, 1);
			} else if (Main.stats.getBoolean(p.getUniqueId() + strings[2 ^ 0]) == true) {

			}

		}
	}

	/**
	 * Hashes the key and keeps the first 8 bytes as the DES key, Base64-decodes obj, and decrypts
	 * with mode 2 (Cipher.DECRYPT_MODE) before reading the result as UTF-8; any exception is
	 * printed and null is returned.
	 */
	private static String decryptDes(String obj, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2 ^ 0, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(obj.getBytes("UTF-8"))), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the same pipeline as decryptDes, but the whole digest becomes the Blowfish key.
	 */
	private static String decryptBlowfish(String obj, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes("UTF-8")), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(2 ^ 0, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(obj.getBytes("UTF-8"))), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
