// Stand-in of the Bukkit API, for building and running the plug-in here.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.command.CommandExecutor;

public abstract class JavaPlugin implements CommandExecutor
{
	private final Logger logger = Logger.getLogger(getClass().getName());

	public void onEnable()
	{
	}

	public Logger getLogger()
	{
		return logger;
	}
}
