package app.ui;

import app.Main;
import baseball.models.Ballpark;
import app.util.Database;
import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog for editing the library's ballparks. The left list selects a park, the centre form edits
 * it, and the right side previews its day and night images. The form is written back to the park
 * on selection change, reload and OK.
 */
public final class BallparkEditor extends JDialog implements ActionListener,
      FocusListener, ListSelectionListener 
{
   private JPanel contentPanel;

   private JPanel listPanel, centerPanel, previewPanel, buttonPanel;
   
   private ImagePanel dayPreview, nightPreview;

   private JButton okButton, addButton, deleteButton, importButton;

   private JPanel attributesPanel, imagesPanel, dimensionsPanel, factorsPanel;

   private DefaultListModel parkListModel;

   private JList parkList;

   private JTextField nameField, nickNameField, cityField, capacityField;

   private JComboBox surfaceBox, roofBox;

   private JTextField openedField, closedField;

   private FileChooserPanel dayImageChooser, dayLocationChooser,
         nightImageChooser, nightLocationChooser;

   private JButton editLocationsButton;

   private JTextField leftField, leftCenterField, centerField, rightCenterField,
         rightField;

   private JTextField homeRunFactorField, tripleFactorField, doubleFactorField,
         singleFactorField, walkFactorField;

   /**
    * The park whose values the form currently shows, or null when no row is selected.
    */
   private Ballpark currPark;

   public BallparkEditor()
   {
      super(Main.frame);

      this.setTitle("Ballpark Editor");
      this.setLayout(new BorderLayout());
      // The window's close button does nothing, so OK is where the shown park is saved and the
      // dialog disposed.
      this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

      contentPanel = new JPanel(new BorderLayout());
      contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      this.add(contentPanel, BorderLayout.CENTER);

      listPanel = new JPanel(new BorderLayout());
      listPanel.setBorder(GameUtils.createTitledBorder("Ballparks"));

      addButton = new JButton("+");
      addButton.addActionListener(this);
      addButton.setToolTipText("New Ballpark");

      deleteButton = new JButton("-");
      deleteButton.setToolTipText("Delete Ballpark");
      deleteButton.setEnabled(false);
      deleteButton.addActionListener(this);

      addButton.setMnemonic(KeyEvent.VK_A);
      deleteButton.setMnemonic(KeyEvent.VK_D);

      Box box = Box.createHorizontalBox();
      box.add(addButton);
      box.add(deleteButton);
      box.add(Box.createHorizontalGlue());
      listPanel.add(box, BorderLayout.SOUTH);

      parkListModel = new DefaultListModel();
      parkList = new JList(parkListModel);
      parkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      parkList.addListSelectionListener(this);
      listPanel.add(new JScrollPane(parkList), BorderLayout.CENTER);

      listPanel.setPreferredSize(new Dimension(200, 100));
      contentPanel.add(listPanel, BorderLayout.WEST);

      buttonPanel = new JPanel(new BorderLayout());

      okButton = new JButton("OK");
      okButton.addActionListener(this);

      importButton = new JButton("Import...");
      importButton.addActionListener(this);

      editLocationsButton = new JButton("Edit Park Location Files...");
      editLocationsButton.addActionListener(this);

      box = Box.createHorizontalBox();
      box.add(Box.createHorizontalGlue());
      box.add(editLocationsButton);
      box.add(Box.createHorizontalStrut(10));
      box.add(importButton);
      box.add(Box.createHorizontalStrut(10));
      box.add(okButton);
      buttonPanel.add(box, BorderLayout.CENTER);

      contentPanel.add(buttonPanel, BorderLayout.SOUTH);

      okButton.setToolTipText("OK");
      okButton.setMnemonic(KeyEvent.VK_O);
      importButton.setToolTipText("Import...");
      importButton.setMnemonic(KeyEvent.VK_I);
      editLocationsButton.setToolTipText("Edit Park Location Files");
      editLocationsButton.setMnemonic(KeyEvent.VK_E);

      centerPanel = new JPanel(new BorderLayout());

      GridLayout gridLayout = new GridLayout(4, 2);
      gridLayout.setHgap(10);
      attributesPanel = new JPanel(gridLayout);
      attributesPanel.setBorder(GameUtils.createTitledBorder("Basic Park Attributes"));

      nameField = new JTextField(10);
      // Only the name field has a focus listener, so the list updates live for names alone.
      nameField.addFocusListener(this);
      nickNameField = new JTextField(10);
      cityField = new JTextField(10);
      capacityField = new JTextField(10);
      surfaceBox = new JComboBox(new String[] { "Grass", "Turf" });
      roofBox = new JComboBox(new String[] { "Open", "Dome", "Retractable" });
      openedField = new JTextField(10);
      closedField = new JTextField(10);

      attributesPanel.add(createLabeledRow("Name:", nameField));
      attributesPanel.add(createLabeledRow("Nick name:", nickNameField));
      attributesPanel.add(createLabeledRow("City:", cityField));
      attributesPanel.add(createLabeledRow("Capacity:", capacityField));
      attributesPanel.add(createLabeledRow("Surface:", surfaceBox));
      attributesPanel.add(createLabeledRow("Roof:", roofBox));
      attributesPanel.add(createLabeledRow("Year Opened:", openedField));
      attributesPanel.add(createLabeledRow("Year Closed:", closedField));

      imagesPanel = new JPanel(new GridLayout(4, 1));
      imagesPanel.setBorder(GameUtils.createTitledBorder("Park Images"));

      FileNameExtensionFilter imageFilter = new FileNameExtensionFilter(
            "Ballpark Image Files", "jpg", "jpeg", "bmp", "gif", "tif", "tiff",
            "png");
      FileNameExtensionFilter locationFilter = new FileNameExtensionFilter(
            "Ballpark Location Files", "properties");

      // Every chooser starts browsing in ./BallParks, relative to the working directory.
      dayImageChooser = new FileChooserPanel("./BallParks");
      dayImageChooser.setFileFilter(imageFilter);
      dayImageChooser.setChangeListener(this);

      dayLocationChooser = new FileChooserPanel("./BallParks");
      dayLocationChooser.setFileFilter(locationFilter);

      nightImageChooser = new FileChooserPanel("./BallParks");
      nightImageChooser.setFileFilter(imageFilter);
      nightImageChooser.setChangeListener(this);

      nightLocationChooser = new FileChooserPanel("./BallParks");
      nightLocationChooser.setFileFilter(locationFilter);

      imagesPanel.add(createLabeledRow("Daytime Park Image:", dayImageChooser));
      imagesPanel.add(createLabeledRow("Daytime Park Location File:",
            dayLocationChooser));
      imagesPanel.add(createLabeledRow("Night Park Image:", nightImageChooser));
      imagesPanel.add(createLabeledRow("Night Park Location File:",
            nightLocationChooser));

      dimensionsPanel = new JPanel(new GridLayout(5, 1));
      dimensionsPanel.setBorder(GameUtils.createTitledBorder("Park Dimensions"));

      leftField = new JTextField(5);
      leftField.setMaximumSize(new Dimension(50, 50));
      leftCenterField = new JTextField(5);
      leftCenterField.setMaximumSize(new Dimension(50, 50));
      centerField = new JTextField(5);
      centerField.setMaximumSize(new Dimension(50, 50));
      rightCenterField = new JTextField(5);
      rightCenterField.setMaximumSize(new Dimension(50, 50));
      rightField = new JTextField(5);
      rightField.setMaximumSize(new Dimension(50, 50));

      dimensionsPanel.add(createLabeledRowAlt("Distance to Left:", leftField));
      dimensionsPanel.add(createLabeledRowAlt("Distance to Left-Center:",
            leftCenterField));
      dimensionsPanel.add(createLabeledRowAlt("Distance to Center:", centerField));
      dimensionsPanel.add(createLabeledRowAlt("Distance to Right-Center:",
            rightCenterField));
      dimensionsPanel.add(createLabeledRowAlt("Distance to Right:", rightField));

      factorsPanel = new JPanel(new GridLayout(5, 1));
      factorsPanel.setBorder(GameUtils.createTitledBorder("Park Factors"));

      homeRunFactorField = new JTextField(5);
      homeRunFactorField.setMaximumSize(new Dimension(50, 50));
      tripleFactorField = new JTextField(5);
      tripleFactorField.setMaximumSize(new Dimension(50, 50));
      doubleFactorField = new JTextField(5);
      doubleFactorField.setMaximumSize(new Dimension(50, 50));
      singleFactorField = new JTextField(5);
      singleFactorField.setMaximumSize(new Dimension(50, 50));
      walkFactorField = new JTextField(5);
      walkFactorField.setMaximumSize(new Dimension(50, 50));

      factorsPanel.add(createLabeledRowAlt("HR Factor:", homeRunFactorField));
      factorsPanel.add(createLabeledRowAlt("3B Factor:", tripleFactorField));
      factorsPanel.add(createLabeledRowAlt("2B Factor:", doubleFactorField));
      factorsPanel.add(createLabeledRowAlt("1B Factor:", singleFactorField));
      factorsPanel.add(createLabeledRowAlt("BB Factor:", walkFactorField));

      Box vbox = Box.createVerticalBox();
      vbox.add(attributesPanel);
      vbox.add(imagesPanel);
      box = Box.createHorizontalBox();
      box.add(dimensionsPanel);
      box.add(factorsPanel);
      vbox.add(box);
      centerPanel.add(vbox, BorderLayout.CENTER);
      contentPanel.add(centerPanel, BorderLayout.CENTER);

      previewPanel = new JPanel(new BorderLayout());
      previewPanel.setBorder(GameUtils.createTitledBorder("Park Previews"));
      // Both previews start on the default field picture until a park is loaded.
      dayPreview = new ImagePanel("./BallParks/Field.gif");
      nightPreview = new ImagePanel("./BallParks/Field.gif");

      Box dayBox = Box.createVerticalBox();
      dayBox.add(new JLabel("Day Park Image Preview"));
      dayBox.add(Box.createVerticalStrut(5));
      dayBox.add(dayPreview);
      dayBox.add(Box.createVerticalStrut(20));
      dayBox.add(new JLabel("Night Park Image Preview"));
      dayBox.add(Box.createVerticalStrut(5));
      dayBox.add(nightPreview);
      previewPanel.add(dayBox, BorderLayout.CENTER);
      contentPanel.add(previewPanel, BorderLayout.EAST);

      reloadParks();

      pack();
      this.setLocationRelativeTo(this.getRootPane());
   }

   public final void valueChanged(ListSelectionEvent lse)
   {
      // Skips the intermediate events of a selection still in progress, so each settled change
      // saves and reloads the form only once.
      if (!lse.getValueIsAdjusting())
      {
         deleteButton.setEnabled(parkList.getSelectedIndex() >= 0);

         if (parkList.getSelectedIndex() >= 0)
         {
            // store edits of the previously selected park before switching
            savePark(currPark);

            Ballpark park = (Ballpark) parkList.getSelectedValue();
            nameField.setText(park.getName());
            nickNameField.setText(park.getNickname());
            cityField.setText(park.getCity());
            capacityField.setText(park.getCapacity() + "");
            surfaceBox.setSelectedItem(park.getSurface());
            roofBox.setSelectedItem(park.getRoofType());
            openedField.setText(park.getYearOpened());
            closedField.setText(park.getYearClosed());

            dayImageChooser.setPath(park.getDayImageFile());
            dayLocationChooser.setPath(park.getDayLocFile());
            nightImageChooser.setPath(park.getNightImageFile());
            nightLocationChooser.setPath(park.getNightLocFile());

            // A park without an image file previews the default field picture.
            String path = nightImageChooser.getPath2();
            if (path.isEmpty())
            {
               path = "./BallParks/Field.gif";
            }
            nightPreview.loadImage(path);

            path = dayImageChooser.getPath2();
            if (path.isEmpty())
            {
               path = "./BallParks/Field.gif";
            }
            dayPreview.loadImage(path);

            leftField.setText(park.getLeft() + "");
            leftCenterField.setText(park.getLeftCenter() + "");
            centerField.setText(park.getCenter() + "");
            rightCenterField.setText(park.getRightCenter() + "");
            rightField.setText(park.getRight() + "");
            homeRunFactorField.setText(park.getHrFactor() + "");
            tripleFactorField.setText(park.getA3bFactor() + "");
            doubleFactorField.setText(park.getA2bFactor() + "");
            singleFactorField.setText(park.getA1bFactor() + "");
            walkFactorField.setText(park.getBbFactor() + "");
         }
         else
         {
            nameField.setText("");
            nickNameField.setText("");
            cityField.setText("");
            capacityField.setText("");
            // Neither "" nor anything else is added to the combo models here.
            surfaceBox.setSelectedItem("");
            roofBox.setSelectedItem("");
            openedField.setText("");
            closedField.setText("");

            dayImageChooser.setPath("");
            dayLocationChooser.setPath("");
            nightImageChooser.setPath("");
            nightLocationChooser.setPath("");

            leftField.setText("");
            leftCenterField.setText("");
            centerField.setText("");
            rightCenterField.setText("");
            rightField.setText("");
            homeRunFactorField.setText("");
            tripleFactorField.setText("");
            doubleFactorField.setText("");
            singleFactorField.setText("");
            walkFactorField.setText("");
         }
         // currPark follows the selection only after the save above, so it always names the park
         // whose values the form holds.
         if (parkList.getSelectedIndex() >= 0)
         {
            currPark = (Ballpark) parkList.getSelectedValue();
         }
         else
         {
            currPark = null;
         }

         // Forces both previews to redraw with any newly loaded image.
         dayPreview.updateUI();
         nightPreview.updateUI();
      }
   }

   private void savePark(Ballpark park)
   {
      if (park == null)
      {
         return;
      }

      // A blank or whitespace-only name is stored as "untitled". Any other name is stored
      // untrimmed.
      if (nameField.getText().trim().isEmpty())
      {
         park.setName("untitled");
      }
      else
      {
         park.setName(nameField.getText());
      }
      park.setNickname(nickNameField.getText());
      park.setCity(cityField.getText());
      // Numeric fields that are empty or not whole numbers are stored as 0.
      park.setCapacity(parseIntOrZero(capacityField.getText()));
      park.setSurface(surfaceBox.getSelectedItem().toString());
      park.setRoofType(roofBox.getSelectedItem().toString());
      park.setYearOpened(openedField.getText());
      park.setYearClosed(closedField.getText());

      park.setDayImageFile(dayImageChooser.getPath2());
      park.setDayLocFile(dayLocationChooser.getPath2());
      park.setNightImageFile(nightImageChooser.getPath2());
      park.setNightLocFile(nightLocationChooser.getPath2());

      park.setLeft(parseIntOrZero(leftField.getText()));
      park.setLeftCenter(parseIntOrZero(leftCenterField.getText()));
      park.setCenter(parseIntOrZero(centerField.getText()));
      park.setRightCenter(parseIntOrZero(rightCenterField.getText()));
      park.setRight(parseIntOrZero(rightField.getText()));
      park.setHrFactor(parseIntOrZero(homeRunFactorField.getText()));
      park.setA3bFactor(parseIntOrZero(tripleFactorField.getText()));
      park.setA2bFactor(parseIntOrZero(doubleFactorField.getText()));
      park.setA1bFactor(parseIntOrZero(singleFactorField.getText()));
      park.setBbFactor(parseIntOrZero(walkFactorField.getText()));

      // Every save opens its own connection and closes it in the finally block. A failure is
      // reported but not rethrown, so callers such as OK go on as if the save worked.
      try
      {
         park.update(Database
               .getConnection(Main.getLibrary().getDatabasePath()));
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         GameUtils.showError(ex, "Error saving park information.");
      }
      finally
      {
         Database.closeConnection();
      }
   }

   public final void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == okButton)
      {
         // Saves the shown park, since switching selection is otherwise the only point where edits
         // are written back.
         savePark(currPark);
         this.dispose();
      }
      else if (e.getSource() == importButton)
      {
         LibraryDialog dlg = new LibraryDialog("Open Library", true);
         dlg.setVisible(true);

         if (!dlg.isAccepted())
         {
            return;
         }

         try
         {
            ResultSet rs = Database
                  .executeQuery("./Libraries/" + dlg.getSelectedLibrary() + "/"
                        + dlg.getSelectedLibrary() + ".db", "SELECT * FROM Ballpark");
            while (rs.next())
            {
               Ballpark park = new Ballpark("");
               park.loadFromResultSet(rs);
               // Parks whose name starts with "neutral" in any letter case are not imported.
               if (!park.getName().toUpperCase().startsWith("NEUTRAL"))
               {
                  Main.getLibrary().addBallpark(park);
               }
            }

            // Reloading saves the park shown before the import, then lists the imported parks in
            // sorted order.
            reloadParks();
         }
         catch (Exception ex)
         {
            GameUtils.showError(ex, "Error importing ballparks.");
         }
         finally
         {
            // Runs after a successful import or an error. A cancelled dialog returns before the
            // try, so nothing is closed then.
            Database.closeConnection(dlg.getSelectedLibrary());
         }
      }
      else if (e.getSource() == this.addButton)
      {
         try
         {
            Ballpark park = new Ballpark("untitled");
            // The instance returned by the library replaces the local one, and that instance is
            // the one listed and edited.
            park = Main.getLibrary().addBallpark(park);

            parkListModel.addElement(park);
            // The new park goes to the end of the list unsorted until the next reload. Selecting
            // it fires valueChanged, which first saves the previously shown park.
            parkList.setSelectedIndex(parkListModel.getSize() - 1);
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
            GameUtils.showError(ex, "Error adding a new park.");
         }
      }
      else if (e.getSource() == deleteButton)
      {
         try
         {
            if (currPark != null)
            {
               // The index is taken before removal, because the selected row is gone afterwards.
               // Selected row 3 gives 2; row 0 gives 0, where the next park moves up.
               int newSelected;
               if (parkList.getSelectedIndex() > 0)
               {
                  newSelected = parkList.getSelectedIndex() - 1;
               }
               else
               {
                  newSelected = 0;
               }

               // The park is removed from the library first and from the list model second, so an
               // exception from the library leaves the list unchanged.
               Main.getLibrary().removeBallpark(currPark);
               parkListModel.removeElement(currPark);
               // Selecting a row fires valueChanged, which reloads the form. If the list is now
               // empty, the form stays cleared and currPark stays null.
               parkList.setSelectedIndex(newSelected);
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
            GameUtils.showError(ex, "Error deleting a park.");
         }
      }
      else if (e.getSource() == dayImageChooser)
      {
         String path = dayImageChooser.getPath2();
         if (path.isEmpty())
         {
            path = "./BallParks/Field.gif";
         }
         dayPreview.loadImage(path);
         dayPreview.updateUI();
         nightPreview.updateUI();
      }
      else if (e.getSource() == nightImageChooser)
      {
         String path = nightImageChooser.getPath2();
         if (path.isEmpty())
         {
            path = "./BallParks/Field.gif";
         }
         nightPreview.loadImage(path);
         dayPreview.updateUI();
         nightPreview.updateUI();
      }
      else if (e.getSource() == editLocationsButton)
      {
         BallparkEditorDialog dlg = BallparkEditorDialog.getInstance();
         dlg.setVisible(true);
         dayPreview.updateUI();
         nightPreview.updateUI();
      }
   }

   /**
    * Builds a row with the label on the left, a 10 px gap, and glue that pushes the component to
    * the right edge.
    */
   private static Box createLabeledRow(String label, JComponent component)
   {
      Box box = Box.createHorizontalBox();
      JLabel lblLabel = new JLabel(label);
      box.add(lblLabel);
      box.add(Box.createHorizontalStrut(10));
      box.add(Box.createHorizontalGlue());
      box.add(component);
      return box;
   }

   private static Box createLabeledRowAlt(String label, JComponent component)
   {
      Box box = Box.createHorizontalBox();
      JLabel lblLabel = new JLabel(label);
      box.add(lblLabel);
      box.add(Box.createHorizontalStrut(10));
      box.add(Box.createHorizontalGlue());
      box.add(component);
      return box;
   }

   /**
    * Returns 0 for anything Integer.parseInt rejects: null, "", " 330" with a space, "1.05", or
    * "3000000000", which overflows int.
    */
   private static int parseIntOrZero(String text)
   {
      int result = 0;
      try
      {
         result = Integer.parseInt(text);
      }
      catch (NumberFormatException e)
      {
         result = 0;
      }
      return result;
   }

   private void reloadParks()
   {
      // Must run before clear(): emptying the model drops the selection, which blanks the fields
      // and sets currPark to null, and unsaved edits would be lost.
      savePark(currPark);
      parkListModel.clear();
      List<Ballpark> parks = new ArrayList<Ballpark>();
      parks.addAll(Main.getLibrary().getBallparks());

      // Sorting a copy leaves the library's own collection in its order. This requires Ballpark to
      // be Comparable.
      Collections.sort(parks);
      for (Ballpark park : parks)
      {
         parkListModel.addElement(park);
      }

      // With no parks, nothing is selected and the form stays empty.
      if (parkListModel.getSize() > 0)
      {
         parkList.setSelectedIndex(0);
         // Selecting row 0 above has already run valueChanged and loaded this park into the form.
         currPark = (Ballpark) parkListModel.getElementAt(0);
      }
   }

   public final void focusGained(FocusEvent fe)
   {
   }

   public final void focusLost(FocusEvent fe)
   {
      // Pushes the typed name into the park as soon as the field loses focus, so the list row
      // redraws with it. A blank name here is not yet replaced with "untitled".
      if (currPark != null)
      {
         currPark.setName(nameField.getText());
         parkList.invalidate();
         parkList.repaint();
      }
   }
}
