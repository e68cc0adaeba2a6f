package app.report.ui;

import app.Main;
import app.reports.Report2;
import app.reports.TableColumn2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Displays the report options. Allows the user to arrange columns.
 */
public final class ReportOptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
	
	private Report2 report;
	
	boolean accepted;
	
	private JList hiddenList;
	
	private DefaultListModel hiddenModel;
	
	private JList visibleList;
	
	private DefaultListModel visibleModel;
	
	private JButton okButton = new JButton("OK");
	
	private JButton cancelButton = new JButton("Cancel");
	
	private JButton defaultButton = new JButton("Default");
	
	private JButton addButton = new JButton(">>");
	
	private JButton removeButton = new JButton("<<");
	
	private JButton moveUpButton = new JButton("Up");
	
	private JButton moveDownButton = new JButton("Down");
	
	/**
	 * Constructs a ReportOptionsDialog and attaches it to the main frame
	 * @param title
	 * @param report
	 */
	public ReportOptionsDialog(String title, Report2 report) {
		super(Main.instance, title);
		// Modal, so setVisible in the caller blocks until OK or Cancel disposes the dialog, and
		// the caller can then read accepted.
		this.setModal(true);
		this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		this.setLayout(new BorderLayout());
		// The window close box does nothing, so the dialog ends only through OK or Cancel, and one
		// of them always sets accepted.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		this.report = report;
		
		this.hiddenModel = new DefaultListModel();
		this.visibleModel = new DefaultListModel();
		this.hiddenList = new JList(hiddenModel);
		this.visibleList = new JList(visibleModel);
		
		Box box;
		
		box = Box.createHorizontalBox();	     // button row
		box.add(defaultButton);			   	 // the glue separates the Default button
		box.add(Box.createGlue());         // from the OK & Cancel buttons
		box.add(okButton);
		box.add(Box.createHorizontalStrut(10));
		box.add(cancelButton);

		add(box, BorderLayout.SOUTH);

		Box leftWnd = Box.createVerticalBox();
		Box rightWnd = Box.createVerticalBox();
		
		leftWnd.setPreferredSize(new Dimension(200,300));
		rightWnd.setPreferredSize(new Dimension(200,300));
		Box mainBox = Box.createHorizontalBox();  // column lists with the move buttons
		leftWnd.add(createLabeledBox("<html><b>Hidden Columns</b></html>",null));
		leftWnd.add(new JScrollPane(this.hiddenList));
		
		rightWnd.add(createLabeledBox("<html><b>Visible Columns</b></html>",null));
		rightWnd.add(new JScrollPane(this.visibleList));
		
		Box leftCenter = Box.createVerticalBox();
		leftCenter.add(Box.createVerticalGlue());
		leftCenter.add(addButton);
		leftCenter.add(Box.createHorizontalStrut(10));
		leftCenter.add(removeButton);
		leftCenter.add(Box.createVerticalGlue());
		Box rightCenter = Box.createVerticalBox();
		rightCenter.add(Box.createVerticalGlue());
		rightCenter.add(moveUpButton);
		rightCenter.add(moveDownButton);
		rightCenter.add(Box.createVerticalGlue());
		mainBox.add(Box.createHorizontalGlue());
		mainBox.add(leftWnd);
		mainBox.add(Box.createHorizontalStrut(10));
		mainBox.add(leftCenter);
		mainBox.add(Box.createHorizontalStrut(10));
		mainBox.add(rightWnd);
		mainBox.add(Box.createHorizontalStrut(10));
		mainBox.add(rightCenter);
		mainBox.add(Box.createHorizontalGlue());
		this.add(mainBox, BorderLayout.CENTER);
		
		okButton.setToolTipText("OK");
		okButton.setMnemonic('O');
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic('C');
		defaultButton.setToolTipText("Restor Column Defaults");
		defaultButton.setMnemonic('E');
		addButton.setToolTipText("Make column visible");
		removeButton.setToolTipText("Make column hidden");
		moveUpButton.setToolTipText("Move column up");
		moveUpButton.setMnemonic('U');
		moveDownButton.setToolTipText("Move column down");
		moveDownButton.setMnemonic('D');
		
		// register listeners
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		this.defaultButton.addActionListener(this);
		this.addButton.addActionListener(this);
		this.removeButton.addActionListener(this);
		this.moveUpButton.addActionListener(this);
		this.moveDownButton.addActionListener(this);
		this.hiddenList.addListSelectionListener(this);
		this.visibleList.addListSelectionListener(this);
		// Nothing is selected yet, so Add, Remove, Up and Down all start disabled.
		updateButtons();
		
		pack();
		this.setLocationRelativeTo(this.getRootPane());
		// Fills both lists from the report's current column list: sortable columns go to Visible,
		// the rest to Hidden.
		loadColumns(); // the columns are added for the first time
	}
	
	public final void actionPerformed(ActionEvent e) {
		if(e.getSource()==okButton) {
			this.accepted=true;
			// The new order is the visible columns top to bottom, then the hidden ones. The
			// sortable flag records which list each column was in, and loadColumns reads it back
			// next time. Visible [A,B] and Hidden [C] give [A,B,C], with A and B sortable and C
			// not.
			List<TableColumn2> list = new ArrayList<TableColumn2>();
			for(int i=0; i<this.visibleModel.size(); i++) {
				TableColumn2 col = (TableColumn2)this.visibleModel.getElementAt(i);
				col.setSortable(true);
				list.add(col);
			}
			for(int i=0; i<this.hiddenModel.size(); i++) {
				TableColumn2 col = (TableColumn2)this.hiddenModel.getElementAt(i);
				col.setSortable(false);
				list.add(col);
			}
			// add new ColumnList to report
			this.report.getColumnList().replaceColumns(list,false);
			this.dispose();
			this.removeListeners();
		} else if(e.getSource()==cancelButton) {
			this.accepted=false;
			this.dispose();
			this.removeListeners();
		} else if(e.getSource()==this.defaultButton) {
			// Default only rebuilds the lists here. Every built column becomes visible, and
			// nothing reaches the report until OK.
			if(this.report.hasSummary()) {
				this.hiddenModel.clear();
				this.visibleModel.clear();
				for(TableColumn2 col : this.report.buildColumns()) {
					this.visibleModel.addElement(col);
				}
			}
		} else if(e.getSource()==this.addButton) {
			// add selected items to the visibleList and remove the
			// selected item from the hiddenList.
			if(this.hiddenList.getSelectedIndex()>=0) {
				// The selected values are read once before the loop, so removing items does not
				// shift what is moved. Moved columns are appended at the end of the other list in
				// selection order.
				for(Object obj : this.hiddenList.getSelectedValues()) {
					this.hiddenModel.removeElement(obj);
					this.visibleModel.addElement(obj);
				}
			}
		} else if (e.getSource()==this.removeButton){
			// add selected item to the hiddenList and remove the
			// selected item from the visibleList.
			if(this.visibleList.getSelectedIndex()>=0) {
				for(Object obj : this.visibleList.getSelectedValues()) {
					this.visibleModel.removeElement(obj);
					this.hiddenModel.addElement(obj);
				}
			}
		} else if(e.getSource()==this.moveUpButton) {
			// move the selected item upward in the list
			if(this.visibleList.getSelectedIndex()>=0 && this.visibleList.getSelectedIndex()>0) {
				int srcindex = this.visibleList.getSelectedIndex();
				int dstindex = this.visibleList.getSelectedIndex()-1;
				TableColumn2 col1 = (TableColumn2)this.visibleModel.getElementAt(srcindex);
				TableColumn2 col2 = (TableColumn2)this.visibleModel.getElementAt(dstindex);
				this.visibleModel.set(srcindex, col2);
				this.visibleModel.set(dstindex, col1);
				// Reselecting the moved column keeps it selected (and scrolled into view), so
				// repeated clicks keep moving it.
				this.visibleList.setSelectedValue(col1, true);
			}
		} else if(e.getSource()==this.moveDownButton) {
			// move the selected item downward in the list
			if(this.visibleList.getSelectedIndex()>=0 && 
				this.visibleList.getSelectedIndex()<this.visibleModel.getSize()-1) {
				int srcindex = this.visibleList.getSelectedIndex();
				int dstindex = this.visibleList.getSelectedIndex()+1;
				TableColumn2 col1 = (TableColumn2)this.visibleModel.getElementAt(srcindex);
				TableColumn2 col2 = (TableColumn2)this.visibleModel.getElementAt(dstindex);
				this.visibleModel.set(srcindex, col2);
				this.visibleModel.set(dstindex, col1);
				this.visibleList.setSelectedValue(col1, true);
			}
		}
		
		// update button state
		this.updateButtons();
	}
	
	public final void valueChanged(ListSelectionEvent e) {
		// update button state
		if(!e.getValueIsAdjusting()) {
			this.updateButtons();
		}
	}
	
	private void loadColumns() {
		// add the columns to the correct list
		for(TableColumn2 col : this.report.getColumnList()) {
			if(col.isSortable()) {
				this.visibleModel.addElement(col);
			} else {
				this.hiddenModel.addElement(col);
			}
		}
	}
	
	private static Box createLabeledBox(String text, Component c) {

		Box box = Box.createHorizontalBox();
		box.add(new JLabel(text));
		box.add(Box.createHorizontalGlue());

		return box;
	}
	
	/**
	 * Add and Remove need at least one selected item in their source list. Up and Down need
	 * exactly one selected visible column.
	 */
	private void updateButtons() {
		// enable or disable buttons based on selection
		this.addButton.setEnabled(!this.hiddenList.isSelectionEmpty());
		this.removeButton.setEnabled(!this.visibleList.isSelectionEmpty());
		this.moveUpButton.setEnabled(this.visibleList.getSelectedIndices().length==1);
		this.moveDownButton.setEnabled(this.visibleList.getSelectedIndices().length==1);
	}
	
	/**
	 * Detaches this dialog from every component it listens to, and must cover each listener added
	 * in the constructor.
	 */
	private void removeListeners() {
		this.okButton.removeActionListener(this);
		this.cancelButton.removeActionListener(this);
		this.defaultButton.removeActionListener(this);
		this.addButton.removeActionListener(this);
		this.removeButton.removeActionListener(this);
		this.moveUpButton.removeActionListener(this);
		this.moveDownButton.removeActionListener(this);
		this.hiddenList.removeListSelectionListener(this);
		this.visibleList.removeListSelectionListener(this);
	}
	
}
