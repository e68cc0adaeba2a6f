package bb.gameplay.importers;

import app.Main;
import app.util.CsvReader;
import app.util.Database;
import baseball.models.Player;
import baseball.models.Team;
import bb.gameplay.DialogResult;
import bb.gameplay.ItemMapper;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Imports opening day rosters: one player a line, comma separated (a field holding a comma is put in double quotes):
 * <pre>
 * Year,Team,Player
 *
 * Year    YYYY; lines of other years are skipped
 * Team    team tag
 * Player  "First Last", "Last, First" or a Retrosheet player id (e.g. jeted001)
 *
 * 2010,NYA,John Smith
 * 2010,NYA,"Jones, Bob"
 * </pre>
 * The players listed for a team will be active on opening day, the team's other players inactive; teams that the
 * file does not list keep their rosters. Teams and players are matched as in the transaction import (the
 * "Map Unknown Item" dialog for unknown ones; Cancel imports nothing). A line whose first field is not a year (a
 * header line) is skipped.
 */
public class RosterImporter {
    /**
     * Imports the opening day rosters of a year.
     *
     * @param owner The owner of the "Map Unknown Item" dialog.
     * @param file The path of the roster file.
     * @param year The year.
     *
     * @throws Exception If the file cannot be read or the players cannot be saved.
     */
    public void importRosters(final Window owner, final String file, final String year) throws Exception {
        // The same map is handed to teamMapper, so a tag put here with null is not asked about
        // again.
        final Map teamMappings = new HashMap();
        final ItemMapper teamMapper = new ItemMapper(owner, TransactionImporter.getTeams(year.trim()), teamMappings);
        // Player names are kept per team because each name is resolved only among that team's
        // players.
        final Map<Team, Map> playerMappings = new HashMap<Team, Map>();
        // LinkedHashMap keeps the teams in the order the file first lists them, and the updates
        // run in that order.
        final Map<Team, Set<Player>> rosters = new LinkedHashMap<Team, Set<Player>>();
        final CsvReader reader = new CsvReader(file);

        while (reader.hasMoreLines()) {
            final List fields = reader.readLine();

            // A short line, a line of another year and a header line all fail this test and are
            // skipped.
            if (fields.size() < 3 || !((String) fields.get(0)).trim().equals(year.trim())) {
                continue;
            }

            final String tag = ((String) fields.get(1)).trim();
            final Team team = (Team) teamMapper.resolveItem(tag);

            // Cancel returns before the update loop, so no player of any team is changed.
            if (teamMapper.getResult() == DialogResult.cancel) {
                return;
            } else if (teamMapper.getResult() == DialogResult.skip) {
                // not asked again
                teamMappings.put(tag, null);
            }

            if (team == null) {
                continue;
            }

            Map mappings = playerMappings.get(team);

            // A team's first line creates its empty roster; only teams that get a roster here are
            // rewritten below.
            if (mappings == null) {
                mappings = new HashMap();
                playerMappings.put(team, mappings);
                rosters.put(team, new HashSet<Player>());
            }

            final String name = ((String) fields.get(2)).trim();
            final ItemMapper playerMapper = new ItemMapper(owner,
                    new ArrayList<Player>(Main.getLibrary().getPlayers(team, true)), mappings);
            final Player p = (Player) playerMapper.resolveItem(name);

            if (playerMapper.getResult() == DialogResult.cancel) {
                return;
            } else if (playerMapper.getResult() == DialogResult.skip) {
                mappings.put(name, null);
            }

            // A skipped or unknown player is left out of the roster and so ends up inactive.
            if (p != null) {
                rosters.get(team).add(p);
            }
        }

        try {
            for (Map.Entry<Team, Set<Player>> roster : rosters.entrySet()) {
                // Every player of a listed team is set to 1 or 0, so players missing from the file
                // become inactive.
                for (Player p : (List<Player>) Main.getLibrary().getPlayers(roster.getKey(), true)) {
                    p.setOpeningDay(roster.getValue().contains(p) ? 1 : 0);
                    p.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
                }
            }
        } finally {
            // The connection is closed even when an update throws.
            Database.closeConnection();
        }
    }
}
