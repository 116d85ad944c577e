/*
 * Bukkit plugin that maps numeric item ids and meta values to names held through DBManager, and
 * reads or writes charge values stored in item NBT tags. On enable it copies the bundled
 * config.yml and database.db into the data folder when they are absent, loads the config, fills
 * the static charge tables and then opens the DBManager connection; onDisable closes that
 * connection. The static helpers share the loaded config and the tables, so correctID and the ic2
 * and ee methods depend on onEnable having run. onCommand dispatches /ItemUtils subcommands: each
 * checks a permission, gets an id:meta from the arguments or from the held item, applies
 * correctID, and then calls the lookup or edit helpers.
 */
package com.oblavio.itemutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.NBTTagCompound;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin registers itself as its own event listener in onEnable.
 */
public class ItemUtils extends JavaPlugin implements Listener {

	/**
	 * Uses '&' colour codes, which pc turns into real chat colours before anything is sent.
	 */
	protected static String prefix = "&8[&3Item&7Utils&8] &f";
	/**
	 * Empty until onEnable sets it to the data folder plus a separator; reload builds the
	 * config.yml path from it.
	 */
	protected static String dir = "";
	protected static File configFile;
	protected static YamlConfiguration config;
	/**
	 * Read from the "Verbose" key only in onEnable; reload does not read it again.
	 */
	protected static boolean verbose = false;

	/**
	 * Item id mapped to the maximum charge. Having a key here is what makes an item count as
	 * chargeable in every ic2 method.
	 */
	private static HashMap<Integer, Integer> ic2Chargeable = new HashMap<Integer, Integer>();
	/**
	 * Item id mapped to the maximum value stored under the "points" tag; the ee methods test
	 * membership in the same way.
	 */
	private static HashMap<Integer, Integer> eeChargeable = new HashMap<Integer, Integer>();
	/**
	 * Filled from the toggleable array in fillLists.
	 */
	private static List<Integer> eeToggleable = new ArrayList<Integer>();

