/*
 * Adds entries to lists in GriefPrevention's config.yml from in-game commands: the type id of the
 * item a player holds, its durability as well for the explodable list, or a typed name for the
 * list of players that ignore all claims. onCommand picks one handler from the first argument.
 * Each handler checks permissions, loads the file from a fixed path, stops on an exact duplicate,
 * then appends, saves and calls gpreload. The support flag is set once in onEnable and read by
 * gpreload, so the startup probe must run before any reload is attempted.
 */
package com.talsatia.addgp;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and the executor for /addgp, so the command handlers and
 * the startup probe share the support field.
 */
public class Main extends JavaPlugin implements CommandExecutor {

	/**
	 * Written only in onEnable and read only in gpreload; while it stays false, every handler
	 * saves its change but skips the reload.
	 */
	Boolean support = false;
	
	@Override
	public void onEnable()
	{
		// Runs gpreload from the console once at startup as a probe; dispatchCommand's return
		// value is ignored, so only a thrown exception leaves support false.
		try
		{
		Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "gpreload");
		support = true;
		}
		catch(Exception ex)
		{getLogger().info("Your GriefPrevention doesn't support /gpreload.");}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Must come before the cast below, which would throw for a console or command block
		// sender; every handler reads the sender's permissions or held item.
		if (!(sender instanceof Player))
		{
			sender.sendMessage("Only a player can use /addgp: it takes the item in hand.");
			return true;
		}
		Player player = (Player) sender;

		try
		{
		    // Any other command routed here skips to the final return false.
		    if (cmd.getName().equalsIgnoreCase("addgp")) 
		    {
	    		if (args.length > 0 && args[0].equalsIgnoreCase("both"))
	 	        {
	    			both(player);
	 	        }

	    		else if (args.length > 0 && args[0].equalsIgnoreCase("access"))
                {
                	access(player);
                }
	    		
	    		else if (args.length > 0 && args[0].equalsIgnoreCase("container"))
                {
                	container(player);
                }

				else if (args.length > 1 && args[0].equalsIgnoreCase("fplayer"))
	 	        {
					fakeplayer(player, args[1]);
	 	        }

				else if (args.length > 0 && args[0].equalsIgnoreCase("explodable"))
	 	        {
					explodable(player);
	 	        }
				
	    		else if (args.length > 0 && args[0].equalsIgnoreCase("info"))
	            {
	    			info(player);
	            }

	    		else
	    		{
	    			info(player);
	    		}
		        return true;
		    }

		}

		catch(Exception ex)
		{
			info(player);
		    return false;
		}

