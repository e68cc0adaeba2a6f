package app.ui;

import app.Main;
import app.util.GameUtils;
import app.util.OutputFormat;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import baseball.models.Ballpark;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LineupEntry;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

/**
 * This class represents the boxscore window. It's an HTML view with an embedded
 * line score table as well as batting and pitching statistics.
 * 
 */
public final class BoxscorePanel extends JPanel implements ActionListener {

    private JButton saveButton = new JButton("Save...");

    private JEditorPane boxscoreView = new JEditorPane();

    private GameState game = null;

    // Starting pitchers, recorded while building the pitching tables.
    private Player homeStarter;

    /**
     * Like homeStarter, this is assigned only while it is still null. The first pitcher recorded
     * for the team on any render is kept on every later render, and buildScheduleXml writes
     * nothing while either starter is null.
     */
    private Player visitorStarter;

    /**
     * Batting average format with no leading zero. For example, 0.3 prints as ".300" and 1.0 as
     * "1.000".
     */
    private DecimalFormat avgFormat = new DecimalFormat(".000");

    /**
     * ERA format with two decimals. For example, 3.5 prints as "3.50".
     */
    private DecimalFormat eraFormat = new DecimalFormat("0.00");

    public BoxscorePanel(GameState _game) {
        game = _game;

        // Layout our components.
        setLayout(new BorderLayout());

        // The HTML kit must be installed before setText so the markup is rendered rather than
        // shown as raw text.
        EditorKit kit = boxscoreView.getEditorKitForContentType("text/html");
        boxscoreView.setEditorKit(kit);
        boxscoreView.setEditable(false);

        // Create the toolbar.
        JToolBar bar = new JToolBar();
        bar.setBackground(new Color(180, 180, 180));
        bar.setOpaque(true);
        bar.setFloatable(false);

        // Add the buttons.
        bar.add(saveButton);

        // Wire up the buttons.
        saveButton.addActionListener(this);

        // Add the toolbar.
        add(bar, BorderLayout.NORTH);

        // Set up our save button.
        saveButton.setToolTipText("Save...");
        saveButton.setMnemonic(KeyEvent.VK_S);

        // Create the boxscore.
        add(new JScrollPane(boxscoreView), BorderLayout.CENTER);

        // Set the font.
        GameUtils.setFontWithFamily(boxscoreView, Font.PLAIN, 14, "Courier");

        // Set our font for all components
        GameUtils.setFontWithFamily(this, Font.PLAIN, 14, "Courier");
    }