	/**
	 * The order of steps matters: dir must be set before the file checks, the config must be
	 * loaded before correctID can be used, and database.db must be copied before DBManager opens
	 * the connection.
	 */
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		dir = getDataFolder() + File.separator;
		// The bundled default is copied only when no config.yml exists, so an edited file is kept.
		if (!(new File(dir+"config.yml").exists())) {
			saveDefaultConfig();
		}
		configFile = new File(dir+"config.yml");
		// The config is loaded into the static config field instead of getConfig(), because the
		// static helpers such as correctID read that field.
		config = YamlConfiguration.loadConfiguration(configFile);
		verbose = config.getBoolean("Verbose");
		if (!(new File(dir+"database.db").exists())) {
			// Passing false as the replace flag, together with the existence check, means an
			// existing database is never overwritten.
			saveResource("database.db", false);
		}
		fillLists();
		cm(prefix+"Opening Database Connection!");
		DBManager.openConnection();
		cm(prefix+"Database Connection Opened!");
		cm(prefix+"Enabled successfully!");
	}

	private void fillLists() {
		// Ids that are copied into eeToggleable at the end of this method.
		int[] toggleable = {27529, 27532, 27533, 27534, 27536, 27537, 27538, 27553, 27574, 27584, 27588, 27589, 27590, 27593};
		// item id -> maximum charge
		ic2Chargeable.put(30178, 100000);
        ic2Chargeable.put(30177, 100000);
        ic2Chargeable.put(30176, 100000);
        ic2Chargeable.put(30175, 100000);
        ic2Chargeable.put(30174, 1000000);
        ic2Chargeable.put(30173, 1000000);
        ic2Chargeable.put(30172, 1000000);
        ic2Chargeable.put(30171, 1000000);
        ic2Chargeable.put(30180, 60000);
        ic2Chargeable.put(30127, 300000);
        ic2Chargeable.put(30209, 30000);
        ic2Chargeable.put(30242, 10000);
        ic2Chargeable.put(30241, 10000);
        ic2Chargeable.put(30240, 1000000);
        ic2Chargeable.put(30184, 40000);
        ic2Chargeable.put(30124, 10000);
        ic2Chargeable.put(30119, 10000);
        ic2Chargeable.put(30140, 12000);
        ic2Chargeable.put(30235, 10000);
        ic2Chargeable.put(30234, 10000);
        ic2Chargeable.put(30233, 10000);
        ic2Chargeable.put(30208, 20000);
        ic2Chargeable.put(30220, 10000);
        ic2Chargeable.put(30219, 10000);
		// item id -> maximum EMC
		eeChargeable.put(27557, 50000);
		eeChargeable.put(27558, 200000);
		eeChargeable.put(27559, 800000);
		eeChargeable.put(27560, 3200000);
		eeChargeable.put(27561, 12800000);
		eeChargeable.put(27591, 51200000);
		// Each primitive id is boxed as it is added to the Integer list.
		for (int id:toggleable) {
			eeToggleable.add(id);
		}
	}

	/**
	 * Closes the connection that onEnable opened.
	 */
	public void onDisable() {
		cm(prefix+"Closing Database Connection!");
		DBManager.closeConnection();
		cm(prefix+"Database Connection Closed!");
	}

	/**
	 * Re-reads config.yml so that IgnoreMeta edits take effect without a restart. It does not
	 * touch verbose, the charge tables or the database connection.
	 */
	public static void reload() {
		cm(prefix+"Beginning reload!");
		configFile = new File(dir+"config.yml");
		config = YamlConfiguration.loadConfiguration(configFile);
		cm(prefix+"Reload complete!");
	}

	/**
	 * Turns '&' codes into section-sign colour codes; for example "&cError" becomes red "Error".
	 */
	protected static String pc(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * Every console message goes through pc, so prefix colours are shown.
	 */
	protected static void cm(String text) {
		Bukkit.getServer().getConsoleSender().sendMessage(pc(text));
	}

	public static boolean hasName(int id, int meta) {
		return DBManager.hasName(id, meta);
	}

	/**
	 * A null stack gives false without querying the database; the durability is used as the meta.
	 */
	public static boolean hasName(ItemStack item) {
		if (item != null) {
			return hasName(item.getTypeId(), item.getDurability());
		}
		return false;
	}

	/**
	 * For blocks, the block data value is used as the meta.
	 */
	public static boolean hasName(Block block) {
		if (block != null) {
			return hasName(block.getTypeId(), block.getData());
		}
		return false;
	}

	public static String getName(int id, int meta) {
		return DBManager.getName(id, meta);
	}

	/**
	 * A null stack gives the literal "INVALID" without a database lookup.
	 */
	public static String getName(ItemStack item) {
		if (item != null) {
			return getName(item.getTypeId(), item.getDurability());
		}
		return "INVALID";
	}

	public static String getName(Block block) {
		if (block != null) {
			return getName(block.getTypeId(), block.getData());
		}
		return "INVALID";
	}

	/**
	 * Accepts "id" or "id:meta". For example, "35:14" looks up 35 and 14, and "35" looks up 35
	 * with meta 0. "abc", or "35:" (whose split has no second element), returns "INVALID". With
	 * "1:2:3" only the first two parts are used.
	 */
	public static String getName(String text) {
		int id = 0;
		int meta = 0;
		if (text.contains(":")) {
			try {
				id = Integer.parseInt(text.split(":")[0]);
				meta = Integer.parseInt(text.split(":")[1]);
			}
			catch (Exception e) {
				return "INVALID";
			}
		}
		else {
			try {
				id = Integer.parseInt(text);
			}
			catch (Exception e) {
				return "INVALID";
			}
		}
		return getName(id, meta);
	}

	public static List<String> getAllNames(int id, int meta) {
		return DBManager.getAllNames(id, meta);
	}

	public static List<String> getAllNames(ItemStack item) {
		return getAllNames(item.getTypeId(), item.getDurability());
	}

	public static List<String> getAllNames(Block block) {
		return getAllNames(block.getTypeId(), block.getData());
	}

	/**
	 * Parse failures are swallowed here, so partial input still reaches the lookup. "abc" looks up
	 * 0:0, and "5:x" looks up 5:0 because id was set before meta failed.
	 */
	public static List<String> getAllNames(String text) {
		int id = 0;
		int meta = 0;
		if (text.contains(":")) {
			try {
				id = Integer.parseInt(text.split(":")[0]);
				meta = Integer.parseInt(text.split(":")[1]);
			}
			catch (Exception e) {

			}
		}
		else {
			try {
				id = Integer.parseInt(text);
			}
			catch (Exception e) {

			}
		}
		return getAllNames(id, meta);
	}

	/**
	 * The name is normalised with parse first, so "Iron Ingot" and "iron_ingot" both look up
	 * "ironingot".
	 */
	public static String getID(String name) {
		return DBManager.getID(parse(name));
	}

	/**
	 * Corrects the itemID & meta by checking if it exists in the IgnoreMeta list.
	 * @param id
	 * @param meta
	 * @return ID (int[0]) & meta (int[1])
	 */
	public static int[] correctID(int id, int meta) {
		// Ids are matched against the IgnoreMeta entries by their text form. For example, if "35"
		// is listed, (35, 14) becomes {35, 0}; an unlisted id keeps its meta.
		int[] out = new int[]{id, meta};
		// Needs config to have been loaded by onEnable.
		if (config.getStringList("IgnoreMeta").contains(id+"")) {
			out[1] = 0;
		}
		return out;
	}

	/**
	 * Corrects the itemID & meta by checking if it exists in the IgnoreMeta list.
	 * @param item
	 * @return ID (int[0]) & meta (int[1])
	 */
	public static int[] correctID(ItemStack item) {
		// The same rule as the int version, but the id and meta are taken from the stack's type
		// and durability.
		int[] out = new int[]{item.getTypeId(), item.getDurability()};
		if (config.getStringList("IgnoreMeta").contains(out[0]+"")) {
			out[1] = 0;
		}
		return out;
	}

	/**
	 * Reads the "charge" NBT integer, 0 for a stack with no tag yet, and returns -1 for ids not in
	 * ic2Chargeable. The cast requires a CraftItemStack.
	 */
	public static int ic2GetCharge(ItemStack item) {
		if (ic2Chargeable.containsKey(item.getTypeId())) {
			NBTTagCompound tag = ((CraftItemStack) item).getHandle().getTag();
			return tag != null ? tag.getInt("charge") : 0;
		}
		return -1;
	}

	/**
	 * Builds a new CraftItemStack from only the type and amount, so the original durability and
	 * any other tag data are not carried over. The new tag holds only "charge".
	 */
	public static CraftItemStack ic2SetCharge(ItemStack stack, int charge) {
		CraftItemStack craft = new CraftItemStack(stack.getTypeId(), stack.getAmount());
		if (ic2Chargeable.containsKey(craft.getTypeId())) {
			NBTTagCompound nbt = new NBTTagCompound();
			// Only the upper bound is applied. For id 30180 (maximum 60000), a request of 75000
			// stores 60000, while 500, or any value at or below the maximum, is stored as given.
			nbt.setInt("charge", charge>ic2Chargeable.get(craft.getTypeId())?ic2Chargeable.get(craft.getTypeId()):charge);
			craft.getHandle().setTag(nbt);
			return craft;
		}
		// For ids not in the table, the argument itself is returned; the cast succeeds only if it
		// already is a CraftItemStack.
		return (CraftItemStack) stack;
	}

	/**
	 * -1 marks an item with no entry in ic2Chargeable.
	 */
	public static int ic2MaxCharge(ItemStack item) {
		if (ic2Chargeable.containsKey(item.getTypeId())) {
			return ic2Chargeable.get(item.getTypeId());
		}
		return -1;
	}

	public static boolean ic2CanCharge(ItemStack item) {
		if (ic2Chargeable.containsKey(item.getTypeId())) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the "points" NBT integer, 0 for a stack with no tag yet, and returns -1 for ids not in
	 * eeChargeable.
	 */
	public static int eeGetEMC(ItemStack item) {
		if (eeChargeable.containsKey(item.getTypeId())) {
			NBTTagCompound tag = ((CraftItemStack) item).getHandle().getTag();
			return tag != null ? tag.getInt("points") : 0;
		}
		return -1;
	}

	/**
	 * Follows the same pattern as ic2SetCharge, using the "points" key and eeChargeable. For id
	 * 27557 (maximum 50000), 60000 is stored as 50000.
	 */
	public static CraftItemStack eeSetEMC(ItemStack stack, int emc) {
		CraftItemStack craft = new CraftItemStack(stack.getTypeId(), stack.getAmount());
		if (eeChargeable.containsKey(craft.getTypeId())) {
			NBTTagCompound nbt = new NBTTagCompound();
			nbt.setInt("points", emc>eeChargeable.get(craft.getTypeId())?eeChargeable.get(craft.getTypeId()):emc);
			craft.getHandle().setTag(nbt);
			return craft;
		}
		return (CraftItemStack) stack;
	}

	/**
	 * -1 marks an item with no entry in eeChargeable.
	 */
	public static int eeMaxEMC(ItemStack item) {
		if (eeChargeable.containsKey(item.getTypeId())) {
			return eeChargeable.get(item.getTypeId());
		}
		return -1;
	}

	public static boolean eeCanStoreEMC(ItemStack item) {
		if (eeChargeable.containsKey(item.getTypeId())) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a name to a ItemID & meta combo.
	 * @param id
	 * @param meta
	 * @param name
	 * @param primary
	 */
	protected boolean add(int id, int meta, String name, boolean primary) {
		// The flag is passed as 1 or 0; the getallnames command later reads the stored "1" as
		// primary.
		return DBManager.add(id, meta, name, primary?1:0);
	}

	protected boolean removeName(String name) {
		// Normalises with parse so the key matches the one getID looks up.
		return DBManager.removeName(parse(name));
	}

	protected boolean removeID(int id, int meta) {
		return DBManager.removeID(id, meta);
	}

	protected static String capitalize(String text) {
		// Capitalises the first letter of each whitespace-separated word and leaves the other
		// letters as they are; for example, "red wool" becomes "Red Wool".
		return WordUtils.capitalize(text);
	}

	protected static String parse(String text) {
		// Lowercases the text, then drops every character except ASCII letters and digits; for
		// example, "Iron Ingot!" becomes "ironingot".
		return text.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Rebuilds the argument line with single spaces, only for logging.
		String cargs = "";
		for (String part:args) {
			if (cargs != "") {
				cargs += " ";
			}
			cargs += part;
		}
		// Every invocation is logged before any permission check, so denied attempts also appear
		// here.
		cm(prefix+"&f"+sender.getName()+": /"+label+" "+cargs);
		// Only the ItemUtils command is handled; returning false for any other command lets Bukkit
		// show its usage text.
		if (cmd.getLabel().equalsIgnoreCase("ItemUtils")) {
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("getname")) {
					if (sender.hasPermission("itemutils.get")) {
						int id = 0;
						int meta = 0;
						// With no id argument the held item is used, which the console cannot
						// supply.
						if (args.length == 1) {
							if (sender instanceof Player) {
								id = ((Player) sender).getItemInHand().getTypeId();
								meta = ((Player) sender).getItemInHand().getDurability();
							}
							else {
								sender.sendMessage(pc(prefix+"&cError! Only players may use this!"));
								sender.sendMessage(pc(prefix+"&cUse /ItemUtils GetName (ID)!"));
								return true;
							}
						}
						else {
							// For example, "17:2" gives 17 and 2, while "17:" or "x" throws, and
							// the sender gets the usage message.
							try {
								if (args[1].contains(":")) {
									id = Integer.parseInt(args[1].split(":")[0]);
									meta = Integer.parseInt(args[1].split(":")[1]);
								}
								else {
									id = Integer.parseInt(args[1]);
								}
							}
							catch (Exception e) {
								sender.sendMessage(pc(prefix+"&cError! Invalid Item ID!"));
								sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
								return true;
							}
						}
						// IgnoreMeta is applied after parsing, so a listed id is reported and
						// looked up with meta 0.
						meta = correctID(id, meta)[1];
						String name = getName(id, meta);
						// "UNKNOWN" is treated as the no-entry result.
						if (!name.equals("UNKNOWN")) {
							sender.sendMessage(pc(prefix+"The name for "+id+":"+meta+" is "+name));
						}
						else {
							sender.sendMessage(pc(prefix+"&cError! There is no name entry for "+id+":"+meta+"!"));
						}
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						// Denied attempts are echoed to the console with the full command.
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				} else if (args[0].equalsIgnoreCase("getallnames")) {
					if (sender.hasPermission("itemutils.get")) {
						int id = 0;
						int meta = 0;
						if (args.length == 1) {
							if (sender instanceof Player) {
								id = ((Player) sender).getItemInHand().getTypeId();
								meta = ((Player) sender).getItemInHand().getDurability();
							}
							else {
								sender.sendMessage(pc(prefix+"&cError! Only players may use this!"));
								sender.sendMessage(pc(prefix+"&cUse /ItemUtils GetAllNames (ID)!"));
								return true;
							}
						}
						else {
							try {
								if (args[1].contains(":")) {
									id = Integer.parseInt(args[1].split(":")[0]);
									meta = Integer.parseInt(args[1].split(":")[1]);
								}
								else {
									id = Integer.parseInt(args[1]);
								}
							}
							catch (Exception e) {
								sender.sendMessage(pc(prefix+"&cError! Invalid Item ID!"));
								sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
								return true;
							}
						}
						meta = correctID(id, meta)[1];
						List<String> names = getAllNames(id, meta);
						if (!names.isEmpty()) {
							sender.sendMessage(pc(prefix+"The names for "+id+":"+meta+" are:"));
							for (String s:names) {
								// Each entry has the form "name,flag", and a flag of "1" adds a
								// "(Primary)" marker. For example, "Wool,1" is shown as "Wool
								// (Primary)".
								sender.sendMessage(pc("&3>  &f"+s.split(",")[0]+(s.split(",")[1].equals("1")?" (Primary)":"")));
							}
							// Returns early; an empty list falls through to the error message
							// below.
							return true;
						}
						sender.sendMessage(pc(prefix+"&cError! There are no name entries for "+id+":"+meta+"!"));
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				} else if (args[0].equalsIgnoreCase("getid")) {
					if (sender.hasPermission("itemutils.get")) {
						String name = "";
						// Arguments after the subcommand are joined with spaces. With none, the
						// held item's name is looked up and then resolved back to an id.
						if (args.length != 1) {
							for (int i=1; i < args.length; i++) {
								if (name != "") {
									name += " ";
								}
								name += args[i];
							}
						}
						else {
							if (sender instanceof Player) {
								int id = ((Player) sender).getItemInHand().getTypeId();
								int meta = ((Player) sender).getItemInHand().getDurability();
								meta = correctID(id, meta)[1];
								name = getName(id, meta);
							}
							else {
								sender.sendMessage(pc(prefix+"&cError! Only players may use this!"));
								sender.sendMessage(pc(prefix+"&cUse /ItemUtils GetID (Name)!"));
								return true;
							}
						}
						if (name.trim() != "") {
							String id = getID(name);
							if (id != "") {
								sender.sendMessage(pc(prefix+"The ID for "+capitalize(name)+" is "+id));
							}
							else {
								sender.sendMessage(pc(prefix+"&cError! "+capitalize(name)+" isn't associated with any items!"));
							}
						}
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				} else if (args[0].equalsIgnoreCase("add")) {
					// Players only, because the id and meta come from the held item.
					if (sender.hasPermission("itemutils.add")) {
						if (sender instanceof Player) {
							if (args.length > 1) {
								int id = ((Player) sender).getItemInHand().getTypeId();
								int meta = ((Player) sender).getItemInHand().getDurability();
								meta = correctID(id, meta)[1];
								String name = "";
								boolean primary = false;
								for (int i=1; i < args.length; i++) {
									// Tokens that start with "p:" are flags and never part of the
									// name; only "p:1" sets primary. For example, "add Red Wool
									// p:1" gives the name "Red Wool" as primary, while "p:0" is
									// simply dropped.
									if (args[i].toLowerCase().startsWith("p:")) {
										if (args[i].equalsIgnoreCase("p:1")) {
											primary = true;
										}
									}
									else {
										if (name != "") {
											name += " ";
										}
										name += args[i];
									}
								}
								if (name.trim() != "") {
									if (!add(id, meta, name, primary)) {
										sender.sendMessage(pc(prefix+"&cError! "+capitalize(name)+" could not be added to the database!"));
										return true;
									}
									sender.sendMessage(pc(prefix+capitalize(name)+" has been added as a name for "+id+":"+meta));
									return true;
								}
								sender.sendMessage(pc(prefix+"&cError! Invalid arguments"));
								sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
								return true;
							}
							else {
								sender.sendMessage(pc(prefix+"&cError! Not enough arguments!"));
								sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
							}
						}
						else {
							sender.sendMessage(pc(prefix+"&cError! Only players may use this!"));
						}
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				} else if (args[0].equalsIgnoreCase("removename")) {
					if (sender.hasPermission("itemutils.remove")) {
						if (args.length > 1) {
							String name = "";
							for (int i=1; i < args.length; i++) {
								if (name != "") {
									name += " ";
								}
								name += args[i];
							}
							if (name.trim() != "") {
								// The id is looked up first, both to report which id was removed
								// and to tell an unknown name apart from a failed delete.
								String id = getID(name);
								if (id != "") {
									if (!removeName(name)) {
										sender.sendMessage(pc(prefix+"&cError! "+capitalize(name)+" could not be removed from the database!"));
										return true;
									}
									sender.sendMessage(pc(prefix+capitalize(name)+" ("+id+") has been removed from the database!"));
									return true;
								}
								sender.sendMessage(pc(prefix+capitalize(name)+" could not be found in the database!"));
								return true;
							}
							sender.sendMessage(pc(prefix+"&cError! Invalid arguments"));
							sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
							return true;
						}
						else {
							sender.sendMessage(pc(prefix+"&cError! Not enough arguments!"));
							sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
						}
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				} else if (args[0].equalsIgnoreCase("removeid")) {
					if (sender.hasPermission("itemutils.remove")) {
						if (args.length > 1) {
							int id = 0;
							int meta = 0;
							try {
								if (args[1].contains(":")) {
									id = Integer.parseInt(args[1].split(":")[0]);
									meta = Integer.parseInt(args[1].split(":")[1]);
								}
								else {
									id = Integer.parseInt(args[1]);
								}
							}
							catch (Exception e) {
								sender.sendMessage(pc(prefix+"&cError! Invalid Item ID!"));
								sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
								return true;
							}
							// IgnoreMeta is applied before the existence check, so the delete
							// targets the same id:meta that lookups use.
							meta = correctID(id, meta)[1];
							String name = getName(id, meta);
							if (!name.equals("UNKNOWN")) {
								if (!removeID(id, meta)) {
									sender.sendMessage(pc(prefix+"&cError! "+id+":"+meta+" could not be removed from the database!"));
									return true;
								}
								sender.sendMessage(pc(prefix+id+":"+meta+" ("+capitalize(name)+") has been removed from the database!"));
							}
							else {
								sender.sendMessage(pc(prefix+id+":"+meta+" could not be found in the database!"));
							}
						}
						else {
							sender.sendMessage(pc(prefix+"&cError! Not enough arguments!"));
							sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
						}
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				} else if (args[0].equalsIgnoreCase("about") || args[0].equalsIgnoreCase("info")) {
					if (sender.hasPermission("itemutils.about")) {
						String auth = "";
						// Authors are joined with gold comma separators.
						for (String s:getDescription().getAuthors()) {
							if (auth != "") {
								auth += "&6, &f";
							}
							auth += s;
						}
						sender.sendMessage(pc(prefix+"&3Author(s): &f"+auth));
						sender.sendMessage(pc(prefix+"&3Version: &f"+getDescription().getVersion()));
						sender.sendMessage(pc(prefix+"&3Website: &f"+getDescription().getWebsite()));
						sender.sendMessage(pc("&fUsage: "+cmd.getUsage()));
						return true;
					}
					else {
						sender.sendMessage(pc(prefix+"&cYou do not have permission to use this command!"));
						cm(prefix+"&f"+sender.getName()+" was denied access to: /"+label+" "+cargs);
					}
				}
				else {
					sender.sendMessage(pc(prefix+"&cError! Invalid arguments"));
					sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
				}
			}
			else {
				sender.sendMessage(pc(prefix+"&cError! Not enough arguments!"));
				sender.sendMessage(pc("&fCorrect usage: "+cmd.getUsage()));
			}
			// Every ItemUtils branch returns true, so Bukkit does not add its own usage text after
			// these messages.
			return true;
		}
		return false;
	}
}
