package bb.transactions;

import app.Main;
import baseball.models.Player;
import baseball.models.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only view of all league transactions sorted by date. A row index is the position in that
 * sorted list.
 */
public final class TransactionTableModel extends DefaultTableModel {
    private List transactions;
    private SimpleDateFormat dateFormat;

    public TransactionTableModel() {
        this.transactions = new ArrayList();
        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        this.reload();
    }

    @Override
    public final int getColumnCount() {
        // Must agree with getColumnName and getValueAt, which handle indices 0 to 6.
        return 7; // tid date type player fromTeam toTeam information
    }

    @Override
    public final int getRowCount() {
        // The field is still null while the DefaultTableModel constructor runs, so any call made
        // then reports no rows.
        if (this.transactions != null) {
            return this.transactions.size();
        }

        return 0;
    }

    @Override
    public final Object getValueAt(final int row, final int column) {
        final Transaction trans;
        final Player player;
        final Team team;

        // Out-of-range rows give an empty string, which getColumnClass relies on for an empty
        // table.
        if (row >= this.transactions.size()) {
            return "";
        }

        trans = (Transaction) this.transactions.get(row);

        if (column == 0) {
            return trans.getRowId();
        } else if (column == 1) {
            return this.dateFormat.format(trans.getDate());
        } else if (column == 2) {
            return trans.getType().toString();
        } else if (column == 3) {
            // The player is looked up on every call, and one missing from the library shows as
            // blank.
            player = Main.getLibrary().getPlayer(trans.getPlayerId());

            if (player == null) {
                return "";
            }

            return player.getLastName() + ", " + player.getFirstName();
        } else if (column == 4) {
            team = trans.getFromTeam();

            if (team == null) {
                return "";
            }

            return team.getTeamTag();
        } else if (column == 5) {
            team = trans.getToTeam();

            if (team == null) {
                return "";
            }

            return team.getTeamTag();
        } else if (column == 6) {
            return trans.getInfo();
        }

        return "Error";
    }

    @Override
    public final boolean isCellEditable(final int row, final int column) {
        return false;
    }

    @Override
    public final String getColumnName(final int index) {
        if (index == 0) {
            return "TID";
        } else if (index == 1) {
            return "Date";
        } else if (index == 2) {
            return "Type";
        } else if (index == 3) {
            return "Player";
        } else if (index == 4) {
            return "Team (From)";
        } else if (index == 5) {
            return "Team (To)";
        } else if (index == 6) {
            return "Details";
        }

        return "Error";
    }

    @Override
    public final Class getColumnClass(final int columnIndex) {
        // The class comes from row 0, so with no transactions every column reports String.
        return this.getValueAt(0, columnIndex).getClass();
    }

    public final void reload() {
        this.transactions.clear();
        this.transactions = null;
        // A new list replaces the old one, and sorting uses Transaction.compareTo, oldest first.
        this.transactions = new ArrayList();
        this.transactions.addAll(Main.getLibrary().getTransactions());
        Collections.sort(this.transactions);
        this.fireTableDataChanged();
    }
}