    /**
     * This method causes the HTML of our boxscore to be rendered.
     */
    public final void render() {
        // TODO: DO I Really need to all of this over again? I mean, can
        // this really have changed since the last time this was done?
        EditorKit kit = boxscoreView.getEditorKitForContentType("text/html");
        boxscoreView.setEditorKit(kit);
        boxscoreView.setEditable(false);

        GameState game = this.game;

        // Build the boxscore.
        StringBuffer sb = new StringBuffer();

        // Get all the players for the home and visitor lineups.
        ArrayList visitor = new ArrayList();
        ArrayList home = new ArrayList();
        PlayerFilter filter = new PlayerFilter();
        filter.setTeam(game.getAwaySide().getTeam());
        // The same filter is reused, so setTeam must run before each filterInto to keep the away
        // and home lists separate.
        filter.filterInto(Main.getLibrary().getPlayers(), visitor);

        filter.setTeam(game.getHomeSide().getTeam());
        filter.filterInto(Main.getLibrary().getPlayers(), home);

        // Determine the title.
        String title = "";
        if (game.getFielding() != null) {
            // Evaluation runs left to right, so 1 is added to the month as an int before any
            // string is joined. A month of 0 prints as "1-", while moving the + 1 after a string
            // would print "01-".
            title = game.getFielding().getMonth() + 1 + "-"
                    + game.getFielding().getDay() + "-"
                    + game.getFielding().getYear() + " ";
        }
        // The date prefix appears only when a schedule entry exists. The matchup is always
        // included.
        title += game.getAwaySide().getTeam() + " vs. "
                + game.getHomeSide().getTeam();

        // Set up our stylesheet and the HTML fixtures.
        sb.append("<html><head><title>Boxscore: " + title + "</title>");
        sb.append("<style type='text/css'>");
        sb
                .append("table {width:90%; border-style:solid; border-width:1px; border-collapse:collapse; border-spacing:0;}");
        sb.append("th {text-align: left;}");
        sb.append(".top {background-color:rgb(180,180,180);}");
        sb.append(".bottom {background-color:rgb(180,180,180);}");
        sb
                .append("body {margin:15px 15px; font-family:'Arial', Arial, sans-serif;}");
        sb.append("</style>");
        sb.append("</head><body>");

        sb.append("<h1>" + title + "</h1>");

        // Order matters here. The pitching tables set homeStarter and visitorStarter, which
        // buildScheduleXml reads, so they must be built before the schedule block. Each table also
        // sorts the shared visitor and home lists in place, so the schedule block sees them in the
        // POINT_IN_GAME order left by the pitching tables.
        sb.append(buildLineScore());
        sb.append(buildBattingTable(visitor, game.getAwaySide().getTeam(), false));
        sb.append(buildBattingTable(home, game.getHomeSide().getTeam(), true));
        sb.append(buildPitchingTable(visitor, game.getAwaySide().getTeam()));
        sb.append(buildPitchingTable(home, game.getHomeSide().getTeam()));

        // Build the venue.
        StringBuffer sb2 = new StringBuffer();
        Ballpark venue = Main.getLibrary().getBallpark(game.getHomeSide().getTeam().getBallparkId());
        // A missing ballpark omits the venue paragraph entirely. A null or empty city drops only
        // the ", city" part.
        if (venue != null) {
            String venueName = venue.getName();
            String venueCity = venue.getCity();
            sb2.append("<p>" + venueName);
            if (venueCity != null && !venueCity.isEmpty()) {
                sb2.append(", " + venueCity);
            }
            sb2.append("</p>");
        }
        sb.append(sb2.toString());

        // Append content specific to schedules.
        if (game.getFielding() != null
                && game.getFielding().getInnings() != 9) {
            // Shown only for schedule entries whose inning count is not 9.
            sb.append("NOTE: Game was scheduled for "
                    + game.getFielding().getInnings() + " innings.");
        }

        // End HTML.
        sb.append("</body></html>");

        // Create the schedule XML.
        sb
                .append("<!--\n<box>\n"
                        + buildScheduleXml(visitor, home)
                        + "\n</box>\n-->");

        // And show it.
        boxscoreView.setText(sb.toString());
    }

