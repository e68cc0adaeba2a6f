package app.draft.ui;

import bb.b.draft.DraftTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Shows the draft order in a table whose rows the Up and Down buttons reorder through the model.
 * Column 2 is edited with a fixed Computer/Human choice.
 */
public final class DraftOrderPanel extends JPanel implements ActionListener {
	
	private DraftTableModel draftModel;
	private JTable table;
    private JButton upButton, downButton;
	
	public DraftOrderPanel(DraftTableModel model) {
		this.draftModel = model;
		
		setLayout(new BorderLayout());
		
		table = new JTable(draftModel);
		table.setRowHeight(25);
		add(new JScrollPane(table), BorderLayout.CENTER);
		upButton = new JButton("Up");
		downButton = new JButton("Down");
		upButton.addActionListener(this);
		downButton.addActionListener(this);
		
	    upButton.setToolTipText("Up");
	    upButton.setMnemonic(KeyEvent.VK_U);
	    downButton.setToolTipText("Down");
	    downButton.setMnemonic(KeyEvent.VK_D);
		
		Box box = Box.createVerticalBox();
		box.add(upButton);
		box.add(Box.createVerticalStrut(10));
		box.add(downButton);
		
		// Assumes the model has at least three columns. An edit here can only store "Computer" or
		// "Human".
		TableColumn typeCol = table.getColumnModel().getColumn(2);
		JComboBox combo = new JComboBox<>();
        combo.setEditable(false);

        combo.addItem("Computer");
        combo.addItem("Human");

        // The items are plain strings, so this renderer shows them with toString.
        PlayerCellRenderer2 renderer = new PlayerCellRenderer2();
        combo.setRenderer(renderer);
        
        DefaultCellEditor editor = new DefaultCellEditor(combo);
        typeCol.setCellEditor(editor);
		
		
		add(box, BorderLayout.EAST);
	}

    @Override
    public final void actionPerformed(ActionEvent evt) {
        int row = table.getSelectedRow();
        if (evt.getSource() == upButton) {
            boolean success = draftModel.moveUp(row);
            if (success) {
                // After a successful move the selection follows the moved row, so repeated presses
                // keep moving the same entry.
                table.getSelectionModel().setSelectionInterval(row-1, row-1);
            }
        } else if (evt.getSource() == downButton) {
            boolean success = draftModel.moveDown(table.getSelectedRow());
            if (success) {
                // Mirrors the Up case, one row lower.
                table.getSelectionModel().setSelectionInterval(row+1, row+1);
            }
        }   // end if-elseif
    }   // end actionPerformed()
}
