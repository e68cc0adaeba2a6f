package baseball.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Row 0 is the away side (first team) and row 1 is the home side. Columns are the team, innings 1
 * to inningCount, then R, H and E.
 */
public final class ScoreboardModel extends AbstractTableModel implements StateListener {
    private List firstTeamInnings = new ArrayList();
    private List secondTeamInnings = new ArrayList();

    private int secondTeamRuns = 0;
    private int firstTeamRuns = 0;

    private int secondTeamHits = 0;
    private int firstTeamHits = 0;
    private int secondTeamErrors = 0;
    private int firstTeamErrors = 0;
    private int inningCount = 9;
    private int runsColumn = 10;
    private int hitsColumn = 11;
    private int errorsColumn = 12;

    private Player currentBatter = null;
    private Player nextBatter = null;
    private List columnNames = new ArrayList();
    private GameState game = null;

    public ScoreboardModel(GameState game) {
        this.game = game;
        this.reset();
        this.game.addListener(this);
    }

    @Override
    public final int getColumnCount() {
        return this.columnNames.size();
    }

    @Override
    public final int getRowCount() {
        return 2;
    }

    @Override
    public final String getColumnName(int column) {
        return (String)this.columnNames.get(column);
    }

    @Override
    public final Object getValueAt(int row, int column) {
        Object value = null;
        if (column == 0) {
            if (row == 0) {
                value = this.game.getAwaySide().getTeam();
            } else {
                value = this.game.getHomeSide().getTeam();
            }
        } else {
            if (column <= this.inningCount) {
                // The game counts half-innings, so ceil(inning / 2) is the current full inning. At
                // half-inning 5, inning 3 is in play and columns 4 and up show blank.
                if (column > (int)Math.ceil(this.game.getInning() / 2.0d)) {
                    value = "";
                } else if (row == 0) {
                    value = this.firstTeamInnings.get(column - 1);
                } else {
                    value = this.secondTeamInnings.get(column - 1);
                }
            } else if (column == this.runsColumn) {
                if (row == 0) {
                    value = Integer.valueOf(this.firstTeamRuns);
                } else {
                    value = Integer.valueOf(this.secondTeamRuns);
                }
            } else if (column == this.hitsColumn) {
                if (row == 0) {
                    value = Integer.valueOf(this.firstTeamHits);
                } else {
                    value = Integer.valueOf(this.secondTeamHits);
                }
            } else if (column == this.errorsColumn) {
                if (row == 0) {
                    value = Integer.valueOf(this.firstTeamErrors);
                } else {
                    value = Integer.valueOf(this.secondTeamErrors);
                }
            } else {
                value = "Error";
            }
        }
        return value;
    }

    @Override
    public final Class getColumnClass(int column) {
        // Uses row 0, so inning columns not yet reached report String, not Integer.
        return this.getValueAt(0, column).getClass();
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        if (column > 0) {
            return true;
        }

        return true;
    }

    public final void reset() {
        this.firstTeamInnings.clear();
        int inning;
        for(inning = 0; inning < this.inningCount; ++inning) {
            this.firstTeamInnings.add(Integer.valueOf(0));
        }

        this.secondTeamInnings.clear();
        for(inning = 0; inning < this.inningCount; ++inning) {
            this.secondTeamInnings.add(Integer.valueOf(0));
        }

        this.firstTeamRuns = 0;
        this.secondTeamRuns = 0;

        this.firstTeamHits = 0;
        this.secondTeamHits = 0;

        this.firstTeamErrors = 0;
        this.secondTeamErrors = 0;
        
        // Brings the board back to nine innings after extra-inning columns were added.
        this.inningCount = 9;
        this.runsColumn = 10;
        this.hitsColumn = 11;
        this.errorsColumn = 12;

        this.currentBatter = null;
        this.nextBatter = null;
        this.columnNames.clear();
        this.columnNames.add(" ");
        this.columnNames.add("1");
        this.columnNames.add("2");
        this.columnNames.add("3");
        this.columnNames.add("4");
        this.columnNames.add("5");
        this.columnNames.add("6");
        this.columnNames.add("7");
        this.columnNames.add("8");
        this.columnNames.add("9");
        this.columnNames.add("R");
        this.columnNames.add("H");
        this.columnNames.add("E");
        this.fireTableStructureChanged();
    }

    public final void increment(int team) {
        if (team == 0) {
            ++this.firstTeamHits;
        } else {
            ++this.secondTeamHits;
        }

        this.fireTableDataChanged();
    }

    /**
     * The error is charged to the opposing side, so team 0 raises the second team's count.
     */
    public final void recordPlay(int team) {
        if (team == 0) {
            ++this.secondTeamErrors;
        } else {
            ++this.firstTeamErrors;
        }

        this.fireTableDataChanged();
    }