    /**
     * Builds the summary that render embeds in an HTML comment after the closing html tag, so the
     * viewer does not display it. Returns an empty string, leaving an empty box element, when
     * there is no schedule entry or either starter is unset.
     */
    private String buildScheduleXml(List visitor, List home) {
        String result = "";

        if (game.getFielding() == null || visitorStarter == null
                || homeStarter == null) {
            return result;
        }
        // Build our player list.
        List players = new ArrayList();
        players.addAll(visitor);
        players.addAll(home);

        // Build the winning pitcher, losing pitcher, and save fields.
        Player win = game.getScoreboard().getWinningPitcher();
        // Win, loss and save can each be null, and each element is written only when its pitcher
        // is present.
        Player loss = game.getScoreboard().getLosingPitcher();
        Player save = GameUtils.pickReliever(game);

        // Build a game summary.
        String specialEvents = GameUtils.buildGameSummary(game, players);

        StringBuffer sb = new StringBuffer();

        // Print the file version.
        sb.append("<version>1</version>\n");

        // Print the winning pitcher.
        if (win != null) {
            sb.append("<win>" + win.getId() + "</win>\n");
        }

        // Print the losing pitcher.
        if (loss != null) {
            sb.append("<loss>" + loss.getId() + "</loss>\n");
        }

        // Print the pitcher credited with the save.
        if (save != null) {
            sb.append("<save>" + save.getId() + "</save>\n");
        }

        // Print the special events.
        if (specialEvents.trim().length() > 0) {
            // The emptiness check uses the trimmed summary, but the untrimmed text is what gets
            // written.
            sb.append("<specialevents>" + specialEvents + "</specialevents>\n");
        }

        // Print the schedule block.
        sb.append("<schedule>\n");
        sb
                .append("scheduleid, awayscore, homescore, vstarterid, hstarterid, vstarterrot, hstarterrot\n");
        // Fields must stay in the header order above. Away runs come from scoreboard row 0 and
        // home runs from row 1.
        sb.append(game.getFielding().getId() + ",");
        sb.append(game.getScoreboard().getRuns(0) + ",");
        sb.append(game.getScoreboard().getRuns(1) + ",");
        sb.append(visitorStarter.getId() + ",");
        sb.append(homeStarter.getId() + ",");
        sb.append(game.getFielding().getVActualPitcher() + ",");
        sb.append(game.getFielding().getHActualPitcher() + "\n");
        sb.append("</schedule>\n");

        // Print the batting lines.
        sb.append("<batters>\n");
        sb
                .append("playerid, ab, bb, so, h, d, t, hr, rbi, r, sh, sf, sb, cs, e, g, hbp, pb, ibb\n");

        // Visitor players are written before home players, each in the order the pitching-table
        // sort left them.
        for (int j = 0; j < players.size(); j++) {
            Player player = (Player) players.get(j);

            // Filter out all players who didn't get into the game.
            if (player.getStatCache().getLineupEntries().size() <= 0) {
                continue;
            }
            // Every player with a lineup entry who batted, pitched or fielded gets a line here.
            // The pitchers block below uses the same test, so both blocks list the same players.
            if (player.getStatCache().hasBatted()
                    || player.getStatCache().hasPitched()
                    || player.getStatCache().hasFielded()) {
                // Values must stay in the order of the batters header line.
                sb.append(player.getId() + ",");
                sb.append(player.getStatCache().getStat(BattingStat.ab) + ","); // ab
                sb.append(player.getStatCache().getStat(BattingStat.bb) + ","); // bb
                sb.append(player.getStatCache().getStat(BattingStat.so) + ","); // so
                sb.append(player.getStatCache().getStat(BattingStat.s) + ","); // h
                sb.append(player.getStatCache().getStat(BattingStat.d) + ","); // d
                sb.append(player.getStatCache().getStat(BattingStat.t) + ","); // t
                sb.append(player.getStatCache().getStat(BattingStat.hr) + ","); // hr
                sb.append(player.getStatCache().getStat(BattingStat.rbi) + ","); // rbi
                sb.append(player.getStatCache().getStat(BattingStat.r) + ","); // r
                sb.append(player.getStatCache().getStat(BattingStat.sh) + ","); // sh
                sb.append(player.getStatCache().getStat(BattingStat.sf) + ","); // sf
                sb.append(player.getStatCache().getStat(BattingStat.sb) + ","); // sb
                sb.append(player.getStatCache().getStat(BattingStat.cs) + ","); // cs
                sb.append(player.getStatCache().getStat(BattingStat.e) + ","); // e
                sb.append(player.getStatCache().getStat(BattingStat.g) + ","); // g
                sb.append(player.getStatCache().getStat(BattingStat.hbp) + ","); // hbp
                sb.append(player.getStatCache().getStat(BattingStat.pb) + ","); // pb
                sb.append(player.getStatCache().getStat(BattingStat.ibb) + "\n"); // ibb
            }
        }
        sb.append("</batters>\n");

        // Print the pitching lines.
        sb.append("<pitchers>\n");
        sb
                .append("playerid, outs, bb, so, s, d, t, hr, r, er, bf, w, l, sv, g, gs, hbp, wp, ibb, cg\n");
        for (int j = 0; j < players.size(); j++) {
            Player player = (Player) players.get(j);

            // Filter out all players who didn't get into the game.
            if (player.getStatCache().getLineupEntries().size() <= 0) {
                continue;
            }
            if (player.getStatCache().hasBatted()
                    || player.getStatCache().hasPitched()
                    || player.getStatCache().hasFielded()) {
                // Values must stay in the order of the pitchers header line.
                sb.append(player.getId() + ",");
                sb.append(player.getStatCache().getStat(PitchingStat.out) + ","); // out
                sb.append(player.getStatCache().getStat(PitchingStat.bb) + ","); // bb
                sb.append(player.getStatCache().getStat(PitchingStat.so) + ","); // so
                sb.append(player.getStatCache().getStat(PitchingStat.s) + ","); // s
                sb.append(player.getStatCache().getStat(PitchingStat.d) + ","); // d
                sb.append(player.getStatCache().getStat(PitchingStat.t) + ","); // t
                sb.append(player.getStatCache().getStat(PitchingStat.hr) + ","); // hr
                sb.append(player.getStatCache().getStat(PitchingStat.r) + ","); // r
                sb.append(player.getStatCache().getStat(PitchingStat.er) + ","); // er
                sb.append(player.getStatCache().getStat(PitchingStat.bf) + ","); // bf
                sb.append(player.getStatCache().getStat(PitchingStat.w) + ","); // w
                sb.append(player.getStatCache().getStat(PitchingStat.l) + ","); // l
                sb.append(player.getStatCache().getStat(PitchingStat.sv) + ","); // sv
                sb.append(player.getStatCache().getStat(PitchingStat.g) + ","); // g
                sb.append(player.getStatCache().getStat(PitchingStat.gs) + ","); // gs
                sb.append(player.getStatCache().getStat(PitchingStat.hbp) + ","); // hbp
                sb.append(player.getStatCache().getStat(PitchingStat.wp) + ","); // wp
                sb.append(player.getStatCache().getStat(PitchingStat.ibb) + ","); // ibb
                sb.append(player.getStatCache().getStat(PitchingStat.cg) + "\n"); // cg
            }
        }
        sb.append("</pitchers>\n");

        return sb.toString();
    }

