package baseball.models;

import app.Main;
import app.util.GameUtils;
import app.util.LineupComparator;
import app.util.LineupSortKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * model class for each team's lineup
 * */

public class LineupModel extends AbstractTableModel implements StateListener{
    /**
     * lastPitcher keeps the most recent non-null pitcher; only reset clears it.
     */
    private Player  pitcher = null, lastPitcher = null;
    private int batterIndex = 0;
    private Team    team = null;
    private boolean       locked = false;

    /**
     * Always nine LineupEntry rows after reset. Row index is the batting order, starting at 0.
     */
    private List  entries = new ArrayList();
    private String[] columnNames = new String[]{"#","Player","Pos"};

    private GameState rules = null;

    /**
     * This constructor ignores useRules and never registers for state changes.
     */
    public LineupModel(GameState rules, boolean useRules) {
        this.rules=rules;
        reset();
    }
    public LineupModel(boolean locked, GameState rules, boolean useRules) {
        this.rules=rules;
        // reset clears locked, so the flag must be assigned after it.
        reset();
        /* * If the lineup is locked, then data cannot be changed. */
        this.locked = locked;

        // Registering makes onStateChanged repaint the table when the game state changes.
        if(useRules)
            this.rules.addListener(this);
    }


    /**
     * Entries are copied, but the Player, Team and pitcher references are shared. A null pitcher
     * in l leaves this lastPitcher unchanged.
     */
    public final void copyFrom(LineupModel l) {
        /* * creates a deep copy of a lineup. * */
        entries.clear();
        Iterator entryIter = l.entries.iterator();
        while(entryIter.hasNext())
            entries.add(new LineupEntry((LineupEntry)entryIter.next()));

        this.setPitcher(l.pitcher);
        this.batterIndex = l.batterIndex;
        this.team = l.team;
        this.locked = l.locked;

        fireTableDataChanged();
    }

    public final void    setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getColumnCount() { return columnNames.length; }
    public int getRowCount() {
        // Fixed at nine rows, independent of entries.size().
        return 9;
    }
    public String getColumnName(int col) { return columnNames[col]; }

    public final Player getPlayer(int row){
        return ((LineupEntry)entries.get(row)).player;
    }
    public Object getValueAt(int row, int col) {
        LineupEntry current;
        Object temp = null;
        current = (LineupEntry)entries.get(row);

        switch(col){
        case 0:
            // Column 0 shows the 1-based batting spot, so row 0 shows 1.
            temp = new Integer(row+1);
            break;
        case 1:
            if(current.player == null) temp = "Unknown";
            else temp = current.player;
            break;
        case 2:
            if(current.position == null) temp = "--";
            else temp = current.position;
            break;
        default:
            temp = "Errr";
            break;
        }
        return temp;
    }

    /**
     * The class comes from row 0's current value. Column 1 reports String while row 0 shows the
     * "Unknown" placeholder, and Player once it holds a player.
     */
    public Class getColumnClass(int col){
        assert(col<getColumnCount());
        Object tempObject = getValueAt(0,col);
        return tempObject.getClass();
    }
    /**
     * Column 0 is never editable; every other column, negative ones included, is editable only
     * while unlocked.
     */
    public boolean isCellEditable(int row, int col) {
        if(col > 0){
            if(locked == false) return true;
            else                return false;
        }
        else if(col == 0) return false;
        else {
            if(locked == false)
                return true;
            else
                return false;
        }
    }
    /**
     * A String in column 1 or 2 clears the cell, matching the "Unknown" and "--" placeholders. The
     * locked flag is not checked here.
     */
    public void setValueAt(Object value, int row, int col) {
        LineupEntry current;
        current = (LineupEntry)entries.get(row);
        if(value instanceof String && col == 1) current.player = null;
        else if(value instanceof String && col ==2) current.position = null;

        else if(col == 1)current.player = (Player)value;
        else if(col == 2)current.position = (Position)value;

        fireTableCellUpdated(row, col);
    }

    public final void reset(){
        entries.clear();
        for(int i=0;i<9;i++) entries.add(new LineupEntry());

        this.setPitcher(null);
        lastPitcher = null;

        batterIndex = 0;
        team = null;
        locked = false;

        fireTableDataChanged();
    }

