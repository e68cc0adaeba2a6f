package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import app.util.GameUtils;

/**
 * Panel with a title label and an Add/Delete toolbar above a view of one item. Subclasses supply
 * the button text, the display and the add and delete actions.
 */
public abstract class EditableItemPanel extends JPanel implements ActionListener {
    private Object  item;
    private JButton addButton = new JButton("Add...");
    private JButton deleteButton = new JButton("Delete...");
    private JLabel  itemLabel;

    public EditableItemPanel(Object item) {
        this.setLayout(new BorderLayout());
        this.item = item;

        // Create the panel that holds the toolbar and the label
        JPanel panel = new JPanel(new GridLayout(2, 1));

        // item must be non-null; its toString() gives the label text.
        this.itemLabel = new JLabel(item.toString());
        this.itemLabel.setOpaque(true);
        this.itemLabel.setBorder(BorderFactory.createLineBorder(Color.black));
        this.refreshColors();
        // These overrides, and showItem below, run from this constructor before the subclass's own
        // fields are initialised, so they must not depend on them.
        this.addButton = new JButton(this.getAddButtonText());
        this.deleteButton = new JButton(this.getDeleteButtonText());

        JToolBar musicBar = new JToolBar();
        musicBar.setBackground(new Color(180, 180, 180));
        musicBar.setOpaque(true);
        musicBar.setFloatable(false);
        this.addButton.addActionListener(this);
        this.deleteButton.addActionListener(this);
        musicBar.add(this.addButton);
        musicBar.add(this.deleteButton);

        panel.add(this.itemLabel);
        panel.add(musicBar);
        this.add(panel, BorderLayout.NORTH);

        // Create the panel that will display the item itself
        this.showItem(item);
        this.setBorder(javax.swing.BorderFactory.createLineBorder(Color.black));
    }

    public abstract void showItem(Object item);
    public abstract void addItem() throws ClassNotFoundException, SQLException;
    public abstract void deleteItem() throws ClassNotFoundException, SQLException;

    public abstract String getAddButtonText();
    public abstract String getDeleteButtonText();

    /**
     * Any exception from addItem or deleteItem, checked or not, is caught and shown to the user
     * instead of reaching the event thread.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == this.addButton) {
            try {
                this.addItem();
            } catch (Exception ex) {
                GameUtils.showError(ex, "Error adding object to the panel.");
            }
        } else if (ae.getSource() == this.deleteButton) {
            try {
                this.deleteItem();
            } catch (Exception ex) {
                GameUtils.showError(ex, "Error deleting object from the panel.");
            }
        }
    }

    public final Object getItem() { return this.item; }

    @Override
    public void updateUI() {
        super.updateUI();
        this.refreshColors();
    }

    private void refreshColors() {
        // JPanel's constructor calls updateUI before itemLabel is assigned, so the label can still
        // be null here.
        if (this.itemLabel != null) {
            Color temp = GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground");
            this.itemLabel.setBackground(temp);
            GameUtils.setColors(this.itemLabel, GameUtils.getNimbusColor("textHighlightText"), temp);
        }
    }
}