    /**
     * This method pulls together and returns an HTML line score. It uses the
     * game's scoreboard table to get the details.
     * 
     * @return String
     */
    private String buildLineScore() {
        StringBuffer sb = new StringBuffer();
        GameState game = this.game;

        // Start the table.
        sb.append("<table>");

        // Build the table headers.
        sb.append("<tr class='top'>");
        sb.append("<th></th>");
        // Column 0 holds the team label and the last three hold R, H and E. With 13 columns this
        // prints inning headers 1 through 9, giving 13 header cells to match the 13 body cells per
        // row.
        for (int j = 1; j < game.getScoreboard().getColumnCount() - 3; j++) {
            sb.append("<th>" + j + "</th>");
        }
        sb.append("<th>R</th><th>H</th><th>E</th>");
        sb.append("</tr>");

        // Build both halfinnings.
        for (int i = 0; i < 2; i++) {
            sb.append("<tr>");
            for (int j = 0; j < game.getScoreboard().getColumnCount(); j++) {
                // An empty scoreboard cell prints as 0.
                String val = "0";
                // Pick out the val if we have one ...
                if (game.getScoreboard().getValueAt(i, j).toString().length() > 0) {
                    val = game.getScoreboard().getValueAt(i, j).toString();
                }
                // ... otherwise default to zero, unless ...
                // ... if it's the bottom half, the 9th, and the home team won
                // ... it gets an X.
                if (game.shouldEndHalfInning()
                        && j == 9
                        && i == 1
                        && game.getScoreboard().getColumnCount() == 13) {
                    // Only if Home is ahead.
                    if (game.getScoreboard().getRuns(1) > game.getScoreboard().getRuns(0)) {
                        // Only if the bottom of the 9th shows zero runs.
                        if (game.getScoreboard().getValueAt(1, 9).toString().equals("0")) {
                            // Now replace the zero with 'x'.
                            val = "x";
                        }
                    }
                }
                // The x replaces only a "0" in column 9 of the home row. It applies only in a
                // 13-column table while shouldEndHalfInning is true and the home side leads, so a
                // table of any other width never gets an x.
                sb.append("<td>" + val + "</td>");
            }
            sb.append("</tr>");
        }
        sb.append("</table>");

        return sb.toString();
    }

