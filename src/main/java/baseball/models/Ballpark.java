package baseball.models;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Database record for one ballpark. Image and location paths default to the shared Field files,
 * and the five park factors default to 100.
 */
public final class Ballpark extends DbRecord implements Comparable {
	private String name = "";
	private String dayImageFile = "./BallParks/Field.gif";
	private String nightImageFile = "./BallParks/Field.gif";
	private String dayLocFile = "./BallParks/Field.properties";
	private String nightLocFile = "./BallParks/Field.properties";
	private String surface = "Grass";
	private String roofType = "Open";
	
	private int hrFactor = 100;
	private int a3bFactor = 100;
	private int a2bFactor = 100;
	private int a1bFactor = 100;
	private int bbFactor = 100;
	
	private String nickname = "";
	private String city = "";
	private String yearOpened = "";
	private String yearClosed = "";
	private int left = 0;
	private int leftCenter = 0;
	private int center = 0;
	private int rightCenter = 0;
	private int right = 0;
	private int capacity = 0;
	
	public Ballpark(String name) {
		// The insert template starts with NULL for the row id. Both templates take 22 values, in
		// the same order prepareSql passes them, so a column added to one must be added to the
		// other and to prepareSql at the same position.
		super("(NULL, '%s', '%s','%s', '%s', '%s', '%s', '%s', %d, %d, %d, %d, %d, '%s', '%s', '%s', '%s', %d, %d, %d, %d, %d, %d)",
				"Name = '%s', DayImageFile = '%s', NightImageFile = '%s', DayLocFile = '%s', NightLocFile = '%s', Surface = '%s', RoofType = '%s', HRFactor = %d, A3BFactor = %d, A2BFactor = %d, A1BFactor = %d, BBFactor = %d, NickName = '%s', City = '%s', YearOpened = '%s', YearClosed = '%s', Left = %d, LeftCenter = %d, Center = %d, RightCenter = %d, Right = %d, Capacity = %d",
				"Ballpark");
		this.name = name;
	}
	
	public final String getName() {
		return this.name.trim();
	}
	
	public final String getDayImageFile() {
		return this.dayImageFile;
	}
	
	public final String getNightImageFile() {
		return this.nightImageFile;
	}
	
	public final String getDayLocFile() {
		return this.dayLocFile;
	}
	
	public final String getNightLocFile() {
		return this.nightLocFile;
	}
	
	public final String getSurface() {
		return this.surface;
	}
	
	public final String getRoofType() {
		return this.roofType;
	}
	
	public final int getHrFactor() {
		return this.hrFactor;
	}
	
	public final int getA3bFactor() {
		return this.a3bFactor;
	}
	
	public final int getA2bFactor() {
		return this.a2bFactor;
	}
	
	public final int getA1bFactor() {
		return this.a1bFactor;
	}
	
	public final int getBbFactor() {
		return this.bbFactor;
	}
	
	public final String getNickname() {
		return this.nickname;
	}
	
	public final String getCity() {
		return this.city;
	}
	
	public final String getYearOpened() {
		return this.yearOpened;
	}
	
	public final String getYearClosed() {
		return this.yearClosed;
	}
	
	public final int getLeft() {
		return this.left;
	}
	
	public final int getLeftCenter() {
		return this.leftCenter;
	}
	
	public final int getCenter() {
		return this.center;
	}
	
	public final int getRightCenter() {
		return this.rightCenter;
	}
	
	public final int getRight() {
		return this.right;
	}
	
	public final int getCapacity() {
		return this.capacity;
	}
	
	public final void setName(String name) {
		// Trims on write, so a null name throws NullPointerException here.
		this.name = name.trim();
	}
	
	public final void setDayImageFile(String dayImageFile) {
		this.dayImageFile = normalizePath(dayImageFile);
	}
	
	public final void setNightImageFile(String nightImageFile) {
		this.nightImageFile = normalizePath(nightImageFile);
	}
	
	public final void setDayLocFile(String dayLocFile) {
		this.dayLocFile = normalizePath(dayLocFile);
	}
	
	public final void setNightLocFile(String nightLocFile) {
		this.nightLocFile = normalizePath(nightLocFile);
	}
	
	public final void setSurface(String surface) {
		this.surface = surface;
	}
	
	public final void setRoofType(String roofType) {
		this.roofType = roofType;
	}
	
	public final void setHrFactor(int hrFactor) {
		this.hrFactor = hrFactor;
	}
	
	public final void setA3bFactor(int a3bFactor) {
		this.a3bFactor = a3bFactor;
	}
	
	public final void setA2bFactor(int a2bFactor) {
		this.a2bFactor = a2bFactor;
	}
	
