/*
 * Kicks a player who closes the Main.Invname inventory without a stored acceptance. Acceptance is
 * read from MySQL when Main.mysqlactivated is true, and otherwise from Main.stats under the UUID
 * followed by LISTENER_PlayerJoinEvent.strings[1].
 */
package de.dravelio.listener;

import de.dravelio.main.Main;
import de.dravelio.mysql.MySQL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class LISTENER_PlayerCloseInventoryEvent implements Listener {

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		if(!Main.Invname.equals(e.getInventory().getTitle())) return;
		Player p = (Player) e.getPlayer();
		if(Main.mysqlactivated == true) {
			// Only 0 kicks; any other number counts as accepted.
			if(MySQL.getBoolean(p.getUniqueId()) == 0) {
				p.kickPlayer(Main.KickMessage);
			}
		} else if(Main.mysqlactivated == false) {
			if(Main.stats.getBoolean(p.getUniqueId() + LISTENER_PlayerJoinEvent.strings[1]) == false) {
				p.kickPlayer(Main.KickMessage);
			}
		}
	}
}
