package bb.gameplay.importers;

import app.Main;
import app.util.CsvReader;
import baseball.models.Player;
import baseball.models.Team;
import bb.gameplay.DialogResult;
import bb.gameplay.ItemMapper;
import bb.transactions.Transaction;
import bb.transactions.TransactionType;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Imports the transactions of a comma separated file into the library. Only the transactions of the given year that
 * take place from the start date to the end date (both included) are added. Team tags and player names are matched
 * with the library's teams (those of the year, or all teams when none is of that year) and the players of the matched
 * team; an unknown one opens the "Map Unknown Item" dialog (Skip leaves the line out, Cancel imports nothing).
 * Lines whose first field is not a date (YYYYMMDD), such as a header line, are skipped.
 */
public abstract class TransactionImporter {
    /** The owner of the "Map Unknown Item" dialog. */
    private Window owner;

    /** Maps team tags to teams. */
    private ItemMapper teamMapper;

    /** Team tags already mapped. */
    private Map teamMappings;

    /** Player names already mapped, by team. */
    private Map<Team, Map> playerMappings;

    /** The year of the transactions to import. */
    private int year;

    /** The first and the last date to import, as YYYYMMDD. */
    private int firstDate, lastDate;

    /** True once the user has cancelled the import. */
    private boolean cancelled;

    /** The transactions read so far. */
    private List<Transaction> transactions;

    /**
     * Imports the transactions of a file.
     *
     * @param file The path of the file.
     * @param year The year of the transactions to import.
     * @param start The first date to import.
     * @param end The last date to import.
     *
     * @throws Exception If the file cannot be read or the transactions cannot be saved.
     */
    public void importTransactions(final String file, final String year, final Date start, final Date end)
            throws Exception {
        // All state is reset here, so one importer can run several imports.
        this.owner = Main.instance;
        // A year that is not a number throws NumberFormatException before the file is opened.
        this.year = Integer.parseInt(year.trim());
        // Dates become YYYYMMDD numbers so the range test is an integer comparison: 5 April 2010
        // gives 20100405.
        this.firstDate = toDateKey(start);
        this.lastDate = toDateKey(end);
        this.teamMappings = new HashMap();
        this.playerMappings = new HashMap<Team, Map>();
        this.teamMapper = new ItemMapper(this.owner, getTeams(year.trim()), this.teamMappings);
        this.cancelled = false;
        this.transactions = new ArrayList<Transaction>();

        final CsvReader reader = new CsvReader(file);

        // Once the user cancels, no further lines are read.
        while (reader.hasMoreLines() && !this.cancelled) {
            final List fields = reader.readLine();

            // The fields are trimmed in place, so readLine must return a list that allows set.
            for (int i = 0; i < fields.size(); i++) {
                fields.set(i, ((String) fields.get(i)).trim());
            }

            // Only exactly eight digits count as a date, so a header line is skipped.
            if (((String) fields.get(0)).matches("\\d{8}")) {
                readTransaction(fields);
            }
        }

        // The transactions are added to the library only at the end, so a cancel adds none of
        // them.
        if (!this.cancelled) {
            for (Transaction t : this.transactions) {
                Main.getLibrary().addTransaction(t);
            }
        }
    }

    /**
     * Reads one line of the file (its first field is a date) and passes its transaction to addTransaction.
     *
     * @param fields The fields of the line (String), trimmed.
     *
     * @throws Exception If the line cannot be read.
     */
    protected abstract void readTransaction(List fields) throws Exception;

