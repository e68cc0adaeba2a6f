package app.ui;

import app.Main;
import baseball.models.PhotoOptions;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Shows a player photo found under ./PlayerPics/ using the library's photo options.
 */
public final class PlayerPicLabel extends JLabel {
   /**
    * Shared by all instances: the most recent updateSize call from any label decides the size that
    * loadPicture scales to.
    */
   private static Dimension maxSize;
   private static Dimension emptySize = new Dimension(0, 0);
   private static String folder = "./PlayerPics/";
   private Player player;
   private boolean scaled;

   public PlayerPicLabel(boolean scaled) {
      this.scaled = scaled;
      this.updateSize();
      this.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
   }

   public final void updateSize() {
      PhotoOptions o = Main.getLibrary().getPhotoOptions();
      int imageHeight = o.imageHeight;
      int imageWidth = o.imageWidth;
      if (this.scaled) {
         // For example, 100x150 at scale 0.5 gives 50x75, with fractions truncated.
         imageHeight = (int)((double)o.imageHeight * o.imageScale);
         imageWidth = (int)((double)o.imageWidth * o.imageScale);
      }

      maxSize = new Dimension(imageWidth, imageHeight);
      this.setSize(maxSize);
      this.setPreferredSize(maxSize);
   }

   public final void clearPlayer() {
      this.player = null;
   }

   public final Player getPlayer() {
      return this.player;
   }

   public final void setPlayer(Player player) {
      // Passing the same player again skips reloading. Passing null clears the stored player but
      // leaves the current icon.
      if (this.player != player) {
         this.player = player;
         if (this.player != null) {
            this.loadPicture(player.getFirstName(), player.getLastName(), player.getRoles().getName());
         }
      }
   }

   public final void loadPicture(String firstName, String lastName, String teamName) {
      // The label is first collapsed and its border removed, so a player without a picture takes
      // no space.
      this.setSize(emptySize);
      this.setPreferredSize(emptySize);
      this.setBorder(null);

      try {
         // Resolve the picture path (primary template first, then secondary) and set the scaled icon
         String photoPath = resolvePicturePath(firstName, lastName, teamName);
         if (photoPath != null) {
            ImageIcon icon = new ImageIcon(photoPath);
            // The size is recomputed just before scaling, so the current photo options apply.
            updateSize();  // Updates maxSize based on photo options
            // The image is stretched to exactly maxSize; its aspect ratio is not kept.
            icon.setImage(icon.getImage().getScaledInstance(
                  (int) maxSize.getWidth(),
                  (int) maxSize.getHeight(),
                  Image.SCALE_SMOOTH));
            setIcon(icon);
            setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
            setSize(maxSize);
            setPreferredSize(maxSize);
            setToolTipText(photoPath);
         } else {
            setToolTipText("");
            setIcon(null);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

      this.repaint();
   }

   public static String findPicturePath(Player player) {
      return resolvePicturePath(player.getFirstName(), player.getLastName(), player.getRoles().getName());
   }

   /**
    * Returns the primary path if that file exists, otherwise the secondary path, otherwise null.
    */
   private static String resolvePicturePath(String firstName, String lastName, String teamName) {
      // Build the subfolder path: use baseDir if set, ensure trailing slash
      String dir = Main.getLibrary().getPhotoOptions().baseDir;
      // An empty subfolder puts the pictures directly under ./PlayerPics/.
      if (!dir.isEmpty() && !dir.endsWith("/")) {
         dir = dir + "/";
      }

      // Primary and secondary file name templates
      String templatePrimary   = Main.getLibrary().getPhotoOptions().teamImageFile;
      String templateSecondary = Main.getLibrary().getPhotoOptions().playerImageFile;

      // Lowercase and uppercase versions of name parameters
      // These will be substituted into the templates above
      String firstL = firstName.toLowerCase();
      String firstU = firstName.toUpperCase();
      String lastL  = lastName.toLowerCase();
      String lastU  = lastName.toUpperCase();
      String teamL  = teamName.toLowerCase();
      String teamU  = teamName.toUpperCase();

      // Substitute the lowercase and uppercase tokens in the templates
      String primaryName = templatePrimary
            .replace("first", firstL)
            .replace("last",  lastL)
            .replace("team",  teamL)
            .replace("FIRST", firstU)
            .replace("LAST",  lastU)
            .replace("TEAM",  teamU)
            .replace(" ", "_")  // underscores for spaces
            .replace("'", "_");

      String secondaryName = templateSecondary
            .replace("first", firstL)
            .replace("last",  lastL)
            .replace("team",  teamL)
            .replace("FIRST", firstU)
            .replace("LAST",  lastU)
            .replace("TEAM",  teamU)
            .replace(" ", "_")  // underscores for spaces
            .replace("'", "_");

      // Build the candidate file paths
      String primaryPath = folder + dir + primaryName;
      String secondaryPath = folder + dir + secondaryName;

      File primaryFile = new File(primaryPath);
      File secondaryFile = new File(secondaryPath);

      if (primaryFile.exists()) {
         return primaryPath;
      } else if (secondaryFile.exists()) {
         return secondaryPath;
      } else {
         return null;
      }
   }

}
