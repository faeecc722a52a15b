/*
 * Records acceptance when the player clicks the INK_SACK named Main.Itemname in the Main.Invname
 * inventory, then closes the inventory and confirms with Main.Prefix plus Main.Accept.
 */
package de.dravelio.listener;

import de.dravelio.main.Main;
import de.dravelio.mysql.MySQL;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class LISTENER_PlayerInventoryClickEvent implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if(!Main.Invname.equals(e.getInventory().getTitle())) return;
		// Cancels every click in this inventory, so no item can be taken out.
		e.setCancelled(true);
		Player p = (Player) e.getWhoClicked();
		ItemStack item = e.getCurrentItem();
		if(item != null && item.getType() == Material.INK_SACK && Main.Itemname.equals(item.getItemMeta().getDisplayName())) {
			// Acceptance is stored before closeInventory because closing fires the close listener,
			// which kicks a player with none stored.
			if(Main.mysqlactivated == true) {
				MySQL.setBoolean(p.getUniqueId(), 1);
			} else if(Main.mysqlactivated == false) {
				Main.stats.set(p.getUniqueId() + LISTENER_PlayerJoinEvent.strings[1], true);
				Main.getPlugin().saveStats();
			}
			p.closeInventory();
			p.sendMessage(Main.Prefix + Main.Accept);
		}
	}
}