    /**
     * Adds a transaction if it is in the year and the date range and its teams and player are found in the library.
     * With a type, the player is on the first team (the one he leaves in a trade); the second team is only used by a
     * trade. Without a type, the teams found decide it: both teams = trade from the first to the second, only the
     * first = deactivate on it, only the second = activate on it.
     *
     * @param date The date, YYYYMMDD.
     * @param type The transaction type, or null to decide it from the teams.
     * @param player The player name (as Player.matches reads it).
     * @param fromTeam The tag of the first team, may be empty.
     * @param toTeam The tag of the second team, may be empty.
     * @param info The details of the transaction.
     */
    protected final void addTransaction(final String date, TransactionType type, final String player,
            final String fromTeam, final String toTeam, final String info) {
        // The date is already known to be eight digits, so parseInt cannot overflow here.
        final int dateKey = Integer.parseInt(date);

        // 20100405 / 10000 = 2010, the year. The date range includes both of its ends.
        if (dateKey / 10000 != this.year || dateKey < this.firstDate || dateKey > this.lastDate) {
            return;
        }

        Team team1 = findTeam(fromTeam);
        Team team2 = null;

        // The second team is looked up only when it can be used, so an activate or deactivate
        // never opens a dialog for it.
        if (type == null || type == TransactionType.trade) {
            team2 = findTeam(toTeam);
        }

        if (type == null) {
            if (team1 != null && team2 != null) {
                type = TransactionType.trade;
            } else if (team1 != null) {
                type = TransactionType.deactivate;
            } else if (team2 != null) {
                type = TransactionType.activate;
                // The player is always searched on team1, so an activate moves its team there.
                team1 = team2;
                team2 = null;
            }
        }

        // The cancel can come from findTeam above. A trade whose second team is not found is
        // dropped.
        if (this.cancelled || type == null || team1 == null || (type == TransactionType.trade && team2 == null)) {
            return;
        }

        // In a trade this is the team the player leaves.
        final Player p = findPlayer(team1, player);

        if (p == null) {
            return;
        }

        final Calendar calendar = Calendar.getInstance(Locale.US);
        // clear() zeroes the time fields, so every transaction of a day has the same time.
        calendar.clear();
        // The month is zero based: 20100405 gives set(2010, 3, 5).
        calendar.set(dateKey / 10000, (dateKey / 100) % 100 - 1, dateKey % 100);

        if (type == TransactionType.trade) {
            this.transactions.add(new Transaction(calendar.getTime(), p.getRowId(), team1, team2, info));
        } else {
            this.transactions.add(new Transaction(calendar.getTime(), type, p.getRowId(), team1, info));
        }
    }

    /**
     * Finds a team by its tag.
     *
     * @return The team, or null if the tag is empty or was skipped (or the import cancelled).
     */
    private Team findTeam(final String tag) {
        // An empty tag returns null without a dialog. After a cancel, no dialog opens again.
        if (this.cancelled || tag == null || tag.isEmpty()) {
            return null;
        }

        final Team team = (Team) this.teamMapper.resolveItem(tag);

        if (this.teamMapper.getResult() == DialogResult.cancel) {
            this.cancelled = true;
        } else if (this.teamMapper.getResult() == DialogResult.skip) {
            // not asked again
            this.teamMappings.put(tag, null);
        }

        return team;
    }

    /**
     * Finds a player of a team by name.
     *
     * @return The player, or null if it was skipped (or the import cancelled).
     */
    private Player findPlayer(final Team team, final String name) {
        // The mappings are kept per team, because the same name can stand for different players on
        // different teams.
        Map mappings = this.playerMappings.get(team);

        if (mappings == null) {
            mappings = new HashMap();
            this.playerMappings.put(team, mappings);
        }

        // A new mapper is built for each call, but the team's mappings map carries earlier answers
        // forward.
        final ItemMapper mapper = new ItemMapper(this.owner,
                new ArrayList<Player>(Main.getLibrary().getPlayers(team, true)), mappings);
        final Player p = (Player) mapper.resolveItem(name);

        if (mapper.getResult() == DialogResult.cancel) {
            this.cancelled = true;
        } else if (mapper.getResult() == DialogResult.skip) {
            mappings.put(name, null);
        }

        return p;
    }

    /**
     * Gets the library's teams of a year, or all of its teams when none is of that year.
     *
     * @param year The year.
     *
     * @return The teams, sorted.
     */
    static List getTeams(final String year) {
        final List teams = new ArrayList();

        for (Object o : Main.getLibrary().getTeams()) {
            // A team without a year never matches.
            if (((Team) o).getYear() != null && ((Team) o).getYear().trim().equals(year)) {
                teams.add(o);
            }
        }

        // When no team has the year, all teams are offered to the mapper.
        if (teams.isEmpty()) {
            teams.addAll(Main.getLibrary().getTeams());
        }

        // The teams are sorted in Team's natural order, so Team must be Comparable.
        Collections.sort(teams);
        return teams;
    }

    /**
     * Converts a date to the number YYYYMMDD.
     */
    private static int toDateKey(final Date date) {
        final Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        // MONTH is zero based: 5 April 2010 gives 2010 * 10000 + 4 * 100 + 5 = 20100405.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