	public final void setA1bFactor(int a1bFactor) {
		this.a1bFactor = a1bFactor;
	}
	
	public final void setBbFactor(int bbFactor) {
		this.bbFactor = bbFactor;
	}
	
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public final void setCity(String city) {
		this.city = city;
	}
	
	public final void setYearOpened(String yearOpened) {
		this.yearOpened = yearOpened;
	}
	
	public final void setYearClosed(String yearClosed) {
		this.yearClosed = yearClosed;
	}
	
	public final void setLeft(int left) {
		this.left = left;
	}
	
	public final void setLeftCenter(int leftCenter) {
		this.leftCenter = leftCenter;
	}
	
	public final void setCenter(int center) {
		this.center = center;
	}
	
	public final void setRightCenter(int rightCenter) {
		this.rightCenter = rightCenter;
	}
	
	public final void setRight(int right) {
		this.right = right;
	}
	
	public final void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	@Override
	protected final String prepareSql(String query) {
		// Arguments follow the placeholder order of both templates. Text values have single quotes
		// doubled before they are placed inside quoted literals, and the name is also trimmed.
		return String.format(query, this.name.trim().replace("'", "''"),
							 escapeSql(this.dayImageFile),
							 escapeSql(this.nightImageFile),
							 escapeSql(this.dayLocFile),
							 escapeSql(this.nightLocFile),
							 escapeSql(this.surface),
							 escapeSql(this.roofType),
							 this.hrFactor,
							 this.a3bFactor,
							 this.a2bFactor,
							 this.a1bFactor,
							 this.bbFactor,
							 escapeSql(this.nickname),
							 escapeSql(this.city),
							 escapeSql(this.yearOpened),
							 escapeSql(this.yearClosed),
							 this.left,
							 this.leftCenter,
							 this.center,
							 this.rightCenter,
							 this.right,
							 this.capacity);
	}
	
	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public final void loadFromResultSet(ResultSet rs) throws SQLException {
		this.setRowId(rs.getInt("BallparkID"));
		// The name is stored as read, untrimmed. getName, toString and compareTo trim it when they
		// use it.
		this.name = rs.getString("Name");
		// Every path column goes through normalizePath, so a null path column throws
		// NullPointerException there.
		this.dayImageFile = normalizePath(rs.getString("DayImageFile"));
		this.nightImageFile = normalizePath(rs.getString("NightImageFile"));
		this.dayLocFile = normalizePath(rs.getString("DayLocFile"));
		this.nightLocFile = normalizePath(rs.getString("NightLocFile"));
		this.surface = rs.getString("Surface");
		this.roofType = rs.getString("RoofType");
		
		this.hrFactor = rs.getInt("HRFactor");
		this.a3bFactor = rs.getInt("A3BFactor");
		this.a2bFactor = rs.getInt("A2BFactor");
		this.a1bFactor = rs.getInt("A1BFactor");
		this.bbFactor = rs.getInt("BBFactor");
		
		this.nickname = rs.getString("Nickname");
		this.city = rs.getString("City");
		this.yearOpened = rs.getString("YearOpened");
		this.yearClosed = rs.getString("YearClosed");
		this.left = rs.getInt("Left");
		this.leftCenter = rs.getInt("LeftCenter");
		this.center = rs.getInt("Center");
		this.rightCenter = rs.getInt("RightCenter");
		this.right = rs.getInt("Right");
		this.capacity = rs.getInt("Capacity");
	}
	
	public final String toString() {
		return this.name.trim();
	}

	/**
	 * Rewrites a path to start at the BallParks folder. Example: "C:/Game/Ballparks/Park.gif"
	 * becomes "C:/Game/BallParks/Park.gif", then "./BallParks/Park.gif". A path without either
	 * folder name is returned unchanged.
	 */
	private static String normalizePath(String path) {
		String validPath = path;
		
		if (validPath.contains("/Ballparks/")) {
			// Only the first "/Ballparks/" is recased.
			validPath = path.replaceFirst("/Ballparks/", "/BallParks/");
		}
		
		if (validPath.contains("/BallParks/")) {
			// Keeps everything from the first "/BallParks/" onward and prefixes ".".
			validPath = "." + validPath.substring(validPath.indexOf("/BallParks/"), validPath.length());
		}
		
		return validPath;
	}
	
	/**
	 * Orders parks by trimmed name, case-sensitively. Passing anything but a Ballpark throws
	 * ClassCastException.
	 */
	public final int compareTo(Object o) {
		final Ballpark b = (Ballpark) o;
		return (this.name.trim()).compareTo(b.name.trim());
	}
}
