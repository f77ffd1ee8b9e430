// Stand-in of the Bukkit API, for building and running the plug-in here.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Server
{
	private final Map<String, CommandExecutor> commands = new HashMap<>();

	/**
	 * Runs a command that a loaded plug-in declared, with the command, its label and its arguments;
	 * an unknown command is told to the sender and returns false.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase();
		CommandExecutor executor = commands.get(label);
		if (executor == null)
		{
			sender.sendMessage("Unknown command: /" + label);
			return false;
		}
		return executor.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
	}
}
