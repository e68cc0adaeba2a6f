package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public final class ImagePanel extends JPanel {
   private int width;
   private int height;
   private BufferedImage image;

   public ImagePanel(String filePath) {
      this.loadImage(filePath);
   }

   public final void loadImage(String filePath) {
      try {
         this.image = ImageIO.read(new File(filePath));
         if (this.image == null) throw new IOException("Unsupported image format: " + filePath);
         // Scale the image to a width of 150 pixels, keeping its aspect ratio
         double scale = (double)this.image.getWidth() / 150.0D;
         // The width always comes out at 150; e.g. a 600x400 image gives scale 4.0 and a drawn
         // size of 150x100.
         this.width = (int)((double)this.image.getWidth() / scale);
         this.height = (int)((double)this.image.getHeight() / scale);
         // The maximum width allows twice the drawn width, while the height is capped at the drawn
         // height.
         this.setMaximumSize(new Dimension(this.width << 1, this.height));
      } catch (IOException e) {
         e.printStackTrace();
      }

      // This also runs after a failed read, which leaves width and height at their previous
      // values.
      this.invalidate();
      this.repaint();
   }

   @Override
   protected final void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      graphics.drawImage(this.image, 0, 0, this.width, this.height, this);
   }
}