		return false;
	}
	
    /**
     * Appends one entry to both trust lists, using a single duplicate check across the two lists.
     */
    public void both(Player player)
    {
    	// Without a matching permission the method returns without sending any message.
    	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.both"))
    	{
        	// The same number fills both parts of the entry, e.g. type id 54 gives "54:*:ID54";
        	// the * applies the entry to every data value of that id.
        	int ID = player.getItemInHand().getTypeId();

        	try
        	{
                File f = new File("plugins/GriefPreventionData/config.yml");
            	if(f.exists())
        	    {
		        	FileConfiguration config = YamlConfiguration.loadConfiguration(f);
	
		        	// Each key is read twice; the t-prefixed lists are used only for the duplicate
		        	// check, and the others receive the new entry and are written back.
		        	List<String> access = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringAccessTrust");
		        	List<String> container = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringContainerTrust");
		        	List<String> taccess = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringAccessTrust");
		        	List<String> tcontainer = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringContainerTrust");
		        	
		        	// The duplicate check looks for the whole entry in each list, so "1:*:ID1" is
		        	// not found in "11:*:ID11". A hit in either list stops the method, so neither
		        	// list is written.
		        	if(taccess.contains(ID + ":" + "*" + ":ID" + ID) || tcontainer.contains(ID + ":" + "*" + ":ID" + ID))
	        		{
	        		    player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Already Added! (ID: " + ID + ":" + "*)");
	        		    return;
	        		}
	        		
		        	// On success both lists gain the same entry, so afterwards it appears once in
		        	// each list.
		        	access.add(ID + ":" + "*" + ":ID" + ID);
		        	container.add(ID + ":" + "*" + ":ID" + ID);
		        	
		        	config.set("GriefPrevention.Mods.BlockIdsRequiringAccessTrust", access);
		        	config.set("GriefPrevention.Mods.BlockIdsRequiringContainerTrust", container);
		        	
		        	// The file is saved before gpreload so that a reload reads the new lists.
		        	config.save(f);
		        	
		        	gpreload();
		
		        	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Added! (ID: " + ID + ":" + "*" + ")"); 
	        	}
	        	else
	        	{
	        		// If the file is missing, nothing is created or reloaded.
	        		player.sendMessage("Have you GriefPrevention plugin in server?");
	        	}
            }
            catch(Exception ex)
            {
            	// A load or save error is logged and the player is told that nothing was added.
            	getLogger().info(ex.toString());
            	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Not added: " + ex);
            }
    	}
    }
    
    /**
     * Works like both but on the access trust list only.
     */
    public void access(Player player)
    {
    	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.access"))
    	{
        	int ID = player.getItemInHand().getTypeId();
        	
        	try
        	{
                File f = new File("plugins/GriefPreventionData/config.yml");
            	if(f.exists())
        	    {
		        	FileConfiguration config = YamlConfiguration.loadConfiguration(f);
	
		        	List<String> access = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringAccessTrust");
		        	List<String> taccess = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringAccessTrust");
		        	
		        	// Only the access list is searched, so an entry already in the container list
		        	// does not block this one.
		        	if(taccess.contains(ID + ":" + "*" + ":ID" + ID))
	        		{
	        		    player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Already Added! (ID: " + ID + ":" + "*)");
	        		    return;
	        		}
	        		
		        	access.add(ID + ":" + "*" + ":ID" + ID);
		        	
		        	config.set("GriefPrevention.Mods.BlockIdsRequiringAccessTrust", access);
		        	
		        	config.save(f);
		        	
		        	gpreload();
		
		        	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Added! (ID: " + ID + ":" + "*" + ")"); 
	        	}
	        	else
	        	{
	        		player.sendMessage("Have you GriefPrevention plugin in server?");
	        	}
            }
            catch(Exception ex)
            {
            	getLogger().info(ex.toString());
            	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Not added: " + ex);
            }
    	}
    }
    
    /**
     * Works like access but on the container trust list only.
     */
    public void container(Player player)
    {
    	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.container"))
    	{
        	int ID = player.getItemInHand().getTypeId();

        	try
        	{
                File f = new File("plugins/GriefPreventionData/config.yml");
            	if(f.exists())
        	    {
		        	FileConfiguration config = YamlConfiguration.loadConfiguration(f);
	
		        	List<String> container = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringContainerTrust");
		        	List<String> tcontainer = config.getStringList("GriefPrevention.Mods.BlockIdsRequiringContainerTrust");
		        	
		        	if(tcontainer.contains(ID + ":" + "*" + ":ID" + ID))
	        		{
	        		    player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Already Added! (ID: " + ID + ":" + "*)");
	        		    return;
	        		}
	        		
		        	container.add(ID + ":" + "*" + ":ID" + ID);
		        	
		        	config.set("GriefPrevention.Mods.BlockIdsRequiringContainerTrust", container);
		        	
		        	config.save(f);
		        	
		        	gpreload();
		
		        	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Added! (ID: " + ID + ":" + "*" + ")"); 
	        	}
	        	else
	        	{
	        		player.sendMessage("Have you GriefPrevention plugin in server?");
	        	}
            }
            catch(Exception ex)
            {
            	getLogger().info(ex.toString());
            	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Not added: " + ex);
            }
    	}
    }
    
    /**
     * Adds the held item's id together with its durability to the explodable list, so each data
     * value of one id is its own entry.
     */
    public void explodable(Player player)
    {
    	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.explodable"))
    	{
        	int ID = player.getItemInHand().getTypeId();
        	// Durability stands in for the block's data value, e.g. id 35 with durability 14
        	// yields "35:14:ID35-14".
        	int Meta = player.getItemInHand().getDurability();

        	try
        	{
                File f = new File("plugins/GriefPreventionData/config.yml");
            	if(f.exists())
        	    {
		        	FileConfiguration config = YamlConfiguration.loadConfiguration(f);
	
		        	List<String> explodable = config.getStringList("GriefPrevention.Mods.BlockIdsExplodable");
		        	List<String> texplodable = config.getStringList("GriefPrevention.Mods.BlockIdsExplodable");
		        	
		        	// The check includes the data value, so 35:14 and 35:0 count as different
		        	// entries.
		        	if(texplodable.contains(ID + ":" + Meta + ":ID" + ID + "-" + Meta))
	        		{
	        		    player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Already Added! (ID: " + ID + ":" + Meta + ")");
	        		    return;
	        		}
	        		
		        	explodable.add(ID + ":" + Meta + ":ID" + ID + "-" + Meta);
		        	
		        	config.set("GriefPrevention.Mods.BlockIdsExplodable", explodable);
		        	
		        	config.save(f);
		        	
		        	gpreload();
		
		        	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Added! (ID: " + ID + ":" + Meta + ")"); 
	        	}
	        	else
	        	{
	        		player.sendMessage("Have you GriefPrevention plugin in server?");
	        	}
            }
            catch(Exception ex)
            {
            	getLogger().info(ex.toString());
            	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Not added: " + ex);
            }
    	}
    }
    
    /**
     * Adds the second command argument, stored exactly as typed, to the list of players that
     * ignore all claims; no held item is needed.
     */
    public void fakeplayer(Player player, String fplayer)
    {
    	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.fplayer"))
    	{
        	try
        	{
                File f = new File("plugins/GriefPreventionData/config.yml");
            	if(f.exists())
        	    {
		        	FileConfiguration config = YamlConfiguration.loadConfiguration(f);
	
		        	List<String> fplayers = config.getStringList("GriefPrevention.Mods.PlayersIgnoringAllClaims");
		        	List<String> tfplayers = config.getStringList("GriefPrevention.Mods.PlayersIgnoringAllClaims");
		        	
		        	// The name must match a whole entry; one contained in a longer name is added.
		        	if(tfplayers.contains(fplayer))
	        		{
	        		    player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Already Added! (FakePlayer: " + fplayer + ")");
	        		    return;
	        		}
	        		
		        	// contains compares with equals, so names differing only in case, such as
		        	// "Foo" and "foo", are added as separate entries.
		        	fplayers.add(fplayer);
		        	
		        	config.set("GriefPrevention.Mods.PlayersIgnoringAllClaims", fplayers);
		        	
		        	config.save(f);
		        	
		        	gpreload();
		
		        	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Added! (FakePlayer: " + fplayer + ")"); 
	        	}
	        	else
	        	{
	        		player.sendMessage("Have you GriefPrevention plugin in server?");
	        	}
            }
            catch(Exception ex)
            {
            	getLogger().info(ex.toString());
            	player.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "AddGP" + ChatColor.BLUE + "]" + ChatColor.GOLD + " Not added: " + ex);
            }
    	}
    }
    
    /**
     * Sends a header, one line for each subcommand the player holds a permission for, then two
     * lines that every caller sees.
     */
    public void info(Player player)
    {
    	player.sendMessage(ChatColor.WHITE + ">>>> " + ChatColor.BLUE + "AddIDsGriefPrevention by ExampleDev" + ChatColor.WHITE + " <<<<");
	 	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.both"))
	    {
	 		player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/addgp both" + ChatColor.BLUE + "' Add ID:* to BlockIdsRequiringAccessTrust and BlockIdsRequiringContainerTrust");
	    }
	 	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.access"))
	    {
	 		player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/addgp access" + ChatColor.BLUE + "' Add ID:* to BlockIdsRequiringAccessTrust");
	    }
	 	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.container"))
	    {
	 		player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/addgp container" + ChatColor.BLUE + "' Add ID:* to BlockIdsRequiringContainerTrust");
	    }
	 	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.fplayer"))
	    {
	 		player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/addgp fplayer [ModName]" + ChatColor.BLUE + "' Add Mod FakePlayer to PlayersIgnoringAllClaims");
	    }	 	
	 	if (player.hasPermission("addgp.*") || player.hasPermission("addgp.explodable"))
	    {
	 		player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/addgp explodable" + ChatColor.BLUE + "' Add ID:Meta to BlockIdsExplodable");
	    }	 	
	 	player.sendMessage(ChatColor.BLUE + "'" + ChatColor.GREEN + "/addgp info" + ChatColor.BLUE + "' Show this info message.");
	 	// Sent on every call, whatever value support holds.
	 	player.sendMessage(ChatColor.GOLD + "Your GriefPrevention version doesn't support" + ChatColor.GREEN + "/gpreload" + ChatColor.GOLD + ". Do it manualy.");
    }

    /**
     * Does nothing unless the startup probe set support; otherwise it reissues the same console
     * command and logs once dispatch returns.
     */
    public void gpreload()
    {
    	if(support)
        {
			try
			{
			// Runs as the console, so the reload does not depend on the calling player's
			// permissions.
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "gpreload");
		    getLogger().info("Command /gpreload send.");
			}
			catch(Exception ex)
			{getLogger().info("Your GriefPrevention doesn't support /gpreload.");}
        }
    }
}
