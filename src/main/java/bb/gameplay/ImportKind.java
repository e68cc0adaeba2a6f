package bb.gameplay;

/**
 * The enumerated type ImportKind. Represents the kind of statistics file
 * being imported.
 */
enum ImportKind {
	/**
	 * Selects which format loader and parse methods importFile uses.
	 */
	Batter, Pitcher, Fielding
}
