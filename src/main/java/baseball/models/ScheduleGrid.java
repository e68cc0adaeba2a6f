package baseball.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds a symmetric games matrix of (teams + 1) squared. Row 0 and column 0 hold the teams. Cell
 * [i][j], for i and j of 1 or more, holds an Integer count of games between team i-1 and team j-1.
 * The diagonal stays 0.
 */
public class ScheduleGrid {
	private List teams;
	private Object[][] matrix;
	
	@SuppressWarnings("unused")
    private static Random random = new Random();
	
	/**
	 * Target games per team. It stays 0 until schedule sets it.
	 */
	private int games;
	
	public ScheduleGrid(List teams) {
		this.teams = teams;
		
		initMatrix();
	}
	
	private int rowGames(int row) {
		int rowTotal = 0;
		
		for (int col = 1; col < this.matrix.length; col++) {
			 rowTotal += this.getCell(row, col);
		}
		
		return rowTotal;
	}
	
	private int columnGames(int col) {
		int colTotal = 0;
		
		for (int row = 1; row < this.matrix.length; row++) {
			colTotal += this.getCell(row, col);
		}
		
		return colTotal;
	}
	
	public final int getCell(Team t1, Team t2) {
		// A team not in the list maps to index 0, where the cell holds a Team or null, so the read
		// throws.
		return this.getCell(this.teams.indexOf(t1) + 1, this.teams.indexOf(t2) + 1);
	}
	
	/**
	 * Sums every team's row, so each game is counted twice, once for each side.
	 */
	public final int totalGames() {
		int totalGames = 0;
		
        for (Object team1 : this.teams) {
			final Team t = (Team) team1;
            totalGames += this.rowGames(this.teams.indexOf(t) + 1);
		}
		
		return totalGames;
	}
	
