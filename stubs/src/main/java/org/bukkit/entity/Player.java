// Stand-in of the Bukkit API, for building and running the plug-in here.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * One player: the permissions granted and the item in hand (an empty hand is type 0). What the
 * player is sent is printed on standard output without colour codes.
 */
public class Player implements CommandSender
{
	public final Set<String> permissions = new HashSet<>();
	public ItemStack item = new ItemStack(0, (short) 0);

	public boolean hasPermission(String name)
	{
		return permissions.contains(name);
	}

	public ItemStack getItemInHand()
	{
		return item;
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println(message.replaceAll("\u00a7.", ""));
	}
}
