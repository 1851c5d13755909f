package zalravan.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import zalravan.ZalraVan;

/**
 * JDBC connection from the sql settings of config.yml: SQLite by default, MySQL or MariaDB by
 * their URL and driver. SQL errors are logged, never thrown.
 */
public class Database {
	ZalraVan plugin;
	private Connection connection;

	public Database(ZalraVan plugin) {
		this.plugin = plugin;
		try {
			connection = DriverManager.getConnection(ConfigData.getInstance().getSqlUrl(), ConfigData.getInstance().getSqlUser(), ConfigData.getInstance().getSqlPassword());
		} catch (SQLException e) {
			ZalraVan.log("Could not connect to the database: " + e.getMessage());
		}
	}

	/**
	 * Callers read the columns by position, so their order matters.
	 */
	public void createStructure() {
		String prefix = ConfigData.getInstance().getSqlTablePrefix();
		write("CREATE TABLE IF NOT EXISTS `" + prefix + "bounties` (`bountytarget` VARCHAR(32), `bountyassigner` VARCHAR(32), `bounty` INT)");
		write("CREATE TABLE IF NOT EXISTS `" + prefix + "exempt` (`username` VARCHAR(32), `exemptfromusername` VARCHAR(32))");
		write("CREATE TABLE IF NOT EXISTS `" + prefix + "accepted` (`username` VARCHAR(32), `usernameaccepted` VARCHAR(32))");
	}

	/**
	 * Rows keyed from 1, each holding its columns as strings in table order. Empty on an error.
	 */
	public HashMap<Integer, ArrayList<String>> read(String sql, Object... params) {
		HashMap<Integer, ArrayList<String>> rows = new HashMap<Integer, ArrayList<String>>();
		try (PreparedStatement statement = prepare(sql, params); ResultSet result = statement.executeQuery()) {
			int columns = result.getMetaData().getColumnCount();
			while (result.next()) {
				ArrayList<String> row = new ArrayList<String>();
				for (int i = 1; i <= columns; i++) {
					row.add(result.getString(i));
				}
				rows.put(rows.size() + 1, row);
			}
		} catch (SQLException e) {
			ZalraVan.log("SQL error in " + sql + ": " + e.getMessage());
		}
		return rows;
	}

	public void write(String sql, Object... params) {
		try (PreparedStatement statement = prepare(sql, params)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			ZalraVan.log("SQL error in " + sql + ": " + e.getMessage());
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}
}
