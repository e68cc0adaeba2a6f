package app.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A small panel that displays the owner's chosen color
 */
final class ColorSwatch extends JPanel
{
   private ColorChooserButton owner;
   
   ColorSwatch(ColorChooserButton owner)
   {
      super();
      this.owner = owner;
      this.setBackground(Color.white);
      this.setBorder(BorderFactory.createRaisedBevelBorder());
      this.setSize(15,15);
   }
   
   protected final void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      // Reads the owner's package-private color field directly, so every setColor or dialog choice
      // must be followed by a repaint of this swatch.
      Color c1 = this.owner.color;
      g.setColor(c1);
      g.fillOval(2, 4, 10 ,10);
   }
};
