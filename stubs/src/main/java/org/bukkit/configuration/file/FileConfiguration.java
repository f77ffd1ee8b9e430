// Stand-in of the Bukkit API, for building and running the plug-in here; SnakeYAML does the YAML work.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A tree of nested maps; a path is its keys joined by dots.
 */
public class FileConfiguration
{
	protected Map<String, Object> root = new LinkedHashMap<>();

	/**
	 * The map that holds the path's last key, made on the way when create is true, else null
	 * where it is missing.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String path, boolean create)
	{
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && map != null; i++)
		{
			Object child = map.get(keys[i]);
			if (!(child instanceof Map) && create)
			{
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = child instanceof Map ? (Map<String, Object>) child : null;
		}
		return map;
	}

	private static String key(String path)
	{
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		Map<String, Object> map = section(path, false);
		Object value = map == null ? null : map.get(key(path));
		if (value instanceof List)
		{
			for (Object item : (List<?>) value)
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public void set(String path, Object value)
	{
		section(path, true).put(key(path), value);
	}

	/**
	 * Writes the whole tree as block-style YAML.
	 */
	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
