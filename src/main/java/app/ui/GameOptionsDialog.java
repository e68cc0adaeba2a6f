package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import bb.gameplay.AtBatContext;
import bb.gameplay.ComputerManager;
import bb.gameplay.PlayRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal in-game options dialog. Values are read from LibraryOptions when it is built and written
 * back only on OK. Any other button closes the dialog without saving. OK also switches computer
 * managers on or off for each side.
 */
public final class GameOptionsDialog extends JDialog
  implements ActionListener, ChangeListener {
  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");
  private JSlider animationDelaySlider =
    new JSlider(JSlider.HORIZONTAL, 0, 500, 250);
  private JSlider playByPlayDelaySlider =
    new JSlider(JSlider.HORIZONTAL, 0, 1000, 500);
  private JLabel animationDelayLabel = new JLabel();
  private JLabel playByPlayDelayLabel = new JLabel();
  private JCheckBox awayComputerManagerCheckBox =
    new JCheckBox("Use Computer Manger for Away Team");
  private JCheckBox homeComputerManagerCheckBox =
    new JCheckBox("Use Computer Manger for Home Team");
  private JComboBox showRollCombo = new JComboBox(
    new String[]{"Never", "Before the play", "After the play", "Entered by user"});
  private JComboBox batterStatCombo = new JComboBox(
    new String[]{"Real-Life AVE", "Real-Life OBP",
                 "Real-Life SLG", "Real-Life OPS",
                 "Simulated AVE", "Simulated OBP",
                 "Simluated SLG", "Simulated OPS",
    "Game Stats"});
  private JComboBox pitcherStatCombo = new JComboBox(
    new String[]{"Real-Life ERA", "Real-Life WHIP",
                 "Simulated ERA", "Simulated WHIP",
                 "Game Stats"});
  private JTextField fielderFontSizeField = new JTextField(4);
  private JTextField playByPlayFontSizeField = new JTextField(4);
  private ColorChooserButton foregroundColorButton = new ColorChooserButton();
  private ColorChooserButton backgroundColorButton = new ColorChooserButton();
  private JCheckBox enableSoundCheckBox = new JCheckBox("Enable Sound");
  private JCheckBox showPitcherBatterPicsCheckBox =
    new JCheckBox("Show Pitcher/Batter Pics");
  private JCheckBox showMoreStatsCheckBox =
    new JCheckBox("Show More Stats in Player Tab");
  private GameState game;
  private AtBatContext context;
  private PlayRule awayManager = null;
  private PlayRule homeManager = null;

  //----------------------------------------------------------------------------
  public GameOptionsDialog(AtBatContext context, PlayRule awayManger, PlayRule homeManager) {
    super(Main.instance, "In-Game Options");
    setModal(true);

    game = context.getGame();
    this.context = context;
    this.awayManager = awayManger;
    this.homeManager = homeManager;

    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());

    Box buttonBox = Box.createHorizontalBox();
    buttonBox.add(Box.createGlue());
    buttonBox.add(okButton);
    buttonBox.add(Box.createHorizontalStrut(10));
    buttonBox.add(cancelButton);
    add(buttonBox, BorderLayout.SOUTH);
    okButton.setToolTipText("OK");
    okButton.setMnemonic('O');
    cancelButton.setToolTipText("Cancel");
    cancelButton.setMnemonic('C');

    // Options panel UI.
    // Set up the animation delay slider.
    animationDelaySlider.setMajorTickSpacing(100);
    animationDelaySlider.setMinorTickSpacing(25);
    animationDelaySlider.setPaintTicks(true);
    animationDelaySlider.setPaintLabels(true);
    // A stored value outside 0..500 is clamped by the slider, but the label shows the raw stored
    // number. For example, a stored 800 shows the slider at 500 and the label "800", and OK then
    // saves 500.
    animationDelaySlider.setValue(
      LibraryOptions.getInt("generalplay.other.animationDelay"));
    animationDelayLabel.setText(
      LibraryOptions.getInt("generalplay.other.animationDelay") + "");
    animationDelaySlider.addChangeListener(this);
    // Set up the play-by-play delay slider.
    playByPlayDelaySlider.setMajorTickSpacing(200);
    playByPlayDelaySlider.setMinorTickSpacing(50);
    playByPlayDelaySlider.setPaintTicks(true);
    playByPlayDelaySlider.setPaintLabels(true);
    playByPlayDelaySlider.setValue(
      LibraryOptions.getInt("generalplay.other.playByPlayDelay"));
    playByPlayDelayLabel.setText(
      LibraryOptions.getInt("generalplay.other.playByPlayDelay") + "");
    animationDelayLabel.setPreferredSize(new Dimension(75, 200));
    playByPlayDelayLabel.setPreferredSize(new Dimension(75, 200));
    playByPlayDelaySlider.addChangeListener(this);

    // Set the roll display combo box.
    showRollCombo.setSelectedItem(LibraryOptions.getString("generalplay.other.roll"));
    // Set font sizes.
    fielderFontSizeField.setText(
      LibraryOptions.getIntOrDefault("generalplay.other.fielderNameFontSize", 11) + "");
    playByPlayFontSizeField.setText(
      LibraryOptions.getIntOrDefault("generalplay.other.playByPlayFontSize", 12) + "");
    // Set play-by-play colors.
    foregroundColorButton.setColor(
      new Color(LibraryOptions.getIntOrDefault("generalplay.other.playByPlayFG", 16777215)));
    backgroundColorButton.setColor(
      new Color(LibraryOptions.getIntOrDefault("generalplay.other.playByPlayBG", 0)));

    // Set batter/pitcher display stats.
    batterStatCombo.setSelectedItem(
      LibraryOptions.getStringOrDefault("generalplay.other.batterDisplayStat", "Real-Life OPS"));
    pitcherStatCombo.setSelectedItem(
      LibraryOptions.getStringOrDefault("generalplay.other.pitcherDisplayStat", "Real-Life ERA"));

    // Configure whether to play sound or not.
    String enableSounds = LibraryOptions.getStringOrDefault("generalplay.other.enableSounds", "true");
    // Any stored value other than "true" in any letter case leaves the box unchecked. The same
    // rule applies to the two checkboxes below.
    enableSoundCheckBox.setSelected(enableSounds.equalsIgnoreCase("true"));

    // Configure whether to draw pitcher battter pics.
    String drawPics = LibraryOptions.getStringOrDefault("generalplay.other.drawBatPitPicsOnField", "true");
    showPitcherBatterPicsCheckBox.setSelected(drawPics.equalsIgnoreCase("true"));

    // Show more stats on play by play panel.
    String showStats = LibraryOptions.getStringOrDefault("generalplay.other.showExtendedFocusStats", "true");
    showMoreStatsCheckBox.setSelected(showStats.equalsIgnoreCase("true"));


    // Now assemble all the views for the options dialog.
    Box optionsBox = Box.createVerticalBox();

    // First the animation delay slider.
    Box animationRow = Box.createHorizontalBox();
    animationRow.add(new JLabel("Animation Delay:"));
    animationRow.add(Box.createHorizontalStrut(5));
    animationRow.add(animationDelaySlider);
    animationRow.add(Box.createHorizontalStrut(10));
    animationRow.add(animationDelayLabel);
    optionsBox.add(animationRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Then the play-by-play delay slider.
    Box playByPlayRow = Box.createHorizontalBox();
    playByPlayRow.add(new JLabel("Play-by-Play Delay:"));
    playByPlayRow.add(Box.createHorizontalStrut(5));
    playByPlayRow.add(playByPlayDelaySlider);
    playByPlayRow.add(Box.createHorizontalStrut(10));
    playByPlayRow.add(playByPlayDelayLabel);
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(playByPlayRow);

    // Add in the computer managers check box.
    Box computerRow = Box.createHorizontalBox();
    computerRow.add(awayComputerManagerCheckBox);
    computerRow.add(Box.createHorizontalStrut(5));
    computerRow.add(homeComputerManagerCheckBox);
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(computerRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Add field name font size.
    Box fielderFontRow = Box.createHorizontalBox();
    fielderFontRow.add(new JLabel("Fielder Font Size:"));
    fielderFontRow.add(Box.createHorizontalStrut(5));
    fielderFontRow.add(fielderFontSizeField);
    fielderFontRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(fielderFontRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Add play by play font size.
    Box playByPlayFontRow = Box.createHorizontalBox();
    playByPlayFontRow.add(new JLabel("Play by Play Font Size:"));
    playByPlayFontRow.add(Box.createHorizontalStrut(5));
    playByPlayFontRow.add(playByPlayFontSizeField);
    playByPlayFontRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(playByPlayFontRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Add batter display stat.
    Box batterStatRow = Box.createHorizontalBox();
    batterStatRow.add(new JLabel("Batter Lineup Display Stat:"));
    batterStatRow.add(Box.createHorizontalStrut(5));
    batterStatRow.add(batterStatCombo);
    batterStatRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(batterStatRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Add pitcher display stat.
    Box pitcherStatRow = Box.createHorizontalBox();
    pitcherStatRow.add(new JLabel("Pitcher Lineup Display Stat:"));
    pitcherStatRow.add(Box.createHorizontalStrut(5));
    pitcherStatRow.add(pitcherStatCombo);
    pitcherStatRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(pitcherStatRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Foreground color chooser.
    Box foregroundRow = Box.createHorizontalBox();
    foregroundRow.add(new JLabel("Play by Play Foreground Color:"));
    foregroundRow.add(Box.createHorizontalStrut(5));
    foregroundRow.add(foregroundColorButton);
    foregroundRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(foregroundRow);
    optionsBox.add(Box.createVerticalStrut(10));

    // Background color chooser.
    Box backgroundRow = Box.createHorizontalBox();
    backgroundRow.add(new JLabel("Play by Play Background Color:"));
    backgroundRow.add(Box.createHorizontalStrut(5));
    backgroundRow.add(backgroundColorButton);
    backgroundRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(backgroundRow);
    optionsBox.add(Box.createVerticalStrut(10));

    Box rollRow = Box.createHorizontalBox();
    rollRow.add(new JLabel("Show roll:"));
    rollRow.add(Box.createHorizontalStrut(5));
    rollRow.add(showRollCombo);
    rollRow.add(Box.createHorizontalStrut(5));
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(rollRow);
    optionsBox.add(Box.createVerticalStrut(10));
    optionsBox.add(Box.createVerticalStrut(10));

    Box soundRow = Box.createHorizontalBox();
    soundRow.add(Box.createHorizontalGlue());
    soundRow.add(enableSoundCheckBox);
    soundRow.add(Box.createHorizontalStrut(10));
    soundRow.add(showPitcherBatterPicsCheckBox);
    soundRow.add(Box.createHorizontalStrut(10));
    soundRow.add(showMoreStatsCheckBox);
    soundRow.add(Box.createHorizontalGlue());
    optionsBox.add(soundRow);

    optionsBox.add(Box.createVerticalStrut(50));

    // Set computer manager statuses.
    awayComputerManagerCheckBox.setSelected(game.getSecondaryHandler() != null);
    homeComputerManagerCheckBox.setSelected(game.getPrimaryHandler() != null);

    // Configure the display window and parent view.
    add(optionsBox, BorderLayout.CENTER);
    setSize(600, 600);
    setLocationRelativeTo(getRootPane());

    // Configure events.
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
  }

  //----------------------------------------------------------------------------
  @Override
  public final void actionPerformed(ActionEvent event) {
    if (event.getSource() == okButton) {
      // Font sizes are validated first. If a field is not an integer, an error is shown and the
      // dialog stays open. If only the second field is bad, the fielder size has already been
      // stored.
      try {
        // Assign font sizes.
        LibraryOptions.setInt("generalplay.other.fielderNameFontSize",
                       Integer.parseInt(fielderFontSizeField.getText()));
        LibraryOptions.setInt("generalplay.other.playByPlayFontSize",
                       Integer.parseInt(playByPlayFontSizeField.getText()));
      } catch (Exception e) {
        GameUtils.showErrorMessage("Font size must be an integer.");
        return;
      }
      // From here on the dialog closes whatever happens, and every option below is saved before
      // the managers change.
      setVisible(false);
      LibraryOptions.setInt("generalplay.other.playByPlayFG",
                     foregroundColorButton.getColor().getRGB());
      LibraryOptions.setInt("generalplay.other.playByPlayBG",
                     backgroundColorButton.getColor().getRGB());
      LibraryOptions.setInt("generalplay.other.animationDelay",
                     animationDelaySlider.getValue());
      LibraryOptions.setInt("generalplay.other.playByPlayDelay",
                     playByPlayDelaySlider.getValue());
      LibraryOptions.setString("generalplay.other.roll",
                        showRollCombo.getSelectedItem().toString());
      LibraryOptions.setString("generalplay.other.batterDisplayStat",
                        batterStatCombo.getSelectedItem().toString());
      LibraryOptions.setString("generalplay.other.pitcherDisplayStat",
                        pitcherStatCombo.getSelectedItem().toString());
      LibraryOptions.setString("generalplay.other.enableSounds",
                        enableSoundCheckBox.isSelected() ? "true" : "false");
      LibraryOptions.setString("generalplay.other.drawBatPitPicsOnField",
                        showPitcherBatterPicsCheckBox.isSelected() ? "true" : "false");
      LibraryOptions.setString("generalplay.other.showExtendedFocusStats",
                        showMoreStatsCheckBox.isSelected() ? "true" : "false");
      try {
        // Only a state change acts. A manager is created when the box is checked and none is set,
        // and cleared when the box is unchecked and one is set. Pressing OK again never replaces a
        // running handler.
        if (awayComputerManagerCheckBox.isSelected() && game.getSecondaryHandler() == null) {
          awayManager = new ComputerManager(game.getAwaySide().getTeam(), context);
          System.out.println("Setting away computer manger to team " + game.getAwaySide().getTeam());
          game.setSecondaryHandler(awayManager);
        } else if (!awayComputerManagerCheckBox.isSelected() &&
                   game.getSecondaryHandler() != null) {
          game.setSecondaryHandler((PlayRule) null);
        }
        if (homeComputerManagerCheckBox.isSelected() && game.getPrimaryHandler() == null) {
          homeManager = new ComputerManager(game.getHomeSide().getTeam(), context);
          System.out.println("Setting away computer manger to team " + game.getHomeSide().getTeam());
          game.setPrimaryHandler(homeManager);
        } else if (!homeComputerManagerCheckBox.isSelected() &&
                   game.getPrimaryHandler() != null) {
          game.setPrimaryHandler((PlayRule) null);
        }
      } catch (Exception e2) {
        GameUtils.showError(e2, "Error changing team mamager");
      }
      dispose();
    } else {
      setVisible(false);
      dispose();
    }
  }

  //----------------------------------------------------------------------------
  @Override
  public final void stateChanged(ChangeEvent event) {
    JSlider slider = (JSlider) event.getSource();
    // Labels update only once a drag ends. Both labels are rewritten whichever slider moved.
    if (!slider.getValueIsAdjusting()) {
      animationDelayLabel.setText(animationDelaySlider.getValue() + "");
      playByPlayDelayLabel.setText(playByPlayDelaySlider.getValue() + "");
    }
  }
}