	public final int removeGames(Team t1, Team t2, int untilReached) {
		final int t1Index = this.teams.indexOf(t1) + 1;
		final int t2Index = this.teams.indexOf(t2) + 1;
		
		// An index of 0 means the team is not in the list
		if (t1Index == 0 || t2Index == 0)	{
			throw new IllegalStateException();
		}

		final int value = this.getCell(t1Index, t2Index);
		// Checked only when assertions are enabled. Otherwise a zero cell goes to -1. The count
		// from before the decrement is returned.
		assert value > 0;
		
		// Both cells are written to keep the matrix symmetric.
		this.matrix[t1Index][t2Index] = new Integer(value - 1);
		this.matrix[t2Index][t1Index] = new Integer(value - 1);
		
		return value;
	}
	
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		
		// The first row and the first column are reserved for storing team names only
		// Therefore, we should start at 1 as the loop counter.
		for (int row = 1; row < this.matrix.length; row++) {
			int rowTotals = 0; 
			for (int col = 1; col < this.matrix.length; col++) {
				sb.append(this.matrix[row][col].toString() + "\t");
				rowTotals += this.getCell(row, col);
			}
			sb.append("\t:" + rowTotals);
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	private void initMatrix() {
		this.matrix = new Object[this.teams.size() + 1][this.teams.size() + 1];
		
		this.matrix[0][0] = null;
		
		for (int x = 1; x < this.matrix.length; x++) {
			this.matrix[0][x] = this.teams.get(x - 1);
			this.matrix[x][0] = this.teams.get(x - 1);
		}
		
		for (int row = 1; row < this.matrix.length; row++) {
			for (int col = 1; col < this.matrix.length; col++) {
				this.matrix[row][col] = new Integer(0);
			}
		}
	}
	
	private int getCell(int row, int col) {
		return ((Integer) this.matrix[row][col]).intValue();
	}
	
	private boolean isBalanced() {
		boolean balanced = true;

		for (int row = 1; row < this.matrix.length; row++) {
			for (int col = 1; col < this.matrix.length; col++) {
				// Balanced means every row sum and every column sum equals the target. The sums
				// are recomputed for each cell.
				balanced = balanced && rowGames(row) == this.games;
				balanced = balanced && columnGames(col) == this.games;
			}
		}
		
		return balanced;
	}
	
	public final void schedule(int numOfGames) {
		// Fewer than two teams does nothing. This also keeps resetCells from dividing by zero.
		if (this.teams.size() < 2) {
			return;
		}
		
		// Round an odd game count up to the next even number
		if (numOfGames % 2 > 0) {
			// Example: 5 becomes 6.
			numOfGames++;
		}
		
		this.games = numOfGames;
		
		Random random = new Random();

		List row = new ArrayList();
		List col = new ArrayList();

		for (int x = 1; x < this.matrix.length; x++) {
			row.add(Integer.valueOf(x));
			col.add(Integer.valueOf(x));
		}
		
		// Each pass is a fresh random attempt, repeated until one comes out balanced. There is no
		// limit on attempts.
		while (!isBalanced()) {
			// Every attempt starts from the even base split, and the shuffled loops only top it
			// up.
			this.resetCells();
			
			Collections.shuffle(row, random);
			Collections.shuffle(col, random);

            for (Object aRow : row) {
				int x = ((Integer) aRow).intValue();

                for (Object aCol : col) {
					int y = ((Integer) aCol).intValue(); 

					int cellValue = this.getCell(x, y);
					int opposite = this.getCell(y, x);

					// Make sure that team x isn't scheduled to play itself
					if (x != y) {
						// Make sure that neither team has reached the
						// desired number of games yet
						if (!(columnGames(y) < this.games && rowGames(x) < this.games && columnGames(x) < this.games && rowGames(y) < this.games)) {
							continue;
						}

						// Both cells are written so row x and column x stay equal.
						this.matrix[x][y] = new Integer(cellValue + 1);
                        this.matrix[y][x] = new Integer(opposite + 1);
                    }
                }
            }
		}
	}
	
	private void resetCells() {
		// Integer division. Example: 15 teams and 30 games gives 30 / 14 = 2 per pair, so each row
		// starts at 28 and the loop adds the remaining 2.
		int numOfGamesPerTeam = this.games / (this.teams.size() - 1);
		for (int row = 1; row < this.matrix.length; row++) {
			for (int col = 1; col < this.matrix.length; col++) {
				if (row == col) {
					continue;
				}
				this.matrix[row][col] = new Integer(numOfGamesPerTeam);
			}
		}
	}
	
	/**
	 * Builds 15 teams and prints a grid for every game count from 5 to 161.
	 */
	public static void main(String[] args) {
		Team phi = new Team("PHI", "PHI", -1, "2009");
		Team nym = new Team("NYM", "NYM", -1, "2009");
		Team was = new Team("WAS", "WAS", -1, "2009");
		Team atl = new Team("ATL", "ATL", -1, "2009");
		Team fla = new Team("FLA", "FLA", -1, "2009");
		Team cin = new Team("CIN", "CIN", -1, "2009");
		Team sd = new Team("SD", "SD", -1, "2009");
		Team tex = new Team("TEX", "TEX", -1, "2009");
		Team nyy = new Team("NYY", "NYY", -1, "2009");
		Team col = new Team("COL", "COL", -1, "2009");
		Team kc = new Team("KC", "KC", -1, "2009");
		Team min = new Team("MIN", "MIN", -1, "2009");
		Team tb = new Team("TB", "TB", -1, "2009");
		Team tor = new Team("TOR", "TOR", -1, "2009");
		Team bos = new Team("BOS", "BOS", -1, "2009");

		List teams = new ArrayList();
		teams.add(phi);
		teams.add(nym);
		teams.add(was);
		teams.add(atl);
		teams.add(fla);
		teams.add(cin);
		teams.add(sd);
		teams.add(tex);
		teams.add(nyy);
		teams.add(col);
		teams.add(kc);
		teams.add(min);
		teams.add(tb);
		teams.add(tor);
		teams.add(bos);
		
		for (int x = 5; x < 162; x++) {
			ScheduleGrid schedule = new ScheduleGrid(teams);
			schedule.schedule(x);

			System.out.println(schedule.toString());
		}
	}
}
