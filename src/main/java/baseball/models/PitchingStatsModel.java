package baseball.models;

import app.Main;
import app.util.PlayerFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are pitchers from the library, and columns come from CareerPitcherColumns.
 */
public final class PitchingStatsModel extends AbstractTableModel
{
    private List rows = new ArrayList();

    public PitchingStatsModel(StatGroup sg){
        reload();
    }

    public final int getColumnCount(){          return CareerPitcherColumns.getInstance().getColumnCount();        }
    public final int getRowCount(){             return rows.size();           }

    /**
     * Returns "Error" for a column index outside the defined columns.
     */
    public final String getColumnName(int col){
        String col_name = "Error";
        for(int i=0;i<CareerPitcherColumns.getInstance().getColumnCount(); i++){
            if(i==col)
                col_name = CareerPitcherColumns.getInstance().getColumnName(i);
        }
        return col_name;
    }
    public final Object getValueAt(int row, int col){
        Object col_data = "Error";
        Player pitcher = null;

        // An empty model answers "Error" for every cell.
        if(rows.size() == 0)
            return col_data;

        pitcher = (Player)rows.get(row);
        if(pitcher==null)
            return "";

        for(int i=0;i<CareerPitcherColumns.getInstance().getColumnCount(); i++)
            if(i==col)
                col_data = CareerPitcherColumns.getInstance().getValueAt(i, pitcher);


        if(col_data==null)   col_data = "Error";
        //for proper column class, sorting info
        if(CareerPitcherColumns.getInstance().getColumnName(col).equals("IP") ||
                CareerPitcherColumns.getInstance().getColumnName(col).equals("ERA") )
            col_data = new Double(col_data.toString());

        return col_data;
    }
    public final Class getColumnClass(int col){
        // Uses row 0, so an empty model reports String for every column.
        return getValueAt(0,col).getClass();
    }

    /**
     * Only pitchers by primary role are kept, including those with zero games.
     */
    public final void reload(){
        rows.clear();
        rows = new ArrayList();

        PlayerFilter pf = new PlayerFilter();
        pf.addRequiredCategory(Position.Pitcher);
        pf.allowZeroGames();
        pf.allowPrimaryRoleOnly();
        pf.filterInto(Main.getLibrary().getPlayers(), rows);
        this.fireTableDataChanged();
    }
}
