/*
 * Keeps one shared static JDBC connection for per-player rows keyed by UUID. A static initializer
 * builds a string table and reads host, username, database, password and port from Main.cfg.
 * connect opens the connection and createTable runs a fixed statement. getResult and update run
 * SQL text made by joining table entries with caller values. connect must succeed before any
 * query: while the connection is null, getResult returns null and update does nothing. SQL errors
 * are printed and swallowed, so reads fall back to 0 or false instead of throwing.
 */
package de.dravelio.mysql;

import de.dravelio.main.Main;

import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MySQL {

	public static String host;
	public static String port;
	public static String database;
	public static String username;
	public static String password;
	private static Connection con;

	/**
	 * Opens a connection only when none is held; the URL is table entries 5 to 8 placed between
	 * host, port and database. On failure con stays null, so later calls skip their work, and the
	 * console gets the failure message.
	 */
	public static void connect() {
		if (!isConnected())
			try {
				con = DriverManager
						.getConnection(
								strings[5] + host
										+ strings[6] + port
										+ strings[7] + database
										+ strings[8], username,
								password);
				Bukkit.getConsoleSender()
						.sendMessage(
								Main.Prefix + strings[9]);
			} catch (final SQLException e) {
				Bukkit.getConsoleSender()
						.sendMessage(
								Main.Prefix + strings[10]);
			}
	}

	/**
	 * Despite its name it returns an int, read through getInt with a fixed where column, select
	 * column and table; it is 0 when there is no connection or no row.
	 */
	public static int getBoolean(final UUID uuid) {
		return getInt(
				uuid,
				strings[19],
				strings[20],
				strings[21]);
	}

	/**
	 * The query compares the where column with the UUID's text form; if several rows match, the
	 * loop keeps the last row's value.
	 */
	public static Integer getInt(final UUID uuid, final String where,
			final String select, final String database) {
		final ResultSet rs = getResult(strings[25] + select
				+ strings[26] + database + strings[27] + where
				+ strings[28] + uuid + strings[29]);
		// This evaluates to 0, the value returned when no result set comes back or no row matches.
		int amount = "".length();
		if (rs == null)
			return amount;
		try {
			while (rs.next())
				amount = rs.getInt(select);
			// Closing the result set also releases its Statement, because getResult set
			// closeOnCompletion.
			rs.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		return amount;
	}

	/**
	 * A player counts as present only when a matching row has a non-null value in column
	 * strings[15]; a row holding SQL NULL there counts as absent.
	 */
	public static boolean playerExists(final String uuid) {
		final ResultSet rs = getResult(strings[13] + uuid
				+ strings[14]);
		if (rs == null)
			return false;
		String name = null;
		try {
			while (rs.next())
				name = rs.getString(strings[15]);
			rs.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
		return name != null;
	}

	/**
	 * The caller owns the returned ResultSet and must close it. Returns null when not connected or
	 * when the query throws.
	 */
	public static ResultSet getResult(final String qry) {
		if (!isConnected())
			return null;
		try {
			final Statement st = con.createStatement();
			st.closeOnCompletion();
			return st.executeQuery(qry);
		} catch (final SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the value for this UUID through update, so nothing happens while disconnected.
	 */
	public static void setBoolean(final UUID uuid, final int value) {
		update(strings[22] + value + strings[23]
				+ uuid + strings[24]);
	}

	/**
	 * Checking for an existing row first keeps repeated calls from inserting a second row. The row
	 * stores the current name and UUID string.
	 */
	public static void createPlayer(final Player p) {
		if (!playerExists(p.getUniqueId().toString()))
			update(strings[16] + p.getName() + strings[17]
					+ p.getUniqueId().toString() + strings[18]);
	}

	public static void update(final String qry) {
		if (!isConnected())
			return;
		try {
			final Statement st = con.createStatement();
			st.executeUpdate(qry);
			st.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	public static void disconnect() {
		if (isConnected())
			try {
				con.close();
				Bukkit.getConsoleSender()
						.sendMessage(
								Main.Prefix + strings[11]);
			} catch (final SQLException ex) {
				ex.printStackTrace();
			}
	}

	/**
	 * True once a connection object has been assigned; it does not test whether that connection is
	 * still open.
	 */
	public static boolean isConnected() {
		return con != null;
	}

	/**
	 * Runs table entry 12 as an update, which only takes effect after connect has set con.
	 */
	public static void createTable() {
		if (isConnected())
			try {
				final Statement st = con.createStatement();
				st.executeUpdate(strings[12]);
				st.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Filled by initStrings. Entries 0 to 4 are config keys; the others are joined into the URL,
	 * queries and console messages.
	 */
	private static String[] strings;

	static {
		// Must come first, because the config reads below look up their keys in the table;
		// Main.cfg must be loaded before this class is first used.
		initStrings();
		MySQL.host = Main.cfg.getString(strings[0]);
		MySQL.username = Main.cfg.getString(strings[1]);
		MySQL.database = Main.cfg.getString(strings[2]);
		MySQL.password = Main.cfg.getString(strings[3]);
		MySQL.port = Main.cfg.getString(strings[4]);
	}

	// Decodes the table of config keys, SQL fragments and messages.
	private static void initStrings() {
		MySQL.strings = new String[30];
		MySQL.strings[0] = desDecrypt("", "");
		MySQL.strings[1] = desDecrypt("", "");
		MySQL.strings[2] = desDecrypt("", "");
		MySQL.strings[3] = desDecryptTruncated("", "");
		MySQL.strings[4] = desDecrypt("", "");
		MySQL.strings[5] = desDecryptTruncated("", "");
		MySQL.strings[6] = xorDecrypt("", "");
		MySQL.strings[7] = xorDecrypt("", "");
		MySQL.strings[8] = xorDecrypt("", "");
		MySQL.strings[9] = desDecryptTruncated("", "");
		MySQL.strings[10] = desDecrypt("", "");
		MySQL.strings[11] = xorDecrypt("", "");
		MySQL.strings[12] = xorDecrypt("", "");
		MySQL.strings[13] = xorDecrypt("", "");
		MySQL.strings[14] = desDecryptTruncated("", "");
		MySQL.strings[15] = desDecryptTruncated("", "");
		MySQL.strings[16] = xorDecrypt("", "");
		MySQL.strings[17] = xorDecrypt("", "");
		MySQL.strings[18] = desDecrypt("", "");
		MySQL.strings[19] = xorDecrypt("", "");
		MySQL.strings[20] = desDecryptTruncated("", "");
		MySQL.strings[21] = xorDecrypt("", "");
		MySQL.strings[22] = desDecrypt("", "");
		MySQL.strings[23] = xorDecrypt("", "");
		MySQL.strings[24] = desDecryptTruncated("", "");
		MySQL.strings[25] = xorDecrypt("", "");
		MySQL.strings[26] = xorDecrypt("", "");
		MySQL.strings[27] = desDecryptTruncated("", "");
		MySQL.strings[28] = xorDecrypt("", "");
		MySQL.strings[29] = desDecryptTruncated("", "");
	}

	/**
	 * Each output char is the input char XORed with the key char at index modulo key length. With
	 * a 3-char key, the fourth char uses key index 3 % 3 = 0.
	 */
	private static String xorDecrypt(final String message, final String key) {
		final StringBuilder decrypted = new StringBuilder();
		int c = 0;
		final char[] keys = key.toCharArray();
		final char[] chars = message.toCharArray();
		final int length = chars.length;
		for (int index = 0; index < length; index++) {
			final char ch = chars[index];
			final char dch = (char) (ch ^ keys[c % keys.length]);
			decrypted.append(dch);
			c++;
		}
		return decrypted.toString();
	}

	private static String desDecrypt(final String message, final String key) {
		// The key bytes are a digest of the key text, and the message is Base64-decoded before
		// decryption. Any exception prints its trace and returns null, which leaves that table
		// entry null.
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest
					.getInstance("").digest(key.getBytes("")), "");
			final Cipher cipher = Cipher.getInstance("");
			// 0x47 ^ 0x45 is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(0x47 ^ 0x45, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(
					message.getBytes(""))), "");
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String desDecryptTruncated(final String message,
			final String key) {
		try {
			// The digest is cut to 56 ^ 48 = 8 bytes, the key length DES requires.
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays
					.copyOf(MessageDigest.getInstance("").digest(
							key.getBytes("")), 56 ^ 48), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// 0xD3 ^ 0xD1 is also 2, so this call decrypts as well.
			cipher.init(0xD3 ^ 0xD1, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(
					message.getBytes(""))), "");
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