    public final void recordPlay(int team, int inning, Player runningPlayer) {
        if (team == 0) {
            // A run from a tie gives the lead. The scorer's stat-cache pitcher becomes the losing
            // pitcher and the away pitcher the winning one.
            if (this.firstTeamRuns == this.secondTeamRuns) { //equal scores?
                this.nextBatter = runningPlayer.getStatCache().getPitcher();
                this.currentBatter = this.game.getAwaySide().getPitcher();
            } else if (this.firstTeamRuns == this.secondTeamRuns - 1) { //scores 1 off from equal?
                this.currentBatter = null;
                this.nextBatter = null;
            }

            ++this.firstTeamRuns;
        } else {
            if (this.secondTeamRuns == this.firstTeamRuns) {
                this.nextBatter = runningPlayer.getStatCache().getPitcher();
                this.currentBatter = this.game.getHomeSide().getPitcher();
            } else if (this.secondTeamRuns == this.firstTeamRuns - 1) {
                this.currentBatter = null;
                this.nextBatter = null;
            }

            ++this.secondTeamRuns;
        }

        if (team == 0) {
            // The inning is 1-based, so inning 1 updates list index 0.
            int firstIndex = inning;
            this.firstTeamInnings.set(firstIndex - 1, Integer.valueOf(((Integer)this.firstTeamInnings.get(firstIndex - 1)).intValue() + 1));
        } else {
            int secondIndex = inning;
            this.secondTeamInnings.set(secondIndex - 1, Integer.valueOf(((Integer)this.secondTeamInnings.get(secondIndex - 1)).intValue() + 1));
        }

        // The result is not used here.
        this.game.shouldEndHalfInning();
        this.fireTableDataChanged();
    }

    /**
     * Sets only the total. Inning cells are left as they are, and no table change is fired.
     */
    public final void setRuns(int runs, int team) {
        if (team == 0) {
            this.firstTeamRuns = runs;
        } else {
            this.secondTeamRuns = runs;
        }
    }

    public final int getRuns(int team) {
        if (team == 0) {
            return this.firstTeamRuns;
        }

        return this.secondTeamRuns;
    }

    public final int getHits(int team) {
        if (team == 0) {
            return this.firstTeamHits;
        }

        return this.secondTeamHits;
    }

    public final int getErrors(int team) {
        if (team == 0) {
            return this.firstTeamErrors;
        }

        return this.secondTeamErrors;
    }

    /**
     * True when the second team has more runs.
     */
    public final boolean isFirstTeamUp() {
        if (this.secondTeamRuns > this.firstTeamRuns) {
            return true;
        }

        return false;
    }

    public final boolean isSecondTeamUp() {
        if (this.firstTeamRuns > this.secondTeamRuns) {
            return true;
        }

        return false;
    }

    @Override
    public final void onStateChanged() {
        // add an extra-inning column once play goes past the last shown inning
        int inningDiff = this.game.getInning() - (this.inningCount << 1);
        // Grows the board only on the first half-inning past the last shown inning. With 9
        // innings, half-inning 19 gives a difference of 1 and adds inning 10.
        if (inningDiff == 1 && !this.game.shouldEndHalfInning()) {
            ++this.inningCount;
            ++this.runsColumn;
            ++this.hitsColumn;
            ++this.errorsColumn;
            this.firstTeamInnings.add(Integer.valueOf(0));
            this.secondTeamInnings.add(Integer.valueOf(0));            
            // Inserted before the last three names, so R, H and E stay at the end.
            this.columnNames.add(this.columnNames.size() - 3, "" + this.inningCount);
            this.fireTableStructureChanged();
        }
        
        this.fireTableDataChanged();
    }
    
    /**
     * A recorded pitcher with a first-slot value of 0 and fewer than 15 outs (five innings at
     * three outs each) is replaced by the current pitcher of the side with more runs.
     */
    public final Player getWinningPitcher() {
        if (this.currentBatter != null) {
            int total = this.currentBatter.getStatCache().getFirstSlot();
            int outs = this.currentBatter.getStatCache().getStat(PitchingStat.out);
            if (total == 0 && outs < 15) {
                if (this.game.getScoreboard().getRuns(0) > this.game.getScoreboard().getRuns(1)) {
                    this.currentBatter = this.game.getAwaySide().getPitcher();
                } else {
                    this.currentBatter = this.game.getHomeSide().getPitcher();
                }
            }
        }

        return this.currentBatter;
    }

    /**
     * Set when the lead-taking run scored, and null after a tie or a reset.
     */
    public final Player getLosingPitcher() {
        return this.nextBatter;
    }
}
