/*
 * Sends /addgp through the server's dispatchCommand as a player would, then checks the player's
 * last message, the log and the YAML in the GriefPrevention config file. The logger handler added
 * once in load collects every log message, and addgp clears it and the sent list before each
 * dispatch, so each assertion sees one command's output only. writeConfig runs before every test,
 * rewriting the config to a single MaximumDepth entry and putting item 54 with durability 0 back
 * in the hand. JUnit makes a new instance per test by default, so the player's permissions start
 * empty each time.
 */
package com.talsatia.addgp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in as the server does and sends /addgp as a player.
 */
class MainTest
{
	/**
	 * A relative path, so it resolves against the working directory the tests run in.
	 */
	static final File config = new File("plugins/GriefPreventionData/config.yml");
	/**
	 * Static because the static load method installs the handler that fills it, once for all
	 * tests.
	 */
	static final List<String> log = new ArrayList<>();
	final List<String> sent = new ArrayList<>();
	final Player player = new Player()
	{
		@Override
		public void sendMessage(String message)
		{
			sent.add(message);
		}
	};

	@BeforeAll
	static void load() throws Exception
	{
		Bukkit.getServer().load().getLogger().addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				log.add(record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		});
	}

	@BeforeEach
	void writeConfig() throws Exception
	{
		config.getParentFile().mkdirs();
		// The MaximumDepth entry lets both() check that saving keeps keys outside
		// GriefPrevention.Mods.
		Files.write(config.toPath(), "GriefPrevention:\n  Claims:\n    MaximumDepth: 0\n".getBytes());
		player.item = new ItemStack(54, (short) 0);
	}

	/** Sends /addgp with the arguments and gives the last message the player got. */
	String addgp(String args)
	{
		sent.clear();
		log.clear();
		Bukkit.getServer().dispatchCommand(player, "addgp " + args);
		// Null means the player was sent nothing, which withoutPermissionNothingHappens relies on.
		return sent.isEmpty() ? null : sent.get(sent.size() - 1);
	}

	static List<String> list(String key) throws Exception
	{
		// A missing key gives an empty list rather than null, so isEmpty checks work before
		// anything is written.
		return YamlConfiguration.loadConfiguration(config).getStringList("GriefPrevention.Mods." + key);
	}

	/** The player got "Added!" and /gpreload was sent. */
	void assertAdded(String args, String permission)
	{
		player.permissions.add(permission);
		// If the player got no message, addgp returns null and the contains call throws, failing
		// the test.
		assertTrue(addgp(args).contains(" Added! "));
		// Exactly one log line is expected, so any extra log message also fails the check.
		assertEquals(Arrays.asList("Command /gpreload send."), log);
	}

	@Test
	void both() throws Exception
	{
		assertAdded("both", "addgp.both");
		assertEquals(Arrays.asList("54:*:ID54"), list("BlockIdsRequiringAccessTrust"));
		assertEquals(Arrays.asList("54:*:ID54"), list("BlockIdsRequiringContainerTrust"));
		assertTrue(new String(Files.readAllBytes(config.toPath())).contains("MaximumDepth: 0"));
	}

	@Test
	void access() throws Exception
	{
		assertAdded("access", "addgp.access");
		assertEquals(Arrays.asList("54:*:ID54"), list("BlockIdsRequiringAccessTrust"));
		assertTrue(list("BlockIdsRequiringContainerTrust").isEmpty());
	}

	@Test
	void container() throws Exception
	{
		assertAdded("container", "addgp.container");
		assertEquals(Arrays.asList("54:*:ID54"), list("BlockIdsRequiringContainerTrust"));
		assertTrue(list("BlockIdsRequiringAccessTrust").isEmpty());
	}

	@Test
	void explodableKeepsDurabilityApart() throws Exception
	{
		player.item = new ItemStack(35, (short) 14);
		assertAdded("explodable", "addgp.explodable");
		player.item = new ItemStack(35, (short) 1);
		assertAdded("explodable", "addgp.explodable");
		// Item 35 with durability 14 gives "35:14:ID35-14" and durability 1 gives a second entry,
		// in the order added, whereas both() expects "54:*:ID54" for item 54.
		assertEquals(Arrays.asList("35:14:ID35-14", "35:1:ID35-1"), list("BlockIdsExplodable"));
	}

	@Test
	void fplayer() throws Exception
	{
		assertAdded("fplayer FakeMiner", "addgp.fplayer");
		assertEquals(Arrays.asList("FakeMiner"), list("PlayersIgnoringAllClaims"));
	}

	@Test
	void infoListsOnlyPermittedSubcommands()
	{
		player.permissions.addAll(Arrays.asList("addgp.both", "addgp.fplayer"));
		addgp("info");
		// A header, one line for each permitted subcommand (both, fplayer), then the info and
		// /gpreload lines, which need no permission here.
		assertEquals(5, sent.size());
		assertTrue(sent.get(0).contains("AddIDsGriefPrevention"));
		assertTrue(sent.get(1).contains("/addgp both"));
		assertTrue(sent.get(2).contains("/addgp fplayer"));
		assertTrue(sent.get(3).contains("/addgp info"));
		assertTrue(sent.get(4).contains("/gpreload"));
		// The console holds no item and is only told so.
		List<String> console = new ArrayList<>();
		// The method reference is a CommandSender that is not a Player; the command still returns
		// true and sends one line.
		assertTrue(Bukkit.getServer().dispatchCommand(console::add, "addgp info"));
		assertEquals(1, console.size());
	}

	@Test
	void unknownOrIncompleteShowsInfo()
	{
		// "addgp " splits to the label alone, giving no arguments; "fplayer" lacks its name.
		for (String args : new String[] {"", "nonsense", "fplayer"})
		{
			addgp(args);
			assertTrue(sent.get(0).contains("AddIDsGriefPrevention"), args);
		}
	}

	@Test
	void alreadyAddedWritesNothing() throws Exception
	{
		player.permissions.add("addgp.*");
		for (String args : new String[] {"both", "access", "container", "explodable", "fplayer FakeMiner"})
		{
			addgp(args);
			// Taken after the first add, so the comparison proves the repeat left the file
			// unchanged byte for byte.
			byte[] before = Files.readAllBytes(config.toPath());
			assertTrue(addgp(args).contains("Already Added!"), args);
			assertTrue(log.isEmpty(), args);
			assertTrue(Arrays.equals(before, Files.readAllBytes(config.toPath())), args);
		}
		// An entry in either trust list stops both.
		writeConfig();
		addgp("container");
		assertTrue(addgp("both").contains("Already Added!"));
		assertTrue(list("BlockIdsRequiringAccessTrust").isEmpty());
	}

	@Test
	void withoutPermissionNothingHappens() throws Exception
	{
		byte[] before = Files.readAllBytes(config.toPath());
		for (String args : new String[] {"both", "access", "container", "explodable", "fplayer FakeMiner"})
		{
			assertEquals(null, addgp(args), args);
		}
		assertTrue(Arrays.equals(before, Files.readAllBytes(config.toPath())));
		// Shows that addgp.* alone is enough for a subcommand.
		assertAdded("both", "addgp.*");
	}

	@Test
	void withoutConfigThePlayerIsAsked()
	{
		config.delete();
		player.permissions.add("addgp.*");
		for (String args : new String[] {"both", "access", "container", "explodable", "fplayer FakeMiner"})
		{
			assertEquals("Have you GriefPrevention plugin in server?", addgp(args), args);
		}
		assertFalse(config.exists());
	}
}
