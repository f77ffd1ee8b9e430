// Stand-in of the Bukkit API, for building and running the plug-in here.
package org.bukkit;

public enum ChatColor
{
	BLUE('9'), GREEN('a'), GOLD('6'), WHITE('f');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