    /**
     * A null p means a saved lineup is being checked. Reasons are appended to b, and the result is
     * true only if every check passes.
     */
    public final boolean validateLineup(StringBuffer b, Player p) {
        boolean lineupValid = true;
        Set     vPlayers = new HashSet();

        /* fill these vectors with the available positions. */
        List posVector = this.getAvailablePositions(false);

        // Fills vPlayers with distinct valid players, so duplicates or rejected players leave its
        // size under nine.
        checkPlayers(b, vPlayers);

        /* if the pitcher is null, assume we're validating a saved lineup. */
        if(p==null) {
            //a pitcher field is not OK in a saved lineup
            if(posVector.contains(Position.Pitcher) == false) {
                lineupValid = false;
                b.append("Saved lineups without the DH should not contain a pitcher");
            }
            else if(posVector.size() == 1 && posVector.contains(Position.Pitcher) == false) {
                lineupValid = false;
                b.append("Missing player at " + posVector);
            }
            else if(posVector.size() > 1) {
                lineupValid = false;
                posVector.remove(Position.Pitcher);
                b.append("Missing player(s) at " + posVector);
            }
            else if(vPlayers.size() != 8){
                //in a lineup without a dh, there would be no DH, and 8 unique returned players
                lineupValid = false;
                b.append("Saved lineups without the DH should contain 8 unique players");
            }//but at the same time, we check all rows for a String in col 1 (meaning no player selected, or invalid player)
            else {
                boolean nullExists = false;
                for(int i=0;i<9;i++) {if(getValueAt(i,1) instanceof String){nullExists = true;break;}}
                if(nullExists == false){
                    lineupValid = false;
                    b.append("Saved lineups without a DH should contain 8 players");
                }
            }
        }
        else {
            // With a live pitcher, all nine fielding positions including Pitcher must be filled by
            // nine distinct players, and p must be one of them.
            if(posVector.size() > 0){
                lineupValid = false;
                b.append("Missing player(s) at " + posVector);
            }
            else if(vPlayers.size() < 9){
                lineupValid = false;
                b.append("There must be 9 unique players in the lineup.");
            }
            else if(vPlayers.contains(p) == false){
                lineupValid = false;
                b.append("The current pitcher must be in the lineup.");
            }
        }

        // Only after a failure, and only when the side flag is set, the lineup is rechecked with
        // DH in place of Pitcher. The first pass's messages are discarded.
        if((lineupValid == false) && rules.getSideFlag(this.team) == true) {
            b.delete(0, b.length());
            /* now try assuming the pitcher is a non-participant(ie. computer or dh) */
            lineupValid = true;
            vPlayers = new HashSet();
            /* fill these vectors with the available positions. */
            posVector = this.getAvailablePositions(true);

            checkPlayers(b, vPlayers);

            /* we need all 9 positions to be filled. */
            if(posVector.size() > 0){
                lineupValid = false;
                b.append("Missing player(s) at " + posVector);
            }
            /* the following shouldn't be possible. i.e. it's another way of checking against an empty pos. */
            else if(vPlayers.size() < 9){
                lineupValid = false;
                b.append("There must be 9 unique players in the lineup.");
            }
            else if(vPlayers.contains(p) == true){
                lineupValid = false;
                b.append("You cannot have a pitcher and a DH in the same lineup.");
            }

            if(lineupValid && rules.getSideFlag(team)) {
                /* if this team has a DH, make sure they don't move it around. */
                int row = this.findDhRow();
                // getSideValue holds the recorded DH row, or -1 for none. The message shows it
                // 1-based, so stored row 3 prints "spot 4".
                if(row != -1 && rules.getSideValue(team) != -1 && rules.getSideValue(team) != row) {
                    lineupValid = false;
                    b.append("The DH must remain in spot " + (rules.getSideValue(team)+1) + " of the lineup.");
                }
            }
        }

        // Keeps the message at 79 characters: a 100-character text becomes 76 characters plus
        // "...".
        if(b.length() > 80){
            b.delete(76, b.length());
            b.append("...");
        }

        return lineupValid;
    }
    /**
     * Starts from the positions Catcher through Right in enum order, plus DH or Pitcher, and
     * removes each one held by a row with a player. Positions outside the list, such as PH, are
     * ignored. A repeated position removes only one copy.
     */
    public final List getAvailablePositions(boolean dhFlag){
        List vector = new ArrayList();
        Iterator i = EnumSet.range(Position.Catcher, Position.Right).iterator();
        while(i.hasNext()) vector.add(i.next());

        if(dhFlag == true) vector.add(Position.DH);
        else               vector.add(Position.Pitcher);

        for(int j=0;j<9;j++) {
            if(getValueAt(j,1) instanceof Player) {
                Object temp;
                Position a = null;
                if((temp = getValueAt(j, 2)) instanceof Position)
                    a = (Position)temp;
                if(a != null)    vector.remove(a);
            }
        }

        return vector;
    }
    /**
     * Works on a copy of vPlayers, so the caller's list is untouched. On failure no row is
     * written, but listeners are still notified.
     */
    public final boolean fillLineup(Player p, List vPlayers) {
        /* returns true if the quick-lineup generator was successful, false otherwise. */
        boolean lineupValidated = true;

        vPlayers = new ArrayList(vPlayers);
        /* first remove this pitcher from the eligible players */
        List vPitchers = new ArrayList();
        List vPositions = new ArrayList();
        vPlayers.remove(p);

        Iterator i = EnumSet.range(Position.Catcher, Position.Right).iterator();
        while(i.hasNext()){vPositions.add(i.next());}

        if(rules.getSideFlag(team))
            vPositions.add(Position.DH);

        Iterator j = vPositions.iterator();
        finished: while(j.hasNext()) {
            // Positions are filled one at a time, and each pick is removed from the pool, so no
            // player fills two positions.
            LineupEntry l = GameUtils.pickBestAtPosition(vPlayers, (Position)j.next(), rules);
            if(l != null){
                vPitchers.add(l);
                // Removes every copy in case the pool lists a player more than once.
                while(vPlayers.contains(l.player)) {
                    vPlayers.remove(l.player);
                }
            }
            else {
                //couldn't find a viable player at one of the positions
                lineupValidated = false;
                break finished;
            }
        }

        /* at this point, we either have a viable lineup, or not. We'll find out. */
        /* if we successfully generated a lineup, calculate some position information. */
        if(lineupValidated){
            // Each step re-sorts the remaining picks by one key, puts the head in a fixed row, and
            // removes it. Rows 0 and 1 go by SPEED, 2 and 6 by PBEXTRA, 3 to 5 by PBHR, and 7 and
            // 8 by PBOUT.
            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBEXTRA));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 2, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 2, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBHR));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 3, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 3, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBHR));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 4, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 4, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBHR));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 5, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 5, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.SPEED));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 0, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 0, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.SPEED));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 1, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 1, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBEXTRA));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 6, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 6, 2);
            vPitchers.remove(0);

            Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBOUT));
            setValueAt(((LineupEntry)vPitchers.get(0)).player, 7, 1);
            setValueAt(((LineupEntry)vPitchers.get(0)).position, 7, 2);
            vPitchers.remove(0);

            if(rules.getSideFlag(team)){
                Collections.sort(vPitchers, new LineupComparator(LineupSortKey.PBOUT));
                setValueAt(((LineupEntry)vPitchers.get(0)).player, 8, 1);
                setValueAt(((LineupEntry)vPitchers.get(0)).position, 8, 2);
                vPitchers.remove(0);
            }
            else {
                // Without the DH the pitcher bats ninth.
                setValueAt(p, 8, 1);
                setValueAt(Position.Pitcher, 8, 2);
            }
        }
        fireTableDataChanged();
        return lineupValidated;
    }
    /**
     * Stops at the first unusable spot. Rows already written and the pitcher stay set even when
     * false is returned.
     */
    public final boolean loadFromBoxScore(ScheduledGame g){
        /* When done playing a game, we can load the lineup from a box score. */
        boolean success = true;

        Set    vectorPlayers = new HashSet();
        Player p = null;
        if(team == g.getAwayTeam()){ p = Main.getLibrary().getPlayer(g.getVPitcher()); }
        else{                        p = Main.getLibrary().getPlayer(g.getHPitcher()); }
        // The game's pitcher must still exist and still belong to this team.
        if(p == null)                            success = false;
        else if(p.getRoles() != team)    success = false;

        //proceed to add the pitcher to the box
        if(success){
            setPitcher(p);

            //get each lineup from the game file
            for(int x=0;x<9 && success==true;x++){
                Position pos = null;
                Player tempPlayer = null;
                if(team == g.getAwayTeam()){
                    tempPlayer = Main.getLibrary().getPlayer(g.getVisitorBatterId(x));
                    //verify the player still belongs to this team
                    if(tempPlayer == null || tempPlayer.getRoles() != team){
                        tempPlayer = null;//we're not on the team! don't add this player
                    }
                    else {
                        pos = g.getVisitorBatterPosition(x);
                    }
                }
                else {
                    tempPlayer = Main.getLibrary().getPlayer(g.getHomeBatterId(x));
                    if(tempPlayer != null){
                        // Home batters must also be active.
                        if(tempPlayer.getRoles() != team || tempPlayer.getActive() == 0){ tempPlayer = null; }
                        else {pos = g.getHomeBatterPosition(x);}
                    }
                    else{tempPlayer = null;}
                }

                if(tempPlayer != null && pos != null) {
                    // A player listed twice fails the load, and his second row is not written.
                    if(vectorPlayers.add(tempPlayer) == false){
                        success = false; //the same player appears twice in the lineup
                        System.out.println("The same player is in the as-played lineup twice! " + tempPlayer.toString());
                    }
                    else{
                        setValueAt(tempPlayer, x, 1);
                        setValueAt(pos, x, 2);
                    }
                }
                else {success = false;}
            }
        }
        fireTableDataChanged();
        return success;
    }
    /**
     * Out-of-range or equal indices are ignored without an event.
     */
    public final void swapRows(int a, int b){
        if(a >= entries.size() || a < 0) return;
        if(b >= entries.size() || b < 0) return;
        if(a == b) return;

        LineupEntry aItem = (LineupEntry)entries.get(a);
        LineupEntry bItem = (LineupEntry)entries.get(b);
        entries.set(a,bItem);
        entries.set(b,aItem);

        fireTableRowsUpdated(a, b);
    }
    /**
     * Shares l's entries list rather than copying it, so later edits show in both models.
     * Appearances use this.rules, while the DH check uses the rules parameter.
     */
    public final void loadFrom(LineupModel l, GameState rules){
        /* take over the entries of another lineup and record each player's appearance */

        this.entries = (List)l.entries;
        Iterator i = entries.iterator();

        int batterOrder = 0;
        while(i.hasNext()){
            LineupEntry le = (LineupEntry)i.next();
            // Counted before the empty-row skip, so the order number always equals row index plus
            // one.
            ++batterOrder;

            if(le.player == null) {
                System.out.println(l);
                continue;
            }

            le.player.getStatCache().setFinishedFlag(true);
            le.player.getStatCache().addPitcherAppearance(le.player, le.position, batterOrder, this.rules, false);
        }
        this.setPitcher(l.pitcher);
        // l must have a pitcher, or this line throws.
        this.pitcher.getStatCache().setFinishedFlag(true);
        if(rules.getSideFlag(l.getTeam())) {
            // -99 records the pitcher as holding no batting spot, since under the DH he does not
            // bat.
            this.pitcher.getStatCache().addPitcherAppearance(this.pitcher, Position.Pitcher, -99, this.rules, false);
        }
        this.setTeam(l.getTeam());
    }

    /**
     * Without the DH the new pitcher takes the old pitcher's row. With the DH he is recorded at
     * -99, with no row. If no row holds the old pitcher, no row changes, but the pitcher is still
     * replaced.
     */
    public final void replacePitcher(Player p){
        /* if we're just replacing the pitcher, find his lineup spot and substitute new P in old guys spot. */
        if(rules.getSideFlag(team) == false){
            for(int i = 0; i < this.getRowCount(); ++i) {
                Player replaced;
                // Every row checked before the match must hold a player, because an empty row
                // yields the String placeholder, not a Player.
                if((replaced = (Player)this.getValueAt(i, 1)) == pitcher) {
                    this.setValueAt(p, i, 1);
                    this.setValueAt(Position.Pitcher, i, 2);

                    p.getStatCache().addPitcherAppearance(p, Position.Pitcher, (i+1), this.rules, false);
                    break;
                }
            }
        }
        else {
            p.getStatCache().addPitcherAppearance(p, Position.Pitcher, -99, this.rules, false);
        }
        p.getStatCache().setFinishedFlag(true);
        this.setPitcher(p);
    }
    /**
     * Replaces the first row marked PR and marks the runner it held as finished. The assert allows
     * any position except Pitcher when the side flag is set.
     */
    public final void pinchRunFor(Player p, Position newPosition){
        /* find the pinch runner's lineup spot and put p there at the new position. */
        assert(p != null);
        assert(!(rules.getSideFlag(team) && newPosition == Position.Pitcher) || !rules.getSideFlag(team));
        for(int i = 0; i < this.getRowCount(); ++i) {
            Player replaced = (Player)this.getValueAt(i, 1);
            Position pos;
            if((pos = (Position)this.getValueAt(i, 2)) == Position.PR){
                replaced.getStatCache().setFinishedFlag(true);
                this.setValueAt(p, i, 1);
                this.setValueAt(newPosition, i, 2);

                p.getStatCache().addPitcherAppearance(p, newPosition, (i+1), this.rules, false);
                break;
            }
        }
        p.getStatCache().setFinishedFlag(true);
        if(newPosition == Position.Pitcher) {
            this.setPitcher(p);
        }
    }
    /**
     * Same as pinchRunFor, but for the first row marked PH.
     */
    public final void pinchHitFor(Player p, Position newPosition){
        /* find the pinch hitter's lineup spot and put p there at the new position. */
        assert(p != null);
        assert(!(rules.getSideFlag(team) && newPosition == Position.Pitcher) || !rules.getSideFlag(team));
        for(int i = 0; i < this.getRowCount(); ++i) {
            Player replaced = (Player)this.getValueAt(i, 1);
            Position pos;
            if((pos = (Position)this.getValueAt(i, 2)) == Position.PH){
                replaced.getStatCache().setFinishedFlag(true);
                this.setValueAt(p, i, 1);
                this.setValueAt(newPosition, i, 2);

                p.getStatCache().addPitcherAppearance(p, newPosition, (i+1), this.rules, false);
                break;
            }
        }
        p.getStatCache().setFinishedFlag(true);
        if(newPosition == Position.Pitcher) {
            this.setPitcher(p);
        }
    }
    public final void setPitcher(Player p) {
        pitcher = p;
        if(p != null)
            lastPitcher = p;
    }
    /**
     * Advances before returning, so the first call after reset returns row 1. Row 8 wraps to row
     * 0. The new batter's out flag and pitcher are cleared.
     */
    public final Player nextBatter(){
        batterIndex++;
        if(batterIndex > 8) {
            batterIndex = 0;
        }
        fireTableDataChanged();
        getCurrentBatter().getStatCache().setOutFlag(false);
        getCurrentBatter().getStatCache().setPitcher(null);
        return getCurrentBatter();
    }

    public final Player getCurrentBatter()	{ return (Player)getValueAt(batterIndex, 1); }
    /**
     * Wraps from row 8 to row 0 without moving batterIndex.
     */
    public final Player getOnDeckBatter()	{
        int onDeck = batterIndex;
        if(onDeck == 8) onDeck = 0;
        else		    onDeck++;
        return (Player)getValueAt(onDeck, 1);
    }

    public final Player getPitcher(){       return pitcher;         }

    public final Team getTeam(){  		    return team;            }
    public final void setTeam(Team t){      team = t;
    fireTableDataChanged();                 }
    /**
     * Puts p in the current batter's row as PH. The batter he replaces is not marked finished
     * here.
     */
    public final void pinchHit(Player p){
        setValueAt(p, batterIndex,1);
        setValueAt(Position.PH,batterIndex,2);
        p.getStatCache().addPitcherAppearance(p, Position.PH, (batterIndex+1), rules, false);
        p.getStatCache().setExitedFlag(true);

        fireTableDataChanged();
    }
    /**
     * The runner is replaced both on the base held in rules and in the row holding that runner.
     * For any other base, no runner is replaced.
     */
    public final void pinchRunAtBase(Player p, Position base){
        Player playerToReplace = null;
        if(base == Position.First) {
            playerToReplace = rules.getFirstBaseRunner();
            rules.setFirstBaseRunner(p);
        }
        else if(base == Position.Second) {
            playerToReplace = rules.getSecondBaseRunner();
            rules.setSecondBaseRunner(p);
        }
        else if(base == Position.Third) {
            playerToReplace = rules.getThirdBaseRunner();
            rules.setThirdBaseRunner(p);
        }

        for(int i = 0; i < this.getRowCount(); ++i) {
            Player replaced;
            if((replaced = (Player)this.getValueAt(i, 1)) == playerToReplace) {
                this.setValueAt(p, i, 1);
                this.setValueAt(Position.PR, i, 2);

                p.getStatCache().addPitcherAppearance(p, Position.PR, (i+1), rules, false);
                break;
            }
        }
        // Ties the new runner to the fielding side's current pitcher.
        p.getStatCache().assignPitcher(true, rules.getFieldingSide().getPitcher());

        fireTableDataChanged();
    }

    @Override
    public final void onStateChanged(){
        /* if the game state changes, repaint the table(which should repaint our player names.) */
        fireTableDataChanged();
    }
    /**
     * Returns 0 when p is absent, which cannot be told apart from row 0.
     */
    public final int indexOfPlayer(Player p){
        int retVal = 0;
        for(int i=0;i<entries.size();++i){
            if(((LineupEntry)entries.get(i)).player == p){retVal = i;break;}
        }
        return retVal;
    }
    /**
     * Returns null when p is not in the lineup.
     */
    public final Position positionOf(Player p){
        Position pos = null;

        Iterator i = entries.iterator();
        while(i.hasNext()){
            LineupEntry e = (LineupEntry)i.next();
            if(e.player == p){ pos = e.position; break; }
        }
        return pos;
    }
    public final Player getPlayerAt(Position p){
        Player player = null;
        // Under the DH the pitcher holds no row, so he comes from the pitcher field.
        if(p == Position.Pitcher && rules.getSideFlag(team) == true) {
            player = this.pitcher;
        }
        else {
            Iterator i = entries.iterator();
            while(i.hasNext()){
                LineupEntry lp = (LineupEntry)i.next();
                if(lp.position == p){
                    player = lp.player;
                    break;
                }
            }
        }
        return player;
    }

    /**
     * Puts p in the first empty row as Pitcher. Does nothing if all rows are filled.
     */
    public final void   addPlayer(Player p){
        int count = 0;
        Iterator i = entries.iterator();
        while(i.hasNext()){
            LineupEntry l = (LineupEntry)i.next();
            if(l.player == null) {
                l.player = p;
                l.position = Position.Pitcher;
                entries.set(count, l);
                break;
            }
            ++count;
        }
    }
    public final Player getLastPitcher(){ return lastPitcher; }

    public final String toString(){
        StringBuffer buff = new StringBuffer();
        buff.append("\n");
        /* append the pitcher */
        buff.append("Pitcher " + pitcher + "\n");

        for(int i=0;i<entries.size();i++){
            LineupEntry p = (LineupEntry)entries.get(i);
            if(p.player != null) { buff.append(p); }
            else                 { buff.append("Unknown, Unknown"); }

            buff.append("\n");
        }
        return buff.toString();
    }
    public final void setRules(GameState rules){ this.rules = rules; }
    /**
     * Also returns -1 when rules is unset or the side flag is off.
     */
    public final int findDhRow(){
        /* a helpful method which finds the row in the lineup that has a DH. */
        /* returns -1 if no DH found. */
        int row = -1;
        if(rules == null || rules.getSideFlag(team) == false) {
            return row;
        }

        Object tempPos = null;
        for(int i = 0; i < this.getRowCount(); ++i) {
            if(getValueAt(i, 2) instanceof Position) {
                if((tempPos = getValueAt(i, 2)) == Position.DH){
                    row = i; break;
                }
            }
        }

        return row;
    }

    /**
     * A player is accepted unless both names are "Unknown", and only if he belongs to this team
     * and is active. Only the first matching reason is appended for a rejected player.
     */
    private void checkPlayers(StringBuffer b, Set vPlayers) {
        for(int j=0;j<9;j++) {
            if(getValueAt(j,1) instanceof Player) {
                Player a = null;
                //get the player in the current row
                if((a = (Player)getValueAt(j, 1)) != null
                            && (a.getFirstName().equals("Unknown") != true || a.getLastName().equals("Unknown") != true)
                            && (a.getRoles() == team && a.getActive() == 1)){
                    vPlayers.add(a);
                }
                else {
                    if(a.getActive() == 0) {
                        b.append(a.toString() + " is inactive. ");
                    }
                    else if(a.getRoles() != team) {
                        b.append(a.toString() + " is no longer on this team. ");
                    }
                    else if(a.getFirstName().equals("Unknown") == true) {
                        b.append(String.format("Invalid or missing players (%s). ", a.toString()));
                    }
                }
            }
        }
    }
}
