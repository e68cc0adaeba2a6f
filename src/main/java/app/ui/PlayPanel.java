package app.ui;

import app.Main;
import bb.gameplay.AtBatContext;
import bb.gameplay.BaseRunner;
import bb.gameplay.EngineThread;
import bb.gameplay.PlayActionThread;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.StateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * 比赛进行时的主面板: 上方为比赛标题, 右侧为球员卡片, 左侧为工具条和阵容,
 * 中间上部为球场及投打面板, 下部为逐球记录和操作按钮
 */
public final class PlayPanel extends JPanel
    implements ImportCallback, StateListener, ActionListener
{

    /**
     * Set on the first Start or Hit&Run press. Later presses wake the engine instead of starting
     * threads. Cleared on exit.
     */
    private boolean gameStarted = false; 
    private CardPanel fieldPanel = null;  //牌面板
    private LineupTabsPanel lineupPanel = null;  //阵型选项卡面板
    private GameHeaderPanel statusPanel = null;  //比赛标题状态面板
    /**
     * Package-private so AddMessageTask can append to it.
     */
    JTextArea playByPlayArea = new JTextArea(14, 20);   //逐球记录显示
    private BallparkPanel scoreboard = null;   //计分板面板
    private JLayeredPane layers = null;  //分层面板
    private JToolBar toolBar = new JToolBar();  //工具条
    JButton optionsButton = new JButton("Options...");  //选项按钮
    JButton matchupsButton = new JButton("Matchups...");   //对决按钮
    private JButton hideCardsButton = new JButton("Hide Cards");   //隐藏卡牌按钮
    /**
     * Created on first start and set back to null on exit. resetImport and EnableGuiTask treat
     * null as no running game.
     */
    EngineThread engineThread = null;  //引擎线程
    /**
     * Kept across games while alive, and replaced on start only once it has ended.
     */
    private PlayActionThread secondaryThread = null;  //副线程
    PauseDialog pauseDialog = new PauseDialog();   //暂停对话框
    /**
     * The play buttons are package-private so the GUI tasks in this package can enable and disable
     * them.
     */
    JButton startButton = new JButton("Start");  //开始按钮
    JButton hitAndRunButton = new JButton("Hit&Run");   //打带跑按钮
    JToggleButton infieldInToggle = new JToggleButton("Infield In");  //内野前移按钮
    JButton walkButton = new JButton("Walk");  //保送按钮 
    JButton buntButton = new JButton("Bunt");   //短打按钮
    JButton stealButton = new JButton("Steal");   //偷垒按钮
    JButton pinchHitButton = new JButton("Pinch Hit");   //代打按钮
    JButton pinchRunButton = new JButton("Pinch Run");   //代跑按钮
    JButton defenseButton = new JButton("Defense");   //防守按钮
    JToggleButton holdToggle = new JToggleButton("Hold");   //保持按钮
    JButton exitButton = new JButton("Exit");  //退出按钮
    private GamePanel mainWindow = null;   //比赛视图面板
    AtBatContext gameContext = null;  //打席情景类
    GameState game = null;  //游戏状态类
    private JSplitPane mainSplit;
    private JSplitPane fieldSplit;   //上下分割面板
    private JScrollPane fieldScroll;  //球场滚动面板
    private Box fieldBox;  //计分板盒子
    private Box batterBox, pitcherBox;  //打者和投手盒子
    private PitcherBatterPanel batterPanel, pitcherPanel;  //打者和投手面板

    /**
     * 接收所属比赛面板和打席情景类进行视图操作
     */
    public PlayPanel(GamePanel mainWindow, AtBatContext context)
    {
        setLayout(new BorderLayout());
        this.mainWindow = mainWindow;
        fieldPanel = new CardPanel(context.getGame(), false);
        lineupPanel = new LineupTabsPanel(context.getGame());
        statusPanel = new GameHeaderPanel(context.getGame());

        playByPlayArea.setEditable(false);
        playByPlayArea.setEnabled(true);
        // Not focusable, so keyboard focus stays on the buttons and Start can take it back.
        playByPlayArea.setFocusable(false);
        // The size is stored as a string option. A non-numeric value makes parseInt throw here.
        int fontSize = Integer.parseInt(LibraryOptions.getStringOrDefault("generalplay.other.playByPlayFontSize",
                "12"));
        GameUtils.setFontWithFamily(playByPlayArea, Font.PLAIN, fontSize, "Courier");  //设置字体大小
        applyPlayByPlayColors();   //设置逐球记录区颜色

        //生成面板添加各个组件并进行基本设置
        JPanel bottom = new JPanel(new BorderLayout());
        toolBar.setFloatable(false);  //工具条设置为不可漂浮
        toolBar.add(optionsButton);
        toolBar.add(matchupsButton);
        toolBar.add(hideCardsButton);
        toolBar.setBackground(new Color(180, 180, 180));
        toolBar.setOpaque(true);
        optionsButton.addActionListener(this);
        matchupsButton.addActionListener(this);
        hideCardsButton.addActionListener(this);
        bottom.add(toolBar, BorderLayout.NORTH);
        bottom.add(lineupPanel, BorderLayout.CENTER);
        optionsButton.setToolTipText("Options");
        optionsButton.setMnemonic('N');
        matchupsButton.setToolTipText("Matchups");
        matchupsButton.setMnemonic('M');
        hideCardsButton.setToolTipText("Hide Cards");
        hideCardsButton.setMnemonic('A');
        
        add(fieldPanel, BorderLayout.EAST);  //卡牌盒子视图添加到右边
        Box box;
        
        box = Box.createVerticalBox();
        box.add(statusPanel);
        add(box, BorderLayout.NORTH);  //比赛标题视图添加到上边
        gameContext = context;   //设置属性为当前打席类
        game = gameContext.getGame();  //获取当前游戏状态
        // Registers for onStateChanged so the cards follow every state change.
        game.addListener(this);

        JPanel combinedPanel = new JPanel(new BorderLayout());
        combinedPanel.add(new JScrollPane(playByPlayArea), BorderLayout.CENTER);
        JPanel twoRows = new JPanel(new GridLayout(2, 1));
        JPanel topButtons = new JPanel(new GridLayout(1, 5));
        JPanel bottomButtons = new JPanel(new GridLayout(1, 4));
        
        //设置监听器, 提示词和助记符
        startButton.addActionListener(this);
        hitAndRunButton.addActionListener(this);
        infieldInToggle.addActionListener(this);
        walkButton.addActionListener(this);
        buntButton.addActionListener(this);
        stealButton.addActionListener(this);
        pinchHitButton.addActionListener(this);
        pinchRunButton.addActionListener(this);
        defenseButton.addActionListener(this);
        holdToggle.addActionListener(this);
        exitButton.addActionListener(this);
        startButton.setToolTipText("Swing");
        startButton.setMnemonic('S');
        hitAndRunButton.setToolTipText("Hit and Run");
        hitAndRunButton.setMnemonic('H');
        infieldInToggle.setToolTipText("Infield In");
        infieldInToggle.setMnemonic('I');
        walkButton.setToolTipText("Walk");
        walkButton.setMnemonic('W');
        buntButton.setToolTipText("Bunt");
        buntButton.setMnemonic('B');
        stealButton.setToolTipText("Steal");
        stealButton.setMnemonic('L');
        pinchHitButton.setToolTipText("Pinch Hit");
        pinchHitButton.setMnemonic('C');
        pinchRunButton.setToolTipText("Pinch Run");
        pinchRunButton.setMnemonic('R');
        defenseButton.setToolTipText("Defense");
        defenseButton.setMnemonic('D');
        holdToggle.setToolTipText("Holdl");
        holdToggle.setMnemonic('O');
        exitButton.setToolTipText("Exit");
        exitButton.setMnemonic('X');
        // Must run after game is assigned above, because it reads the hold, pitch-called and
        // third-open flags.
        resetControls();  // 初始化按钮状态
        // 设置按钮分割个数, 填充顺序从左至右
        topButtons.add(startButton);
        topButtons.add(hitAndRunButton);
        topButtons.add(buntButton);
        topButtons.add(stealButton);
        topButtons.add(pinchHitButton);
        topButtons.add(pinchRunButton);
        
        bottomButtons.add(walkButton);
        bottomButtons.add(defenseButton);
        bottomButtons.add(holdToggle);
        bottomButtons.add(infieldInToggle);
        bottomButtons.add(exitButton);
        
        //把前面各个按钮模块添加到组合模块中, 再依次添加到主面板视图中
        twoRows.add(topButtons);
        twoRows.add(bottomButtons);
        combinedPanel.add(twoRows, BorderLayout.SOUTH);

        scoreboard = new BallparkPanel(context.getGame());
        //计分板在盒子中水平居中
        fieldBox = Box.createHorizontalBox();
        fieldBox.add(Box.createHorizontalGlue());
        fieldBox.add(scoreboard);
        fieldBox.add(Box.createHorizontalGlue());

        //打者和投手面板, 在球场上分别显示于右侧和左侧
        batterPanel = new PitcherBatterPanel(game, true);
        batterPanel.setOpaque(false);
        batterBox = Box.createHorizontalBox();
        batterBox.add(Box.createHorizontalGlue());
        batterBox.add(batterPanel);
        batterBox.add(Box.createHorizontalGlue());
        pitcherPanel = new PitcherBatterPanel(game, false);
        pitcherPanel.setOpaque(false);
        pitcherBox = Box.createHorizontalBox();
        pitcherBox.add(Box.createHorizontalGlue());
        pitcherBox.add(pitcherPanel);
        pitcherBox.add(Box.createHorizontalGlue());

        // JLayeredPane has no layout manager, so the three boxes get absolute bounds in
        // paintComponent.
        layers = new JLayeredPane();
        layers.setOpaque(true);
        layers.add(batterBox);
        layers.add(pitcherBox);
        layers.add(fieldBox);
        fieldScroll = new JScrollPane(layers);
        
        //对视图面板布局进行设置, 针对游戏比赛过程
        fieldSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        fieldSplit.add(fieldScroll);
        fieldSplit.add(combinedPanel);
        // Both dividers start 350 pixels from the top or left edge.
        fieldSplit.setDividerLocation(350);
        fieldSplit.setDividerSize(2);
        // A zero minimum size lets the divider move all the way.
        fieldSplit.setMinimumSize(new Dimension(0, 0));
        mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        mainSplit.add(new JScrollPane(bottom));
        mainSplit.add(fieldSplit);
        mainSplit.setDividerLocation(350);
        mainSplit.setDividerSize(2);
        add(mainSplit, BorderLayout.CENTER);
        // layers exists now, so the background can be applied.
        updateBackground();
    }

    /**
     * 设置"playByPlayArea"的前景和背景颜色
     */
    private void applyPlayByPlayColors()
    {
        // The same foreground option is used for disabled text, so the text color stays the same
        // if the area is disabled.
        playByPlayArea
                .setDisabledTextColor(new Color(LibraryOptions.getIntOrDefault("generalplay.other.playByPlayFG",   // default:0xFFFFFF = 16777215, White
                                16777215)));
        playByPlayArea.setForeground(
                new Color(LibraryOptions.getIntOrDefault("generalplay.other.playByPlayFG", 16777215)));
        playByPlayArea
                .setBackground(new Color(LibraryOptions.getIntOrDefault("generalplay.other.playByPlayBG", 0)));   //default:0x000000 = 0, Black
    }

    /**
     * 获取逐球记录区的文本信息
     */
    public final String getPlayByPlayText()
    {
        return playByPlayArea.getText();
    }

    /**
     * 比赛状态改变时更新卡牌面板中打者, 投手和对决的显示
     */
    @Override
    public final void onStateChanged()
    {
        // Reads the current batter and pitcher on every call, so both sides must have them set
        // before listeners fire.
        fieldPanel.getBatterCard().updateBatter(game.getBattingSide().getCurrentBatter().getBatStats(),
                game);
        fieldPanel.getPitcherCard().setPitcher(
                game.getFieldingSide().getPitcher().getPitStats());
        fieldPanel.getCombinedCard().setMatchup(
                game.getBattingSide().getCurrentBatter().getBatStats(),
                game.getFieldingSide().getPitcher().getPitStats(), game);
        repaint();
    }

    /**
     * 绘制时刷新投打面板, 并重新布置球场上计分板, 投手和打者盒子的位置
     */
    @Override
    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        pitcherPanel.refreshSize();
        batterPanel.refreshSize();
        int width = layers.getSize().width;
        int sbWidth = scoreboard.getPreferredSize().width;
        int sbHeight = scoreboard.getPreferredSize().height;
        int batWidth = batterPanel.getPreferredSize().width;
        int batHeight = batterPanel.getPreferredSize().height;
        int pitchWidth = pitcherPanel.getPreferredSize().width;
        int pitchHeight = pitcherPanel.getPreferredSize().height;
        // Scoreboard is centered, pitcher box pinned left and batter box pinned right, all at the
        // top. Example: width 800 and scoreboard width 300 put the scoreboard at x 250.
        fieldBox.setBounds((width - sbWidth) / 2, 0, sbWidth, sbHeight);
        pitcherBox.setBounds(0, 0,
                pitchWidth, pitchHeight);
        batterBox.setBounds(width - batWidth, 0,
                batWidth, batHeight);
        layers.setBounds(0, 0, layers.getWidth() + 1,
                layers.getHeight() + 1);
    }

    /**
     * 定义按钮触发事件, 使得游戏可以继续进行下去
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Every listener registered in the constructor is an AbstractButton, so the cast holds for
        // all of them.
        AbstractButton source = (AbstractButton) e.getSource();

        int confirmChoice;
        //button==开始或打带跑 => 开始游戏, 启动引擎线程和副线程
        if (source == startButton || source == hitAndRunButton) {
            if (!gameStarted) {
                cancelImport();
                GameUtils
                        .setDebugMode(game.getFielding() == null);
                gameStarted = true;

                // engineThread is null after an exit, so a new game gets a fresh thread. A Thread
                // cannot be started twice.
                if (engineThread == null) {
                    engineThread = new EngineThread(this,
                            gameContext);
                }

                if (secondaryThread == null || !secondaryThread.isAlive()) {
                    secondaryThread = new PlayActionThread(
                            this, gameContext.getGame());
                    secondaryThread.start();
                }

                engineThread.start();

                // The pause dialog is shown only when both handlers are set.
                if (game.getSecondaryHandler() != null
                        && game.getPrimaryHandler() != null) {
                    pauseDialog.setTask(engineThread);
                    pauseDialog.setVisible(true);
                }
            } else {
                // notify needs the engine's monitor. The lead-runner flag is set inside it so the
                // woken engine sees the choice.
                synchronized (engineThread) {
                    // Hit&Run sets the flag and Start clears it.
                    game.setLeadRunnerFlag(source == hitAndRunButton);
                    engineThread.notify();
                }
            }
        //button==walk => 保送
        } else if (source == walkButton) {
            secondaryThread.requestWalk();
        //button==steal => 盗垒
        } else if (source == stealButton) {
            //是否是双盗
            confirmChoice = 1;
            if (game.getFirstBaseRunner() != null
                    && game.getSecondBaseRunner() != null) {
                // Closing the dialog returns CLOSED_OPTION, which is not YES_OPTION and counts as
                // a single steal.
                confirmChoice = JOptionPane
                        .showConfirmDialog(Main.instance,
                                "Double steal?",
                                "Double Steal?",
                                JOptionPane.YES_NO_OPTION);
            }
            secondaryThread.requestSteal(confirmChoice == JOptionPane.YES_OPTION);
        //button==bunt => 短打
        } else if (source == buntButton) {
            //满垒时默认抢分短打
            confirmChoice = game.isBasesLoaded() ? 0 : 1;
            //三垒有人且未满垒时询问是否抢分短打
            if (game.getThirdBaseRunner() != null
                    && !game.isBasesLoaded()) {
                // Closing the dialog counts as no squeeze. When bases are loaded the preset 0
                // equals YES_OPTION.
                confirmChoice = JOptionPane.showConfirmDialog(
                        Main.instance, "Squeeze play?",
                        "Squeeze play?", JOptionPane.YES_NO_OPTION);
            }
            secondaryThread.requestBunt(confirmChoice == JOptionPane.YES_OPTION);
        //button==pinchHitButton => 代打
        } else if (source == pinchHitButton) {
            // On cancel the controls are restored here. On confirm they stay disabled and the
            // request goes to the secondary thread.
            cancelImport();
            PinchHitterDialog d = new PinchHitterDialog(
                    "Pinch Hitter", gameContext.getGame());
            d.setVisible(true);

            if (d.isConfirmed()) {
                Player selected = d.getSelectedPlayer();
                secondaryThread.requestPinchHit(selected);
            } else {
                resetImport();
            }
        //button==pinchRunButton => 代跑
        } else if (source == pinchRunButton) {
            // Same flow as pinch hit: cancelling restores the controls, confirming passes the
            // runner and base on.
            cancelImport();
            PinchRunnerDialog d = new PinchRunnerDialog(
                    "Pinch Runner", gameContext.getGame());
            d.setVisible(true);

            if (d.isConfirmed()) {
                Player selected = d.getSelectedPlayer();
                secondaryThread.requestPinchRun(selected,
                        d.getSelectedBase());
            } else {
                resetImport();
            }
        //button==defenseButton => 防守
        } else if (source == defenseButton) {
            // Defense shares showResult, which opens the defensive substitution dialog.
            showResult();
        //button==infieldInToggle => 内野前移守备
        } else if (source == infieldInToggle) {
            secondaryThread
                    .requestInfieldIn(infieldInToggle.isSelected());
        //button==holdToggle => 牵制跑者
        } else if (source == holdToggle) {
            secondaryThread.requestHold(holdToggle.isSelected());
        //button==hideCardsButton => 隐藏卡牌按钮, 改变按钮文本和卡牌面板可见性
        } else if (source == hideCardsButton) {
            if (fieldPanel.isVisible()) {
                hideCardsButton.setText("Show Cards");
                fieldPanel.setVisible(false);
            } else {
                hideCardsButton.setText("Hide Cards");
                fieldPanel.setVisible(true);
            }
        //button==optionsButton => 显示选项对话框, 之后重新加载球场, 字体和颜色设置
        } else if (source == optionsButton) {
            // The pause dialog is hidden while options are open, and shown again afterwards only
            // if both handlers are set.
            pauseDialog.setVisible(false);
            GameOptionsDialog goDialog = new GameOptionsDialog(
                    gameContext, game.getSecondaryHandler(), game.getPrimaryHandler());
            goDialog.setVisible(true);
            // Options may have changed the field, font and colors, so all three are reloaded.
            scoreboard.loadField();
            int fontSize = Integer.parseInt(LibraryOptions.getStringOrDefault(
                    "generalplay.other.playByPlayFontSize", "12"));
            GameUtils.setFontWithFamily(playByPlayArea, Font.PLAIN, fontSize,
                    "Courier");
            applyPlayByPlayColors();

            if (game.getSecondaryHandler() != null
                    && game.getPrimaryHandler() != null) {
                pauseDialog.setTask(engineThread);
                pauseDialog.setVisible(true);
            } else {
                pauseDialog.setVisible(false);
            }

            resetImport();
            // The engine is left paused after the options dialog.
            pauseDialog.pause();
        //button==matchupsButton => 显示双方对决对话框
        } else if (source == matchupsButton) {
            MatchupsDialog dmatch = new MatchupsDialog(
                    game.getAwaySide().getTeam(),
                    game.getHomeSide().getTeam(),
                    game);
            dmatch.setVisible(true);
        //button==exitButton => 退出比赛, 比赛结束时可保存统计和逐球记录
        } else if (source == exitButton) {
            // When the half inning should end, exit needs no confirmation.
            confirmChoice = JOptionPane.YES_OPTION;
            //比赛未结束时确认是否提前退出
            if (!game.shouldEndHalfInning())
                confirmChoice = JOptionPane
                        .showConfirmDialog(
                                Main.instance,
                            "The game is not over.  Are you sure you want to exit?  The game will not be saved.",
                                "Exit Game Early?",
                                JOptionPane.YES_NO_OPTION);
            if (confirmChoice == JOptionPane.YES_OPTION) {
                Main.instance.setMenusEnabled(false);
                //终止引擎线程
                if (engineThread != null) {
                    // Ask the engine to stop, then wait at most 1000 ms. Exit continues even if
                    // the thread has not ended by then.
                    engineThread.shutdown();
                    engineThread.pause();
                    //等待线程终止
                    try {
                        engineThread.join(1000);
                    } catch (Exception ex) {
                        GameUtils.showError(ex, "Error joining engine thread.");
                        ex.printStackTrace();
                    }
                }
                //比赛结束时询问是否保存统计
                if (game.shouldEndHalfInning()) {
                    // The official-game prompt appears only when fielding data exists.
                    if (game.hasFielding()) {
                        confirmChoice = JOptionPane
                                .showConfirmDialog(
                              Main.instance,
                                "Would you like to make this game official?\n"
                                        + "Clicking Yes will record all game statistics and mark the game as 'played' in the "
                                        + "schedule.\nClicking No will erase the game statistics and the game will not count.",
                                "Save Game Stats?",
                                JOptionPane.YES_NO_OPTION);
                        if (confirmChoice == JOptionPane.YES_OPTION) {  //保存数据和所有操作
                            PlayPanel v = PlayPanel.this;
                            Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);  //等待光标
                            try {
                                v.setCursor(waitCursor);
                                GameUtils.saveGameStats(false,
                                        v.gameContext.getGame(),
                                        v.game.getScoreboard().getWinningPitcher(),
                                        v.game.getScoreboard().getLosingPitcher(),
                                        GameUtils.pickReliever(v.game),
                                        null);
                                String e22;
                                // yn is true only for a non-null, non-empty special string. It
                                // picks between the " " and " no " wording of the note.
                                boolean yn = (e22 = v.game.getFielding()
                                        .getSpecial()) != null
                                        && !e22.isEmpty();
                                confirmChoice = JOptionPane
                                        .showConfirmDialog(
                                                Main.instance,
                                        "Would you like to also save the boxscore and play-by-play account for this game?\n"
                                                + "NOTE: there were"
                                                + (yn ? " " : " no ")
                                                + "'special' events in this game.",
                                        "Save Boxscore and Play-by-Play?",
                                            JOptionPane.YES_NO_OPTION);
                                // 0 equals YES_OPTION.
                                if (confirmChoice == 0) {
                                    v.mainWindow.saveAll();
                                }
                            } catch (Exception e1) {
                                // A failure while saving is reported, the cursor is restored, and
                                // the reset below still runs.
                                GameUtils.showError(e1, "Error updating the game stats.");
                            } finally {
                                v.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  //恢复默认光标
                            }
                        }
                    }
                }

                // Clearing gameStarted and engineThread makes the next Start create and start a
                // new engine thread.
                pauseDialog.setVisible(false);   
                resetControls();   //重置按钮状态
                gameStarted = false;
                mainWindow.reset();
                Main.instance.refreshViews();
                // Clears the log for the next game.
                playByPlayArea.setText("");
                engineThread = null;
                GameUtils.setDebugMode(false);
            }
        }
        // Runs after every button so keyboard focus returns to Start.
        startButton.requestFocusInWindow();
    }

    /**
     * 执行打席情景动作, 通知监听器并唤醒引擎线程进入投球状态
     */
    @Override
    public final void callBunt(boolean checked)
    {
        cancelImport();
        // The play is handed to the engine before it is finished and announced. The engine state
        // is set before notify so the woken thread reads Pitch.
        BaseRunner playState = gameContext.startCatcherPlay( this, checked);
        engineThread.setCurrentPlay(playState);
        gameContext.finishPlay(this, playState);
        gameContext.announceSituation(this, false);
        game.notifyListeners();
        engineThread.setEngineState(PlayEvent.Pitch);
        // notify must hold the monitor, or IllegalMonitorStateException is thrown.
        synchronized (engineThread) {  //同步锁
            engineThread.notify();
        }
    }

    /**
     * 与上一个方法过程相同, 使用另一种打席情景动作
     */
    @Override
    public final void callSteal(boolean checked)
    {
        cancelImport();
        // Same order as callBunt.
        BaseRunner playState = gameContext.startFieldPlay(
              this, checked);
        engineThread.setCurrentPlay(playState);
        gameContext.finishPlay(this, playState);
        gameContext.announceSituation(this, false);
        game.notifyListeners();
        engineThread.setEngineState(PlayEvent.Pitch);
        synchronized (engineThread) {
            engineThread.notify();
        }
    }

    /**
     * 执行打席情景动作并通知监听器, 不唤醒引擎线程
     */
    @Override
    public final void issueIntentionalWalk()
    {
        cancelImport();
        BaseRunner playState = gameContext.startSteal(this);
        engineThread.setCurrentPlay(playState);
        gameContext.finishPlay(this, playState);
        gameContext.announceSituation(this, false);
        game.notifyListeners();
    }

    /** 
     * 代跑: 替换跑者, 在逐球记录中说明, 然后唤醒引擎线程进入投球状态
     */
    @Override
    public final void pinchRun(Player r, Position p)
    {
        game.getBattingSide().pinchRunAtBase(r, p);
        // A substitution leaves no current play for the engine.
        engineThread.setCurrentPlay((BaseRunner) null);
        // The leading newline starts the note on its own line. add splits on newlines and pauses
        // after each piece.
        add(String.format(
                "\nIt looks like %s is going to pinch run. ",
                r.getFirstName()));
        gameContext.announceSituation(this, true);
        game.notifyListeners();
        engineThread.setEngineState(PlayEvent.Pitch);
        synchronized (engineThread) {
            engineThread.notify();
        }
    }

    /**
     * 代打: 替换打者, 在逐球记录中说明, 然后唤醒引擎线程进入投球状态
     */
    @Override
    public final void pinchHit(Player h)
    {
        game.getBattingSide().pinchHit(h);
        engineThread.setCurrentPlay((BaseRunner) null);
        // Same flow as pinchRun, with the narrated pinch-hitter text instead of a fixed message.
        this
                .add(Narrator.getInstance()
                        .narrate(PlayOutcome.pinchHitter, gameContext));
        gameContext.announceSituation(this, true);
        game.notifyListeners();
        engineThread.setEngineState(PlayEvent.Pitch);
        synchronized (engineThread) {
            engineThread.notify();
        }
    }

    @Override
    public final CardPanel getImportSource()
    {
        return fieldPanel;
    }

    @Override
    public final void setStatus(String message)
    {
        // From the engine or secondary thread the append goes to the event thread and is waited
        // for, then the caller sleeps for the play-by-play delay so text appears gradually. From
        // any other thread it runs directly with no delay.
        AddMessageTask messageTask = new AddMessageTask(this, message);
        try {
            if (Thread.currentThread() == engineThread
                    || Thread.currentThread() == secondaryThread) {
                SwingUtilities.invokeAndWait(messageTask);
                Thread.sleep(LibraryOptions.getInt("generalplay.other.playByPlayDelay"));   //逐球显示的延迟
            } else {
                messageTask.run();
            }
        } catch (Exception e) {
            GameUtils.showError(e,
                    "Error adding message to play by play window.");
            e.printStackTrace();
        }
    }

    @Override
    public final void add(String details)
    {
        try {
            if (Thread.currentThread() == engineThread
                    || Thread.currentThread() == secondaryThread) {
                // With delimiters returned, each line and each newline is its own token. Example:
                // "a\nb" becomes "a", "\n", "b", "\n", each followed by the delay.
                StringTokenizer st = new StringTokenizer(details + "\n",
                        "\n", true);
                while (st.hasMoreTokens()) {
                    AddMessageTask messageTask = new AddMessageTask(this,
                            st.nextToken());
                    SwingUtilities.invokeAndWait(messageTask);
                    Thread.sleep(LibraryOptions.getInt("generalplay.other.playByPlayDelay"));
                }
            } else {
                StringTokenizer st = new StringTokenizer(details + "\n",
                        "\n", true);
                while (st.hasMoreTokens()) {
                    AddMessageTask messageTask = new AddMessageTask(this,
                            st.nextToken());
                    messageTask.run();
                    // The delay applies on this path too, so the calling thread blocks once per
                    // token.
                    Thread.sleep(LibraryOptions.getInt("generalplay.other.playByPlayDelay"));
                }
            }
        } catch (Exception e) {
            GameUtils.showError(e,
                    "Error adding message to play by play window.");
            e.printStackTrace();
        }
    }

    @Override
    public final void showResult()
    {
        // Only the engine thread hands the dialog to the event thread. Any other caller, the
        // secondary thread included, runs it directly.
        DefenseSubstitutionTask subTask = new DefenseSubstitutionTask(this);
        try {
            if (Thread.currentThread() == engineThread) {
                SwingUtilities.invokeAndWait(subTask);
            } else {
                subTask.run();
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error updating lineup.");
            e.printStackTrace();
        }
    }

    @Override
    public final void setHoldRunner(boolean enabled)
    {
        // Listeners are notified so the toggles and views pick up the new flag.
        game.setHoldRunnerFlag(enabled);
        game.notifyListeners();
    }

    @Override
    public final void setInfieldIn(boolean visible)
    {
        game.setPitchCalledFlag(visible);
        game.notifyListeners();
    }

    /**
     * Start-of-game layout: Start, Exit, Options and Matchups enabled, and Hit&Run only when the
     * game reports third open with a runner. Runs on the caller's thread.
     */
    final void resetControls()
    {
        walkButton.setEnabled(false);
        pinchHitButton.setEnabled(false);
        pinchRunButton.setEnabled(false);
        stealButton.setEnabled(false);
        buntButton.setEnabled(false);
        defenseButton.setEnabled(false);
        holdToggle.setEnabled(false);
        holdToggle.setSelected(game.isHoldRunnerFlag());
        infieldInToggle.setEnabled(false);
        infieldInToggle.setSelected(game.isPitchCalledFlag());
        // The label must go back to "Start", because EnableGuiTask compares it against "Pitch!"
        // and "Swing!".
        startButton.setText("Start");
        startButton.setToolTipText("Start");
        startButton.setMnemonic('S');
        startButton.setEnabled(true);
        hitAndRunButton.setEnabled(game.isThirdOpenWithRunner());
        exitButton.setEnabled(true);
        optionsButton.setEnabled(true);
        matchupsButton.setEnabled(true);
    }

    @Override
    public final void cancelImport()
    {
        // From the engine thread the task runs on the event thread and is waited for. Otherwise it
        // runs directly.
        DisableGuiTask taskCls = new DisableGuiTask(this);
        try {
            if (Thread.currentThread() == engineThread) {
                SwingUtilities.invokeAndWait(taskCls);
            } else {
                taskCls.run();
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error disabling GUI.");
            e.printStackTrace();
        }
    }

    @Override
    public final void resetImport()
    {
        // With no engine thread the task is skipped, even when the half inning should end, so the
        // controls stay as they are.
        EnableGuiTask enableGuiTask = new EnableGuiTask(this);
        try {
            if (Thread.currentThread() == engineThread) {
                SwingUtilities.invokeAndWait(enableGuiTask);
            } else if (engineThread != null) {
                enableGuiTask.run();
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error enabiling GUI.");
            e.printStackTrace();
        }
    }

    @Override
    public final void finishImport()
    {
        // The pause dialog stays in play only while the half inning should not end. Either way,
        // only Exit, Options and Matchups remain enabled.
        if (!game.shouldEndHalfInning()) {
            pauseDialog.enablePlay();
        } else {
            pauseDialog.setVisible(false);
        }
        ExitOnlyGuiTask configureGui = new ExitOnlyGuiTask(
                this);
        try {
            if (Thread.currentThread() == engineThread) {
                SwingUtilities.invokeAndWait(configureGui);
            } else {
                configureGui.run();
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error configuring exit only GUI.");
            e.printStackTrace();
        }
    }

    public final void reloadSettings()
    {
        // Reloads the same settings as after the options dialog, plus the background, panel sizes
        // and lineup.
        int fontSize = Integer.parseInt(LibraryOptions.getStringOrDefault(
                "generalplay.other.playByPlayFontSize", "12"));
        GameUtils.setFontWithFamily(playByPlayArea, Font.PLAIN, fontSize,
                "Courier");
        scoreboard.loadField();
        applyPlayByPlayColors();
        updateBackground();
        pitcherPanel.refreshSize();
        batterPanel.refreshSize();
        lineupPanel.refresh();
    }

    @Override
    public final void updateUI()
    {
        // Reapplies the layered-pane background after a look-and-feel change.
        super.updateUI();
        updateBackground();
    }

    private void updateBackground()
    {
        Color bg = GameUtils
                .getNimbusColor("Table[Enabled+Selected].textBackground");
        // JPanel's constructor calls updateUI before this class's fields are set, so layers can
        // still be null here.
        if (layers != null) {
            layers.setBackground(bg);
        }
    }

    @Override
    public final void startImport()
    {
        // Does nothing until the constructor has set gameContext.
        if (gameContext != null) {
            gameContext.announceSituation(this, true);
        }
    }
}
