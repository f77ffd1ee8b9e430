// Stand-in of the Bukkit API, for building and running the plug-in here; SnakeYAML does the YAML work.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	/**
	 * Reads a YAML file; an empty file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) throws IOException
	{
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath()))
		{
			Map<String, Object> root = new Yaml().load(reader);
			if (root != null)
			{
				config.root = root;
			}
		}
		return config;
	}
}
