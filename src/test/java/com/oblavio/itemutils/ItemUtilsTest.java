/*
 * Drives the ItemUtils plug-in end to end. Each test gets a new temporary plugins folder and a
 * fresh Server registered with Bukkit. The plug-in is loaded from the test class path and enabled
 * while System.out is captured in a buffer. Commands run through Server.dispatchCommand, either as
 * the console or as a fully permitted player holding a given item, and each helper clears the
 * buffer first so it returns only that command's output. Results are checked in the printed text,
 * with colour codes stripped, and through ItemUtils' static methods, which read the same database.
 * stop must run before start can be called again, as restart does.
 */
package com.oblavio.itemutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads ItemUtils as the stand-in server does (plugin.yml, a fresh data folder, onEnable), runs
 * commands through the server's dispatch, and reads what the console and players were shown.
 */
public class ItemUtilsTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	/**
	 * Collects everything the plug-in and the senders print; the helpers reset it before each
	 * action so a returned string holds only that action's output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The real standard output, kept so stop can put it back.
	 */
	private final PrintStream stdout = System.out;
	private Server server;

	@Before
	public void start() throws Exception {
		// Autoflush makes each println reach the buffer at once, so the string read right after a
		// command is complete.
		System.setOut(new PrintStream(out, true));
		server = new Server();
		// ItemUtils' static methods reach the server through Bukkit, so each start replaces the
		// server of the previous one.
		Bukkit.setServer(server);
		// The test class loader finds plugin.yml and the main class on the class path; the data
		// folder becomes the temporary root plus the plug-in's name, ItemUtils.
		server.getPluginManager().loadPlugin(getClass().getClassLoader(), plugins.getRoot());
		server.getPluginManager().enablePlugins();
	}

	@After
	public void stop() {
		// Disabling comes before restoring System.out so messages printed on disable, such as the
		// closed connection, still land in the buffer.
		server.getPluginManager().disablePlugins();
		System.setOut(stdout);
	}

	/**
	 * Returns only what enabling printed, since the buffer is cleared after the disable output;
	 * files in the temporary folder, including the database and any edited config.yml, are kept.
	 */
	private String restart() throws Exception {
		stop();
		out.reset();
		start();
		return out.toString();
	}

	private String console(String line) {
		out.reset();
		server.dispatchCommand(server.getConsoleSender(), line);
		return out.toString();
	}

	/** Runs the line as a player with every permission, holding one of the item "id:meta". */
	private String as(String item, String line) {
		out.reset();
		// Both parts are required: an item of "35" alone has no parts[1] and throws.
		String[] parts = item.split(":");
		// The player passes every permission check, holds a stack of one, and each message it gets
		// is printed after its name in brackets.
		server.dispatchCommand(new Player("Steve", true, new CraftItemStack(Integer.parseInt(parts[0]), 1, Short.parseShort(parts[1]))), line);
		return out.toString();
	}

	@Test
	public void enableCopiesTheResourcesAndOpensTheDatabase() throws Exception {
		String shown = restart();
		assertThat(shown, containsString("[ItemUtils] Connection to the SQLite database has been established!"));
		assertThat(shown, containsString("The driver name is SQLite JDBC"));
		assertThat(shown, containsString("[ItemUtils] Enabled successfully!"));
		assertThat(shown, not(containsString("Error")));
		assertTrue(new File(plugins.getRoot(), "ItemUtils/config.yml").isFile());
		assertTrue(new File(plugins.getRoot(), "ItemUtils/database.db").isFile());
	}

	@Test
	public void disableClosesTheConnectionAndALaterStartKeepsTheNames() throws Exception {
		as("35:14", "ItemUtils Add Red Wool p:1");
		out.reset();
		stop();
		// stop leaves the buffer in place, so the disable message can still be read after it.
		assertThat(out.toString(), containsString("[ItemUtils] Connection to the SQLite database has been closed!"));
		start();
		// The second start opens the same database.db in the kept temporary folder, so the name
		// added before stopping is read back.
		assertEquals("Red Wool", ItemUtils.getName(35, 14));
	}

	@Test
	public void getNameAnswersForAnIdOrTheHeldItem() {
		as("35:14", "ItemUtils Add Red Wool p:1");
		assertThat(console("ItemUtils GetName 35:14"), containsString("[ItemUtils] The name for 35:14 is Red Wool"));
		assertThat(as("35:14", "itemutils getname"), containsString("[Steve] [ItemUtils] The name for 35:14 is Red Wool"));
	}

	@Test
	public void getAllNamesMarksThePrimary() {
		as("35:14", "ItemUtils Add Red Wool p:1");
		as("35:14", "ItemUtils Add Scarlet Wool");
		// dispatchCommand drops the leading slash, so this reaches the same command as the plain
		// form.
		String shown = console("/ItemUtils GetAllNames 35:14");
		assertThat(shown, containsString("The names for 35:14 are:\n>  Red Wool (Primary)\n>  Scarlet Wool\n"));
	}

	@Test
	public void getIdLeavesOutAZeroMetaAndUsesTheHeldItemsPrimaryName() {
		as("35:14", "ItemUtils Add Red Wool p:1");
		as("1:0", "ItemUtils Add Stone p:1");
		assertThat(console("ItemUtils GetID red wool"), containsString("The ID for Red Wool is 35:14"));
		// A meta of 0 is left out, so Stone is shown as 1, and the newline checks that nothing
		// such as ":0" follows.
		assertThat(console("ItemUtils GetID Stone"), containsString("The ID for Stone is 1\n"));
		assertThat(as("35:14", "ItemUtils GetID"), containsString("The ID for Red Wool is 35:14"));
		assertThat(console("ItemUtils GetID Blue Wool"), containsString("Blue Wool isn't associated with any items!"));
	}

	@Test
	public void addKeepsOnePrimaryAndMovesAStoredName() {
		assertThat(as("35:14", "ItemUtils Add Red Wool p:1"), containsString("Red Wool has been added as a name for 35:14"));
		as("35:14", "ItemUtils Add Scarlet Wool p:1");
		// Each entry is the name, a comma and 1 for the primary or 0 otherwise; adding Scarlet
		// Wool as primary turned Red Wool's flag from 1 to 0.
		assertEquals(Arrays.asList("Red Wool,0", "Scarlet Wool,1"), ItemUtils.getAllNames(35, 14));
		// Name matching ignores case: "red wool", already stored for 35:14, is moved to 35:1
		// instead of being stored twice.
		as("35:1", "ItemUtils Add red wool");
		assertEquals(Arrays.asList("Scarlet Wool,1"), ItemUtils.getAllNames(35, 14));
		assertEquals("35:1", ItemUtils.getID("Red Wool"));
	}

	@Test
	public void removeNamePromotesAnotherNameOfTheItem() {
		as("35:14", "ItemUtils Add Red Wool p:1");
		as("35:14", "ItemUtils Add Scarlet Wool");
		assertThat(console("ItemUtils RemoveName Red Wool"), containsString("Red Wool (35:14) has been removed from the database!"));
		assertEquals("Scarlet Wool", ItemUtils.getName(35, 14));
		assertThat(console("ItemUtils RemoveName Red Wool"), containsString("Red Wool could not be found in the database!"));
	}

	@Test
	public void removeIdRemovesEveryNameOfTheItem() {
		as("35:14", "ItemUtils Add Red Wool p:1");
		as("35:14", "ItemUtils Add Scarlet Wool");
		as("35:1", "ItemUtils Add Orange Wool p:1");
		assertThat(console("ItemUtils RemoveID 35:14"), containsString("35:14 (Red Wool) has been removed from the database!"));
		assertFalse(ItemUtils.hasName(35, 14));
		assertTrue(ItemUtils.hasName(35, 1));
	}

	@Test
	public void aboutShowsPluginYml() {
		String shown = console("ItemUtils Info");
		assertThat(shown, containsString("Author(s): Oblavio\n"));
		assertThat(shown, containsString("Version: 1.0\n"));
		assertThat(shown, containsString("Website: http://oblavio.com\n"));
		assertThat(shown, containsString("Usage: /ItemUtils GetName"));
	}

	@Test
	public void ignoreMetaKeepsNamesUnderMetaZero() {
		// Item 256 is on the default IgnoreMeta list, so meta 7 is stored, looked up and removed
		// as 256:0, while 35 is not on it and keeps meta 14.
		assertThat(as("256:7", "ItemUtils Add Iron Shovel p:1"), containsString("Iron Shovel has been added as a name for 256:0"));
		assertThat(console("ItemUtils GetName 256:3"), containsString("The name for 256:0 is Iron Shovel"));
		assertEquals("256", ItemUtils.getID("Iron Shovel"));
		console("ItemUtils RemoveID 256:5");
		assertFalse(ItemUtils.hasName(256, 0));
		as("35:14", "ItemUtils Add Red Wool p:1");
		assertFalse(ItemUtils.hasName(35, 0));
	}

	@Test
	public void verboseShowsSqlErrorDetails() throws Exception {
		String quiet = console("ItemUtils GetName 999");
		assertThat(quiet, containsString("Error preparing or executing the getName statement!"));
		assertThat(quiet, not(containsString("ResultSet")));
		File config = new File(plugins.getRoot(), "ItemUtils/config.yml");
		// Only the Verbose line is changed; restart is needed so onEnable reads the edited file.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Verbose: false", "Verbose: true"));
		restart();
		assertThat(console("ItemUtils GetName 999"), containsString("ResultSet"));
	}

	@Test
	public void namesForOtherPlugins() {
		as("35:14", "ItemUtils Add Red Wool p:1");
		as("35:14", "ItemUtils Add Scarlet Wool");
		CraftItemStack wool = new CraftItemStack(35, 1, (short) 14);
		assertTrue(ItemUtils.hasName(wool));
		assertTrue(ItemUtils.hasName(new Block(35, (byte) 14)));
		assertFalse(ItemUtils.hasName(35, 0));
		assertEquals("Red Wool", ItemUtils.getName(wool));
		assertEquals("Red Wool", ItemUtils.getName(new Block(35, (byte) 14)));
		assertEquals("Red Wool", ItemUtils.getName("35:14"));
		assertEquals(2, ItemUtils.getAllNames("35:14").size());
		assertEquals(2, ItemUtils.getAllNames(wool).size());
		assertEquals("35:14", ItemUtils.getID("scarlet wool"));
		// An id:meta pair with no stored name gives UNKNOWN, while text that does not parse as an
		// id, such as "35:" or "abc", gives INVALID.
		assertEquals("UNKNOWN", ItemUtils.getName(35, 0));
		assertEquals("INVALID", ItemUtils.getName("35:"));
		assertEquals("INVALID", ItemUtils.getName("abc"));
		assertArrayEquals(new int[]{256, 0}, ItemUtils.correctID(256, 7));
		assertArrayEquals(new int[]{35, 14}, ItemUtils.correctID(wool));
	}

	@Test
	public void ic2ChargeIsCappedAtTheMaximum() {
		// Asking for 250000 stores this item's maximum, 100000; a new stack with no tag reads 0,
		// and an item that takes no charge answers -1 for both maximum and charge, whatever is
		// set.
		CraftItemStack battery = ItemUtils.ic2SetCharge(new CraftItemStack(30178, 1), 250000);
		assertTrue(ItemUtils.ic2CanCharge(battery));
		assertEquals(100000, ItemUtils.ic2MaxCharge(battery));
		assertEquals(100000, ItemUtils.ic2GetCharge(battery));
		assertEquals(5000, ItemUtils.ic2GetCharge(ItemUtils.ic2SetCharge(battery, 5000)));
		assertEquals(0, ItemUtils.ic2GetCharge(new CraftItemStack(30178, 1)));
		CraftItemStack stone = new CraftItemStack(1, 1);
		assertFalse(ItemUtils.ic2CanCharge(stone));
		assertEquals(-1, ItemUtils.ic2MaxCharge(stone));
		assertEquals(-1, ItemUtils.ic2GetCharge(ItemUtils.ic2SetCharge(stone, 5000)));
	}

	@Test
	public void eeEmcIsCappedAtTheMaximum() {
		// Asking for 60000 stores this item's maximum, 50000; a new stack reads 0, and an item
		// that stores no EMC answers -1 for maximum and amount, whatever is set.
		CraftItemStack klein = ItemUtils.eeSetEMC(new CraftItemStack(27557, 1), 60000);
		assertTrue(ItemUtils.eeCanStoreEMC(klein));
		assertEquals(50000, ItemUtils.eeMaxEMC(klein));
		assertEquals(50000, ItemUtils.eeGetEMC(klein));
		assertEquals(700, ItemUtils.eeGetEMC(ItemUtils.eeSetEMC(klein, 700)));
		assertEquals(0, ItemUtils.eeGetEMC(new CraftItemStack(27557, 1)));
		CraftItemStack stone = new CraftItemStack(1, 1);
		assertFalse(ItemUtils.eeCanStoreEMC(stone));
		assertEquals(-1, ItemUtils.eeMaxEMC(stone));
		assertEquals(-1, ItemUtils.eeGetEMC(ItemUtils.eeSetEMC(stone, 700)));
	}

	@Test
	public void reloadReadsAChangedIgnoreMetaList() throws Exception {
		assertArrayEquals(new int[]{35, 14}, ItemUtils.correctID(35, 14));
		// The file now holds only an IgnoreMeta list with 35; reload reads it without a restart,
		// so the same pair is then corrected to 35:0.
		Files.writeString(new File(plugins.getRoot(), "ItemUtils/config.yml").toPath(), "IgnoreMeta:\n- 35\n");
		ItemUtils.reload();
		assertArrayEquals(new int[]{35, 0}, ItemUtils.correctID(35, 14));
	}

	@Test
	public void commandErrors() {
		assertThat(console("ItemUtils"), containsString("Error! Not enough arguments!\nCorrect usage: /ItemUtils GetName"));
		assertThat(console("ItemUtils Rename x"), containsString("Error! Invalid arguments\nCorrect usage: /ItemUtils GetName"));
		// Add, and GetName without an id, work from the held item, which the console lacks.
		assertThat(console("ItemUtils Add Red Wool"), containsString("Error! Only players may use this!"));
		assertThat(console("ItemUtils GetName"), containsString("Error! Only players may use this!"));
		assertThat(console("ItemUtils RemoveName"), containsString("Error! Not enough arguments!"));
		assertThat(as("35:14", "ItemUtils Add p:1"), containsString("Error! Invalid arguments"));
		out.reset();
		// A player built with permitted false fails every permission check; the denial is sent to
		// the player and also printed, without a name prefix, for the console.
		server.dispatchCommand(new Player("Bob", false, new CraftItemStack(35, 1)), "ItemUtils RemoveID 35");
		assertThat(out.toString(), containsString("[Bob] [ItemUtils] You do not have permission to use this command!"));
		assertThat(out.toString(), containsString("[ItemUtils] Bob was denied access to: /ItemUtils RemoveID 35"));
	}

	@Test
	public void anIdThatDoesNotParseEndsTheCommand() {
		// Names stored under 0:0 and 35:0 mean that a bad part read as zero would find an answer,
		// so the missing "The name for" line and the surviving 0:0 entry show that each command
		// stopped.
		as("0:0", "ItemUtils Add Air p:1");
		as("35:0", "ItemUtils Add White Wool p:1");
		String shown = console("ItemUtils GetName 35:x");
		assertThat(shown, containsString("Error! Invalid Item ID!\nCorrect usage: /ItemUtils GetName"));
		assertThat(shown, not(containsString("The name for")));
		assertThat(console("ItemUtils GetAllNames abc"), not(containsString("The names for")));
		console("ItemUtils RemoveID abc");
		assertTrue(ItemUtils.hasName(0, 0));
	}

	@Test
	public void aNameThatIsNotStoredIsSaidSo() {
		// An id given without meta is read as meta 0, so 999 is reported as 999:0.
		assertThat(console("ItemUtils GetName 999"), containsString("Error! There is no name entry for 999:0!"));
		assertThat(console("ItemUtils RemoveID 999"), containsString("999:0 could not be found in the database!"));
		assertThat(console("ItemUtils GetAllNames 999"), containsString("Error! There are no name entries for 999:0!"));
	}
}
