/*
 * Checks that ItemBuilder carries type, data value, display name and lore onto the built item.
 */
package de.dravelio.manager.ItemBuilder;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ItemBuilderTest {

	// The item that the join listener puts into the accept inventory.
	@Test
	public void buildsTheAcceptItem() {
		ItemStack item = new ItemBuilder(Material.INK_SACK).setData((short) 0x0a).setDisplayName("Accept")
				.addLoreLine("first").addLoreLine("second").addLoreLine("third").build();
		assertEquals(Material.INK_SACK, item.getType());
		// setData((short) 0x0a) comes back through getDurability as 10.
		assertEquals(10, item.getDurability());
		assertEquals("Accept", item.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("first", "second", "third"), item.getItemMeta().getLore());
	}
}
