package app.ui;

import app.Main;
import app.util.GameUtils;
import app.util.OutputFormat;
import app.util.PlayerFilter;
import baseball.models.GameState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

/**
 * Shows the play-by-play as HTML, marking headline and scoring lines.
 */
@SuppressWarnings("serial")
public final class PlayByPlayPanel extends JPanel implements ActionListener {
    private JButton saveButton = new JButton("Save...");
    private JEditorPane textPane = new JEditorPane();
    private GameState game = null;

    // Lines containing any of these are highlighted as scoring plays.
    private static final List scoringKeywords = new ArrayList();

    /**
     * The keyword list is static and shared; each construction appends the five keywords again.
     * Repeats don't change whether a line matches.
     */
    public PlayByPlayPanel(GameState game) {
        scoringKeywords.add("SCORES");
        scoringKeywords.add("HOME RUN");
        scoringKeywords.add("GOING, GOING");
        scoringKeywords.add("HERE COMES");
        scoringKeywords.add("SCORING");

        this.game = game;

        setLayout(new BorderLayout());
        EditorKit kit = textPane.getEditorKitForContentType("text/html");
        textPane.setEditorKit(kit);

        textPane.setEditable(false);

        JToolBar toolBar = new JToolBar();
        toolBar.setBackground(new Color(180, 180, 180));
        toolBar.setOpaque(true);
        toolBar.setFloatable(false);
        toolBar.add(saveButton);
        saveButton.addActionListener(this);
        add(toolBar, BorderLayout.NORTH);

        saveButton.setToolTipText("Save");
        saveButton.setMnemonic(KeyEvent.VK_S);

        add(new JScrollPane(textPane), BorderLayout.CENTER);
        GameUtils.setFontWithFamily(textPane, Font.PLAIN, 14, "Courier");
        GameUtils.setFontWithFamily(this, Font.PLAIN, 14, "Courier");
    }

    public final void render(String playByPlay) {
        EditorKit kit = textPane.getEditorKitForContentType("text/html");
        textPane.setEditorKit(kit);
        textPane.setEditable(false);
        GameState game = this.game;

        StringBuffer sb = new StringBuffer();

        List awayList = new ArrayList();
        List homeList = new ArrayList();
        PlayerFilter playerFilter = new PlayerFilter();

        playerFilter.setTeam(game.getAwaySide().getTeam());
        playerFilter.filterInto(Main.getLibrary().getPlayers(), awayList);

        playerFilter.setTeam(game.getHomeSide().getTeam());
        playerFilter.filterInto(Main.getLibrary().getPlayers(), homeList);

        String dateString = "";
        // The month is shifted by one for display and the date comes out as month-day-year; with
        // no fielding record the title has no date.
        if (game.getFielding() != null) {
            dateString =
                (game.getFielding().getMonth() + 1) + "-" +
                game.getFielding().getDay() + "-" +
                game.getFielding().getYear() + " ";
        }

        final String title =
            dateString + game.getAwaySide().getTeam() +
            " vs. " + game.getHomeSide().getTeam();

        sb.append("<html><head><title>Boxscore: " + title + "</title>");
        sb.append("<style type='text/css'>");
        sb.append("table {width:100%}");
        sb.append("th {text-align: left;}");
        sb.append("body {margin:15px 15px; font-family:'Arial', Arial, sans-serif;}");
        sb.append("</style>");
        sb.append("</head><body>");
        sb.append("<h1>" + title + "</h1>");
        sb.append(formatLines(playByPlay));
        sb.append("</body></html>");
        textPane.setText(sb.toString());
    }

    /**
     * Delimiters are returned as tokens, so each "\n" arrives alone and becomes <br>. Double
     * spaces become three &nbsp; and only < and > are escaped. "***" and "Game Over" match
     * case-sensitively and are bolded; keywords are matched on the upper-cased line, e.g. "  Smith
     * scores" comes out red.
     */
    private String formatLines(String playByPlay) {
        StringBuffer result = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(playByPlay, "\n", true);

        String val = "";
        while (tokenizer.hasMoreElements()) {
            val = tokenizer.nextToken();
            val = val.replace("  ", "&nbsp;&nbsp;&nbsp;");
            val = val.replace("<", "&lt;");
            val = val.replace(">", "&gt;");

            if (val.contains("***")) {
                result.append(String.format("<strong>%s</strong>", val));
            } else if (val.contains("Game Over")) {
                result.append(String.format("<strong>%s</strong>", val));
            } else if (containsKeyword(val.toUpperCase())){
                result.append(String.format("<font color='red'>%s</font>", val));
            } else if (val.equals("\n")) {
                result.append("<br>");
            } else {
                result.append(val);
            }
        }

        return result.toString();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            GameUtils.saveReport(textPane.getText(),
                    "Libraries/" + Main.getLibrary().getName(), OutputFormat.HTML);
        } catch (Exception ex) {
            GameUtils.showError(ex, "Error saving play by play account.");
        }
    }

    /**
     * Writes exactly what render just put in the pane, to the path getPacPath derives from the
     * fielding record.
     */
    public final void renderAndSave(String playByPlay) throws IOException {
        render(playByPlay);

        GameUtils.writeFile(
            GameUtils.getPacPath(game.getFielding(), false), textPane.getText());
    }

    private static boolean containsKeyword(String val) {
        for (Object keyword : scoringKeywords) {
            if (val.contains((String)keyword)) {
                return true;
            }
        }
        return false;
    }
}
