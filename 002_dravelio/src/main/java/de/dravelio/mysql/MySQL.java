/*
 * Keeps one shared JDBC connection for a Bukkit plugin and wraps the queries it runs against a
 * per-player table. When the class loads, a string table is filled first, and the connection
 * settings are then read from the plugin config under keys taken from that table. connect must
 * succeed before other calls do any work: update, getResult and createTable do nothing, or return
 * null, while no connection exists. Queries are built by joining table entries with caller values
 * such as a UUID or player name.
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

    /**
     * Set once by the static block; connect reads them each time it opens a connection, so changes
     * only affect later connects.
     */
    public static String host, port, database, username, password;
    /**
     * Null means never connected or connect failed; disconnect closes it without setting it back
     * to null.
     */
    private static Connection con;
    /**
     * Holds 30 entries, each indexed by the methods below; it must be filled before any of them
     * run.
     */
    private static String[] strings;
    static {
        // Must come first, because the config keys at indexes 0 to 4 are read from the table.
        initStrings();
        MySQL.host = Main.cfg.getString(MySQL.strings[0]);

        MySQL.username = Main.cfg.getString(MySQL.strings[1]);
        MySQL.database = Main.cfg.getString(MySQL.strings[2]);
        MySQL.password = Main.cfg.getString(MySQL.strings[3]);
        MySQL.port = Main.cfg.getString(MySQL.strings[4]);
    }

    public static boolean isConnected(){
        // Tests only for a connection object, not whether it is still open or valid.
        return con != null;
    }

    /**
     * Returns true when the query yields a non-null value in column 15; a missing connection or a
     * failed query yields false.
     */
    public static boolean playerExists(final String uuid){
        final ResultSet rs = getResult(MySQL.strings[13] + uuid + MySQL.strings[14]);
        if (rs == null) {
            return false;
        }
        String uid = null;
        try {
            // When several rows match, the last row's value decides the result.
            while (rs.next()) {
                uid = rs.getString(MySQL.strings[15]);
            }
            rs.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return uid != null;
    }

    /**
     * Delegates to getInt with fixed column and table names, so a missing row reads as 0.
     */
    public static int getBoolean(UUID uuid){
        return getInt(uuid, MySQL.strings[19], MySQL.strings[20], MySQL.strings[21]);
    }

    /**
     * SQL errors are printed, not thrown, so callers cannot tell whether the write happened.
     */
    public static void update(String qry){
        if (!isConnected()) {
            return;
        }
        try {
            final Statement st = con.createStatement();
            st.executeUpdate(qry);
            st.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the column named by select from the last matching row; returns 0 when not connected,
     * the query fails or nothing matches, so the result is never null.
     */
    public static Integer getInt(final UUID uuid, final String where, final String select, final String database) {
        final ResultSet rs = getResult(MySQL.strings[25] + select + MySQL.strings[26] + database + MySQL.strings[27] + where + MySQL.strings[28] + uuid + MySQL.strings[29]);
        int info = 0;
        if (rs == null) {
            return info;
        }
        try {
            while (rs.next()) {
                info = rs.getInt(select);
            }
            rs.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The value is put into the query as given, with no range check on the int.
     */
    public static void setBoolean(final UUID uuid, final int value) {
        update(MySQL.strings[22] + value + MySQL.strings[23] + uuid + MySQL.strings[24]);
    }

    /**
     * The existence check first means repeated calls for one player insert a single row; name and
     * UUID go straight into the statement text.
     */
    public static void createPlayer(final Player p) {
        if (playerExists(p.getUniqueId().toString())) {
            return;
        }
        update(MySQL.strings[16] + p.getName() + MySQL.strings[17] + p.getUniqueId().toString() + MySQL.strings[18]);
    }

    public static void disconnect() {
        if (isConnected()) {
            try {
                con.close();
                // The console message is only sent when close succeeds.
                Bukkit.getConsoleSender().sendMessage(Main.Prefix + MySQL.strings[11]);
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns null when not connected or on failure; callers must close the result set, which also
     * closes its statement.
     */
    public static ResultSet getResult(final String qry) {
        if (!isConnected()) {
            return null;
        }
        try {
            final Statement st = con.createStatement();
            // Lets the statement close itself when its result set closes, since the statement is
            // not returned to the caller.
            st.closeOnCompletion();
            return st.executeQuery(qry);
        }
        catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Fills the encoded string table used for config keys, queries and messages
    private static void initStrings() {
        MySQL.strings = new String[30];
        MySQL.strings[0] = xorDecode("", "");
        MySQL.strings[1] = desDecryptHashed("", "");
        MySQL.strings[2] = xorDecode("", "");
        MySQL.strings[3] = xorDecode("", "");
        MySQL.strings[4] = desDecryptHashed("", "");
        MySQL.strings[5] = desDecryptHashed("", "");
        MySQL.strings[6] = desDecrypt("", "");
        MySQL.strings[7] = xorDecode("", "");
        MySQL.strings[8] = desDecryptHashed("", "");
        MySQL.strings[9] = desDecrypt("", "");
        MySQL.strings[10] = xorDecode("", "");
        MySQL.strings[11] = desDecrypt("", "");
        MySQL.strings[12] = desDecryptHashed("", "");
        MySQL.strings[13] = desDecrypt("", "");
        MySQL.strings[14] = desDecrypt("", "");
        MySQL.strings[15] = desDecryptHashed("", "");
        MySQL.strings[16] = desDecryptHashed("", "");
        MySQL.strings[17] = desDecryptHashed("", "");
        MySQL.strings[18] = desDecryptHashed("", "");
        MySQL.strings[19] = desDecrypt("", "");
        MySQL.strings[20] = desDecrypt("", "");
        MySQL.strings[21] = desDecrypt("", "");
        MySQL.strings[22] = desDecryptHashed("", "");
        MySQL.strings[23] = xorDecode("", "");
        MySQL.strings[24] = xorDecode("", "");
        MySQL.strings[25] = desDecrypt("", "");
        MySQL.strings[26] = xorDecode("", "");
        MySQL.strings[27] = desDecryptHashed("", "");
        MySQL.strings[28] = xorDecode("", "");
        MySQL.strings[29] = desDecryptHashed("", "");
    }

    /**
     * The URL is built from host, port and database; on failure only a console message appears and
     * con stays null.
     */
    public static void connect() {
        if (!isConnected()) {
            try {
                con = DriverManager.getConnection(MySQL.strings[5] + MySQL.host + MySQL.strings[6] + MySQL.port + MySQL.strings[7] + MySQL.database + MySQL.strings[8], MySQL.username, MySQL.password);
                Bukkit.getConsoleSender().sendMessage(Main.Prefix + MySQL.strings[9]);
            }
            catch (SQLException e) {
                Bukkit.getConsoleSender().sendMessage(Main.Prefix + MySQL.strings[10]);
            }
        }
    }

    /**
     * Hashes the secret to form the key, Base64-decodes the data, then decrypts it; any exception
     * yields null, which becomes that table entry.
     */
    private static String desDecrypt(final String encData, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes("")), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            final String decryptedString = new String(cipher.doFinal(Base64.getDecoder().decode(encData.getBytes(""))), "");
            return decryptedString;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the statement in entry 12; does nothing when not connected.
     */
    public static void createTable() {
        if (isConnected()) {
            try {
                final Statement st = con.createStatement();
                st.executeUpdate(MySQL.strings[12]);
                st.close();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * XORs each character with the key, cycling through it: with a 3-char key, character 4 uses
     * keys[1], since 4 % 3 = 1.
     */
    private static String xorDecode(String str, final String key) {
        final StringBuilder res = new StringBuilder();
        final char[] keys = key.toCharArray();
        int j = 0;
        final char[] chars = str.toCharArray();
        final int length = chars.length;
        for (int b = 0; b < length; ++b) {
            final char oneChar = chars[b];
            res.append((char)(oneChar ^ keys[j % keys.length]));
            ++j;
        }
        return res.toString();
    }

    /**
     * Same steps as desDecrypt, but the key is cut to DES size.
     */
    private static String desDecryptHashed(final String encData, final String secrt) {
        try {
            // DES needs an 8-byte key, so only the first 8 bytes of the digest are kept.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secrt.getBytes("")), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            final String decryptedString = new String(cipher.doFinal(Base64.getDecoder().decode(encData.getBytes(""))), "");
            return decryptedString;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