    /**
     * This method pulls together and returns an HTML pitching table for use in
     * thw boxscore.
     * 
     * @param players
     *            A list of players.
     * @return Stirng
     */
    private String buildPitchingTable(List players, Team team) {
        // Index 0 sums outs and indexes 1 to 11 follow the H through WP columns. Index 12 is never
        // added to and only pads the total row under the ERA column.
        double totals[] = new double[13];
        StringBuffer sb = new StringBuffer();

        // Sort the players for printing.
        Collections.sort(players, new PlayerComparator(
                PlayerSortKey.POINT_IN_GAME));

        // Start the table.
        sb.append("<h2>" + team + "</h2>");
        sb.append("<table>");

        // Build the table headers.
        sb.append("<tr class='top'>");
        sb
                .append("<th>Pitcher</th><th>IP</th><th>H</th><th>R</th><th>ER</th><th>BB</th><th>IBB</th>");
        sb
                .append("<th>SO</th><th>2B</th><th>3B</th><th>HR</th><th>HBP</th><th>WP</th>");
        if (game.getFielding() != null
                && game.getFielding().isPlayed()) {
            sb.append("<th>ERA</th>");
            sb.append("\n");
        } else {
            sb.append("\n");
        }
        sb.append("</tr>");

        // Build pitcher lines.
        for (int i = 0; i < players.size(); i++) {
            // Rows follow the POINT_IN_GAME sort, so the first pitcher listed who faced a batter
            // is the one recorded as starter below.
            Player player = (Player) players.get(i);
            // Hits are derived from the four hit types. For example, 4 singles, 1 double, 0
            // triples and 1 home run give 6.
            int h = player.getStatCache().getStat(PitchingStat.s)
                    + player.getStatCache().getStat(PitchingStat.d)
                    + player.getStatCache().getStat(PitchingStat.t)
                    + player.getStatCache().getStat(PitchingStat.hr);

            // Filter out anyone who didn't face a batter.
            if (player.getStatCache().getStat(PitchingStat.bf) > 0) {
                // Look for the win, loss, and save.
                Player win = game.getScoreboard().getWinningPitcher();
                // The checks run W, then L, then S, so a pitcher matching more than one gets only
                // the first note. Players are matched by identity, and the record in parentheses
                // is added only for a played game.
                Player loss = game.getScoreboard().getLosingPitcher();
                Player save = GameUtils.pickReliever(game);

                String notes = "";
                if (player == win) {
                    notes = (win != null
                            && game.getFielding() != null && game.getFielding().isPlayed()) ? String
                            .format("(W, %d-%d)", new Object[] {
                                    new Integer(win.getFieldingStats().getWins()),
                                    new Integer(win.getFieldingStats().getLosses()) })
                            : "(W)";
                } else if (player == loss) {
                    notes = (loss != null
                            && game.getFielding() != null && game.getFielding().isPlayed()) ? String
                            .format("(L, %d-%d)", new Object[] {
                                    new Integer(loss.getFieldingStats().getWins()),
                                    new Integer(loss.getFieldingStats().getLosses()) })
                            : "(L)";
                } else if (player == save) {
                    notes = (save != null
                            && game.getFielding() != null && game.getFielding().isPlayed()) ? String
                            .format("(S, %d)", new Object[] { new Integer(
                                    save.getFieldingStats().getSaves()) })
                            : "(S)";
                }

                // Record starters.
                if (team == game.getHomeSide().getTeam() && homeStarter == null) {
                    // Teams are compared by identity. A team that is neither the home nor the away
                    // side records no starter.
                    homeStarter = player;
                } else if (team == game.getAwaySide().getTeam()
                        && visitorStarter == null) {
                    visitorStarter = player;
                }

                // Go ahead, print the entry.
                sb.append("<tr>");
                sb.append(cell(player.getLastName() + ", " + player.getFirstName() + notes));
                sb.append(cell(GameUtils.formatInnings(player.getStatCache().getStat(
                        PitchingStat.out))));
                // Outs are summed as whole numbers and passed to formatInnings only in the total
                // row, so partial innings are never added as formatted values.
                totals[0] += player.getStatCache().getStat(PitchingStat.out);
                sb.append(cell(h));
                totals[1] += h;
                sb.append(cell(player.getStatCache().getStat(PitchingStat.r)));
                totals[2] += player.getStatCache().getStat(PitchingStat.r);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.er)));
                totals[3] += player.getStatCache().getStat(PitchingStat.er);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.bb)));
                totals[4] += player.getStatCache().getStat(PitchingStat.bb);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.ibb)));
                totals[5] += player.getStatCache().getStat(PitchingStat.ibb);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.so)));
                totals[6] += player.getStatCache().getStat(PitchingStat.so);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.d)));
                totals[7] += player.getStatCache().getStat(PitchingStat.d);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.t)));
                totals[8] += player.getStatCache().getStat(PitchingStat.t);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.hr)));
                totals[9] += player.getStatCache().getStat(PitchingStat.hr);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.hbp)));
                totals[10] += player.getStatCache().getStat(PitchingStat.hbp);
                sb.append(cell(player.getStatCache().getStat(PitchingStat.wp)));
                totals[11] += player.getStatCache().getStat(PitchingStat.wp);

                if (game.getFielding() != null
                        && game.getFielding().isPlayed()) {
                    // ERA is read from getFieldingStats, not from the stat cache used for the
                    // other cells.
                    sb.append(cell(eraFormat.format(player.getFieldingStats().getEra())));
                }
                sb.append("</tr>");
            }
        }

        // Summarize.
        sb.append("<tr class='bottom'>");
        sb.append(cell("<b>Totals: </b>"));
        // 12 matches the IP through WP headers, and 13 adds the blank cell under ERA. This count
        // must follow the same condition as the ERA header, or the total row will not line up.
        int fieldCount = 12;
        if (game.getFielding() != null && game.getFielding().isPlayed()) {
            fieldCount = 13;
        }
        for (int i = 0; i < fieldCount; i++) {
            if (i == 0) {
                sb.append(String.format("<td><b>%s</b></td>",
                        new Object[] { GameUtils
                                .formatInnings((int) totals[i]) }));
            } else if (i == 12) {
                sb.append(String.format("<td>&nbsp;</td>"));
            } else {
                sb.append(String.format("<td><b>%d</b></td>",
                        new Object[] { new Integer((int) totals[i]) }));
            }
        }
        sb.append("</tr>");

        // End the table.
        sb.append("</table>");

        return sb.toString();
    }

    /**
     * This method pulls together and returns an HTML batting table for use in
     * thw boxscore.
     * 
     * @param players
     *            A list of players.
     * @return Stirng
     */
    private String buildBattingTable(List players, Team team, boolean isHome) {
        // The first 17 entries follow the AB through HBP columns. Index 17 is never added to and
        // only pads the total row under AVE.
        int totals[] = new int[18];
        StringBuffer sb = new StringBuffer();

        // Sort the players for printing.
        Collections.sort(players, new PlayerComparator(PlayerSortKey.INN));
        // Collections.sort is stable, so sorting by INN and then by SPOT gives rows ordered by
        // SPOT, with ties kept in INN order. Swapping the two calls changes the order.
        Collections.sort(players, new PlayerComparator(PlayerSortKey.SPOT));

        // Start the table.
        sb.append("<h2>" + team + "</h2>");
        sb.append("<table>");

        // Build the table headers.
        sb.append("<tr class='top'>");
        sb
                .append("<th>Batter</th><th>AB</th><th>R</th><th>H</th><th>RBI</th><th>BB</th>");
        sb
                .append("<th>IBB</th><th>SO</th><th>2B</th><th>3B</th><th>HR</th><th>SH</th>");
        sb
                .append("<th>SF</th><th>SB</th><th>CS</th><th>E</th><th>PB</th><th>HBP</th>");

        if (game.getFielding() != null
                && game.getFielding().isPlayed()) {
            sb.append("<th>AVE</th>");
            sb.append("\n");
        } else {
            sb.append("\n");
        }
        sb.append("</tr>");

        // Build batter lines.
        for (int i = 0; i < players.size(); i++) {
            Player player = (Player) players.get(i);

            // Filter players that didn't bat.
            if (player.getStatCache().getLineupEntries().size() <= 0) {
                continue;
            }
            if (player.getStatCache().hasBatted()
                    || player.getStatCache().hasPitched()
                    || player.getStatCache().hasFielded()) {
                // Calculated stats.
                int h = player.getStatCache().getStat(BattingStat.s)
                        + player.getStatCache().getStat(BattingStat.d)
                        + player.getStatCache().getStat(BattingStat.t)
                        + player.getStatCache().getStat(BattingStat.hr);

                // Notes is an annotation of the batting order.
                List stats = player.getStatCache().getLineupEntries();
                String notes = "";
                String indent = "";
                boolean isPitcher = false;
                for (int j = 0; j < stats.size(); j++) {
                    LineupEntry stat = (LineupEntry) stats.get(j);
                    // For the side getSideFlag marks, the loop stops at the first pitcher entry.
                    // Notes gathered from earlier entries remain, so a player whose first entry is
                    // a pitcher gets no notes and therefore no row.
                    isPitcher = game.getSideFlag(team)
                            && stat.getPosition() == Position.Pitcher;
                    if (isPitcher) {
                        break;
                    }
                    if (stat.getSlot() > 0) {
                        // Any entry with a slot above 0 indents the name, even if other entries
                        // have slot 0.
                        indent = "&nbsp;&nbsp;&nbsp;";
                    }
                    // An entry with slot name "1T" prints its position alone. Other entries print
                    // the position followed by the slot name.
                    if (!stat.getSlotName().equals("1T")) {
                        notes += String.format("(%s-%s) ", new Object[] {
                                stat.getPosition(), stat.getSlotName() });
                    } else {
                        notes += String.format("(%s) ", new Object[] { stat
                                .getPosition() });
                    }
                }

                // If the player wasn't the pitcher then go ahead and print
                // the batting line.
                if (notes.length() > 0) {
                    // A row appears only when at least one note was collected above.
                    sb.append("<tr>");
                    sb.append(cell(indent + player.getLastName() + ", " + player.getFirstName()
                            + " " + notes));
                    sb.append(cell(player.getStatCache().getStat(BattingStat.ab)));
                    totals[0] += player.getStatCache().getStat(BattingStat.ab);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.r)));
                    totals[1] += player.getStatCache().getStat(BattingStat.r);
                    sb.append(cell(h));
                    totals[2] += h;
                    sb.append(cell(player.getStatCache().getStat(BattingStat.rbi)));
                    totals[3] += player.getStatCache().getStat(BattingStat.rbi);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.bb)));
                    totals[4] += player.getStatCache().getStat(BattingStat.bb);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.ibb)));
                    totals[5] += player.getStatCache().getStat(BattingStat.ibb);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.so)));
                    totals[6] += player.getStatCache().getStat(BattingStat.so);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.d)));
                    totals[7] += player.getStatCache().getStat(BattingStat.d);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.t)));
                    totals[8] += player.getStatCache().getStat(BattingStat.t);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.hr)));
                    totals[9] += player.getStatCache().getStat(BattingStat.hr);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.sh)));
                    totals[10] += player.getStatCache().getStat(BattingStat.sh);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.sf)));
                    totals[11] += player.getStatCache().getStat(BattingStat.sf);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.sb)));
                    totals[12] += player.getStatCache().getStat(BattingStat.sb);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.cs)));
                    totals[13] += player.getStatCache().getStat(BattingStat.cs);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.e)));
                    totals[14] += player.getStatCache().getStat(BattingStat.e);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.pb)));
                    totals[15] += player.getStatCache().getStat(BattingStat.pb);
                    sb.append(cell(player.getStatCache().getStat(BattingStat.hbp)));
                    totals[16] += player.getStatCache().getStat(BattingStat.hbp);

                    if (game.getFielding() != null
                            && game.getFielding().isPlayed()) {
                        sb.append(cell(avgFormat.format(player.getBatRecords().battingAverage())));
                    }
                    sb.append("</tr>");
                }
            }
        }

        // Summarize.
        sb.append("<tr class='bottom'>");
        sb.append(cell("<b>Totals: </b>"));
        // 17 matches the AB through HBP headers, and 18 adds the blank cell under AVE, under the
        // same condition as the AVE header.
        int fieldCount = 17;
        if (game.getFielding() != null && game.getFielding().isPlayed()) {
            fieldCount = 18;
        }
        for (int i = 0; i < fieldCount; i++) {
            if (i == 17) {
                sb.append(String.format("<td>&nbsp;</td>"));
            } else {
                sb.append(String.format("<td><b>%d</b></td>",
                        new Object[] { new Integer(totals[i]) }));
            }
        }
        sb.append("</tr>");

        // End the table.
        sb.append("</table>");

        // Get the doubleplay and leftonbase counts.
        int dp = 0;
        int lob = 0;
        if (isHome) {
            // The home table reads the top-half counters and the away table the bottom-half ones.
            // Each line is printed only when its count is above zero.
            dp = game.getTopHalfCount();
            lob = game.getTopRunnerCount();
        } else {
            dp = game.getBottomHalfCount();
            lob = game.getBottomRunnerCount();
        }

        // Print the doubleplay count.
        if (dp > 0) {
            sb.append("<br><b>DP: </b>" + dp);
        }

        // Print the leftonbase count.
        if (lob > 0) {
            sb.append("<br><b>LOB: </b>" + lob);
        }

        // Add an end of table spacer.
        sb.append("<p> </p>");

        return sb.toString();
    }

    // Format wrapper for string cells.
    private static String cell(String val) {
        // Values are inserted as they are, so markup inside them, such as the bold totals label,
        // is rendered.
        return String.format("<td>%s</td>", new Object[] { val });
    }

    // Format wrapper for int cells.
    private static String cell(int val) {
        // For example, 7 gives "<td>7</td>".
        return String
                .format("<td>%s</td>",
                        new Object[] { String
                                .format("%d", new Object[] { new Integer(val) }) });
    }

    /**
     * This method handles our UI events.
     * 
     * @param evt
     *            An action event.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        try {
            // The handler does not check the event source. It saves the text as last rendered,
            // with no fresh render first, unlike saveToFile.
            GameUtils.saveReport(boxscoreView.getText(), "Libraries/"
                    + Main.getLibrary().getName(), OutputFormat.HTML);
        } catch (IOException ex) {
            GameUtils.showError(ex, "Error saving boxscore.");
        }
    }

    /**
     * This method causes the boxscore to be written to disk in HTML form as
     * where all other files are written. It does not prompt for output
     * location.
     * 
     * @throws IOException
     *             If there's a problem writing the file.
     */
    public final void saveToFile() throws IOException {
        // Render the boxscore.
        this.render();

        // Write the boxscore.
        GameUtils.writeFile(GameUtils.getBoxScoreHtmlPath(game
                .getFielding(), false), boxscoreView.getText());
    }
}
