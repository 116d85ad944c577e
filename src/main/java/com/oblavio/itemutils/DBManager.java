package com.oblavio.itemutils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one shared SQLite connection for the whole plugin. Every query method reads con, so
 * openConnection must run before any of them.
 */
public class DBManager {
	private static Connection con = null;
	
	/**
	 * -----------------------------------------------------
	 * MAIN 
	 * -----------------------------------------------------
	 */
	public static void main(String[] args){
		
	}
	
	/**
	 * -----------------------------------------------------
	 * TIME CONVERSION 
	 * -----------------------------------------------------
	 */
	protected static String millisToDateTime(long millis, String dateFormat) {
		// A new formatter is built on each call, using the JVM default time zone and locale.
		DateFormat format = new SimpleDateFormat(dateFormat);
		Date time = new Date(millis);
		return format.format(time);
	}
	
	/**
	 * SQLite Functions
	 */
	/**
	 * -----------------------------------------------------
	 * openConnection:
	 * -----------------------------------------------------
	 * <b>This method needs to run once on server
	 * startup to start the database connection, and create the data table.</b>
	 * <br />
	 * <br />This method will open the database connection. Then it checks its 
	 * meta data from the connection and prints that to the console.
	 */
	protected static void openConnection(){
		try 
	    { 
			// The database file name is appended straight onto ItemUtils.dir, so dir must already
			// end with a path separator.
			String url = "jdbc:sqlite:" + ItemUtils.dir + "database.db"; 
			con = DriverManager.getConnection(url); 
			ItemUtils.cm(ItemUtils.prefix + "Connection to the SQLite database has been established!");
			DatabaseMetaData meta = con.getMetaData(); 
			ItemUtils.cm(ItemUtils.prefix + "The driver name is " + meta.getDriverName() + ", the driver url is " + meta.getURL());
	    } 
	    catch (SQLException e) 
	    { 
	    	ItemUtils.cm(ItemUtils.prefix + "Error connecting to the SQLite database!"); 
	    	if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
	    } 
		
		// This runs whether or not the connect step succeeded. IF NOT EXISTS lets it run on every
		// startup without touching existing rows.
		try 
	    { 
			// create the data table
			String data = "CREATE TABLE IF NOT EXISTS data (id integer, meta intger, name text UNIQUE, src text UNIQUE, p integer, PRIMARY KEY (id, meta, name, src, p));";
			Statement cSS = con.createStatement();
			cSS.execute(data);
	    } 
	    catch (SQLException e) 
	    { 
	    	ItemUtils.cm(ItemUtils.prefix + "Error creating tables!"); 
	    	if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
	    }
	}
	/**
	 * -----------------------------------------------------
	 * closeConnection:
	 * -----------------------------------------------------
	 * <b>This method needs to run once on server 
	 * shutdown</b>
	 * <br />
	 * <br />This method will close the database connection.
	 */
	protected static void closeConnection(){
		try 
	    { 	
			// con stays null if openConnection was never called, so there is nothing to close.
			if (con != null)
			{
				con.close(); 
				ItemUtils.cm(ItemUtils.prefix + "Connection to the SQLite database has been closed!");
			}
		} 
	    catch (SQLException e) 
	    { 
	    	ItemUtils.cm(ItemUtils.prefix + "Error closing the connection to the SQLite database!"); 
	    	if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
	    } 
	}
	/**
	 * -----------------------------------------------------
	 * add:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta, @param String name, @param Int p
	 * @return Boolean value based on success of the commit.
	 * <b>This will add a name to the given item data</b>
	 * <br />
	 * <br />We will clean up the given name, and if it is a new P update the old P.
	 */
	protected static boolean add(int id, int meta, String name, int p){
		// Items whose id is listed under IgnoreMeta keep all their names under meta 0. The id is
		// compared as a string, because the config list holds strings. Every id/meta method
		// repeats this step so reads and writes agree.
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		// The old primary is demoted before the insert, which keeps at most one p=1 row per
		// id/meta.
		if(p == 1){
			removeP(id, meta);
		}
		// name and src are both UNIQUE, so adding an existing name replaces its row, including its
		// id, meta and p, instead of adding a duplicate.
		String query = "REPLACE INTO data (id, meta, name, src, p) VALUES (?, ?, ?, ?, ?)";
		try 
		{ 	
			PreparedStatement s = con.prepareStatement(query); 
			s.setInt(1, id);
			s.setInt(2, meta);
			// The display form goes in name, while src holds the parsed form that all lookups by
			// name match against.
			s.setString(3, ItemUtils.capitalize(name));
			s.setString(4, ItemUtils.parse(name));
			s.setInt(5, p);
			s.execute();
		} 
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the add statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
			return false;
		}
		return true;
	}
	/**
	 * -----------------------------------------------------
	 * removeName:
	 * -----------------------------------------------------
	 * @param String name
	 * @return Boolean value based on success of the commit.
	 * <b>This will remove a name from the given item data</b>
	 * <br />
	 * <br />Contains checks to auto resolve a new P.
	 */
	protected static boolean removeName(String name){
		// isP and getID must run before the delete, because both read the row being removed.
		boolean newP = isP(name);
		int id = 0;
		int meta = 0;
		if(newP){
			String s = getID(name);
			String[] parts = s.split(":");
			id = Integer.parseInt(parts[0]);
			// getID leaves out the meta part when meta is 0
			if(parts.length > 1){
				meta = Integer.parseInt(parts[1]);
			}
		}
		String query = "DELETE FROM data WHERE src=?";
		// This is applied after meta is read from getID, so the hasName and makeNewP calls below
		// see the same key that add stored.
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		try 
		{ 	
			PreparedStatement s = con.prepareStatement(query); 
			s.setString(1, ItemUtils.parse(name));
			s.execute();
		} 
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the removeName statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
			return false;
		}
		// Only a removed primary triggers promotion, and only when the item still has another name
		// left.
		if(newP && hasName(id, meta)){
			//Item had name, needs new p
			makeNewP(id, meta);
		}
		return true;
	}
	/**
	 * -----------------------------------------------------
	 * removeID:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta
	 * @return Boolean value based on success of the commit.
	 * <b>This will remove all data from the given item</b>
	 * <br />
	 * <br />Basic checks for info identification.
	 */
	protected static boolean removeID(int id, int meta){
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		String query = "DELETE FROM data WHERE id=" + id + " AND meta=" + meta;
		try 
		{ 	
			Statement s = con.createStatement(); 
			s.execute(query);
		} 
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the removeID statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
			return false;
		}
		return true;
	}
	/**
	 * -----------------------------------------------------
	 * removeP:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta
	 * @return Boolean value based on success of the commit.
	 * <b>This will remove main name from a given item, if it has one</b>
	 * <br />
	 * <br />Basic checks for info identification.
	 */
	protected static boolean removeP(int id, int meta){
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		// Only the current primary row is changed, and other names already have p=0.
		String query = "UPDATE data SET p=0 WHERE id=" + id + " AND meta=" + meta + " AND p=1";
		try 
		{ 	
			Statement s = con.createStatement(); 
			s.execute(query);
		} 
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the removeP statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
			return false;
		}
		return true;
	}
	/**
	 * -----------------------------------------------------
	 * makeP:
	 * -----------------------------------------------------
	 * @param String name
	 * @return Boolean value based on success of the commit.
	 * <b>This will add a Primary tag to a name for an item</b>
	 * <br />
	 * <br />No checks for proper funciton, these need to be preformed before calling this method.
	 */
	protected static boolean makeP(String name){
		// This does not demote an existing primary, so callers run removeP for the item first.
		// Rows already marked primary are left as they are.
		String query = "UPDATE data SET p=1 WHERE src=? AND p=0";
		try 
		{ 	
			PreparedStatement s = con.prepareStatement(query); 
			s.setString(1, ItemUtils.parse(name));
			s.execute();
		} 
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the makeP statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
			return false;
		}
		return true;
	}
	/**
	 * -----------------------------------------------------
	 * makeNewP:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta
	 * @return Boolean value based on success of the commit.
	 * <b>This will add a Primary tag to the first name of an item</b>
	 * <br />
	 * <br />Contains checks to auto resolve a new P.
	 */
	protected static boolean makeNewP(int id, int meta){
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		//get first name in case
		List<String> names = getAllNames(id, meta);
		// There is nothing to promote, so false is returned without touching the table.
		if(names.isEmpty()){
			//no names
			return false;
		}
		// The match is by name, which is UNIQUE, so at most one row is promoted.
		String query = "UPDATE data SET p=1 WHERE name=? AND p=0";
		try 
		{ 	
			PreparedStatement s = con.prepareStatement(query); 
			// The entries have the form "name,p", and the text before the first comma is the name.
			// Without ORDER BY, the first entry is whichever row the query returns first.
			s.setString(1, names.get(0).split(",")[0]);
			s.execute();
		} 
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the makeNewP statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
			return false;
		}
		return true;
	}
	/**
	 * -----------------------------------------------------
	 * isP:
	 * -----------------------------------------------------
	 * @param String name
	 * @return Boolean value telling if the name is Primary.
	 * <b>This will tell if the given name is Primary</b>
	 * <br />
	 * <br />No checks for proper funciton, these need to be preformed before calling this method.
	 */
	protected static Boolean isP(String name){
		String query = "SELECT p FROM data WHERE src=?";
		// This returns false both for a non-primary name and when the query fails.
		Boolean out = false;
		try
		{ 
			PreparedStatement ps = con.prepareStatement(query);
			ps.setString(1, ItemUtils.parse(name));
			ResultSet rs = ps.executeQuery();
            if(rs.getInt("p") == 1){
            	//Is P
            	out = true;
            }else{
            	//Not P
            	out = false;
            }
		}
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the isP statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
		}
		return out;
	}
	/**
	 * -----------------------------------------------------
	 * getAllNames:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta
	 * @return List value where String = name,P
	 * <b>This will tell get a list of all names for a given item</b>
	 * <br />
	 * <br />No checks for proper funciton, these need to be preformed before calling this method.
	 */
	protected static List<String> getAllNames(int id, int meta){
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		// Each entry is "name,p", for example "Stone,1" for the primary name. The list is empty
		// when there are no rows or the query fails.
		String query = "SELECT name, p FROM data WHERE id=" + id + " AND meta=" + meta;
		List<String> out = new ArrayList<String>();
		try
		{ 
			PreparedStatement ps = con.prepareStatement(query);
			ResultSet rs = ps.executeQuery();
            while(rs.next()){
            	out.add(rs.getString("name") + "," + rs.getInt("p"));
            }
            return out;
		}
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the getAllNames statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
		}
		return out;
	}
	/**
	 * -----------------------------------------------------
	 * getName:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta
	 * @return String value where with the paramiters name
	 * <b>This will get the Primary name for a given item</b>
	 * <br />
	 * <br />No checks for proper funciton, these need to be preformed before calling this method.
	 */
	protected static String getName(int id, int meta){
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		String query = "SELECT name FROM data WHERE id=" + id + " AND meta=" + meta + " AND p=1";
		// "UNKNOWN" is returned if the query throws.
		String out = "UNKNOWN";
		try
		{ 
			PreparedStatement ps = con.prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			out = rs.getString("name");
		}
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the getName statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
		}
		return out;
	}
	/**
	 * -----------------------------------------------------
	 * hasName:
	 * -----------------------------------------------------
	 * @param Int id, @param Int meta
	 * @return Boolean value telling if the item has a name
	 * <b>This will tell if a given item has any name</b>
	 * <br />
	 * <br />No checks for proper funciton, these need to be preformed before calling this method.
	 */
	protected static Boolean hasName(int id, int meta){
		if(ItemUtils.config.getStringList("IgnoreMeta").contains("" + id)){
			meta = 0;
		}
		String query = "SELECT name FROM data WHERE id=" + id + " AND meta=" + meta;
		Boolean out = false;
		try
		{ 
			PreparedStatement ps = con.prepareStatement(query);
			ResultSet rs = ps.executeQuery();
			// The result is true as soon as at least one row exists for the id/meta pair.
			while(rs.next()){
				out = true;
			}
            return out;
		}
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the hasName statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
		}
		return out;
	}
	/**
	 * -----------------------------------------------------
	 * getID:
	 * -----------------------------------------------------
	 * @param String name
	 * @return String value where String = id:meta
	 * <b>This will tell get the id of a name</b>
	 * <br />
	 * <br />No checks for proper funciton, these need to be preformed before calling this method.
	 */
	protected static String getID(String name){
		String query = "SELECT id, meta FROM data WHERE src=?";
		// The empty string is returned when the query fails.
		String out = "";
		try
		{ 
			PreparedStatement ps = con.prepareStatement(query);
			ps.setString(1, ItemUtils.parse(name));
			ResultSet rs = ps.executeQuery();
			// The result is "id:meta", with the meta part left out when it is 0. For example, id
			// 35 with meta 4 gives "35:4", and id 1 with meta 0 gives "1".
			out = rs.getInt("id") + (rs.getInt("meta") != 0 ? ":" + rs.getInt("meta") : "");
		}
		catch (SQLException e) 
		{ 
			ItemUtils.cm(ItemUtils.prefix + "Error preparing or executing the getID statement!"); 
			if(ItemUtils.verbose) ItemUtils.cm(e.getMessage());
		}
		return out;
	}
}
