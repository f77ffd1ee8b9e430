// Stand-in of the Bukkit API's Server and of the Minecraft server that loads the plug-in, for building and running it here.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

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

	/**
	 * Loads the plug-in that plugin.yml on the classpath names: creates its main class, registers
	 * the commands it declares and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception
	{
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml"))
		{
			Map<String, Object> description = new Yaml().load(in);
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
			for (Object name : ((Map<String, Object>) description.get("commands")).keySet())
			{
				commands.put(name.toString().toLowerCase(), plugin);
			}
			plugin.onEnable();
			return plugin;
		}
	}

	/**
	 * Loads the plug-in, then reads one player's lines: "hold ID[:DURABILITY]", "perm NODE" or a
	 * "/command".
	 */
	public static void main(String[] args) throws Exception
	{
		Bukkit.getServer().load();
		Player player = new Player();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
		{
			if (line.startsWith("hold "))
			{
				String[] item = (line.substring(5).trim() + ":0").split(":");
				player.item = new ItemStack(Integer.parseInt(item[0]), Short.parseShort(item[1]));
			}
			else if (line.startsWith("perm "))
			{
				player.permissions.add(line.substring(5).trim());
			}
			else if (line.startsWith("/"))
			{
				Bukkit.getServer().dispatchCommand(player, line.substring(1));
			}
		}
	}
}
