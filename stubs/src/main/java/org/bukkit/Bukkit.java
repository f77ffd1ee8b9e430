// Stand-in of the Bukkit API, for building and running the plug-in here.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit
{
	private static final Server server = new Server();

	public static Server getServer()
	{
		return server;
	}

	/**
	 * The console prints what it is sent on standard output.
	 */
	public static CommandSender getConsoleSender()
	{
		return System.out::println;
	}
}
