package app.ui;

import app.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
* Class containing a button that pops up a color chooser dialog.
*
*/
public final class ColorChooserButton extends JPanel
                                      implements ActionListener
{

   /**
    * The actual color
    */
   Color color;
   
   /**
   * The colored swatch visible on the UI
   */
   private ColorSwatch colorSwatch = new ColorSwatch(this);
   
   /**
    * The "..." button is the only control that opens the color dialog. The swatch only displays
    * the current color.
    */
   private JButton browseButton = new JButton("...");
   private ActionListener colorListener;

   public ColorChooserButton()
   {
      // Use a BorderLayout to hold the swatch and the button
      this.setLayout(new BorderLayout());
      
      // Set up the button
      browseButton.putClientProperty("JComponent.sizeVariant", "mini");
      
      // Arrange the swatch and the button horizontally
      Box b = Box.createHorizontalBox() ;
      b.add(colorSwatch) ;
      b.add(Box.createHorizontalStrut(2));
      b.add(browseButton);
      b.add(Box.createHorizontalStrut(2));
      b.add(Box.createHorizontalGlue());
      this.add(b, BorderLayout.CENTER);

      // Set up the button
      browseButton.setToolTipText("Browse");
      browseButton.setMnemonic(KeyEvent.VK_B);
      browseButton.addActionListener(this);
      
      // Reapplies the installed look and feel so the "mini" size-variant client property set above
      // is picked up.
      SwingUtilities.updateComponentTreeUI(this);
   }
   
   public final void setColorListener(ActionListener listener)
   {
      this.colorListener = listener;
   }
   
   public final Color getColor()
   {
      return this.color;
   }

   public final boolean hasColor()
   {
      return this.color != null;
   }
   
   /**
    * Repaints the swatch but never notifies the color listener. A null color is accepted and makes
    * hasColor return false.
    */
   public final void setColor(Color color)
   {
      this.color = color;
      this.colorSwatch.repaint();
   }
   
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e)
	{
      // This panel is registered as a listener only on the browse button, so this check filters
      // out any other source.
      if ((e.getSource() == this.browseButton))
		{
         Color newColor = JColorChooser.showDialog(Main.instance, 
            "Choose Background Color", this.color);
         // showDialog returns null on cancel. The old color is then kept and the listener is not
         // called.
         if (newColor != null)
         {
            this.color = newColor;
            this.colorSwatch.repaint();
            if (this.colorListener != null)
            {
               // The listener gets the browse button's event, not one sourced from this panel, so
               // it should read the new color with getColor.
               this.colorListener.actionPerformed(e);
            }
         }
		}
	}

    @Override
    public final void setEnabled(boolean enabled) 
    {
      super.setEnabled(enabled);

      // Set the state of our button

      this.browseButton.setEnabled(enabled);
    }

   
   @Override
   public final Dimension getPreferredSize()
   {
      // Width is 50 plus the button's current width. Before the first layout the button's size is
      // 0, giving 50. Height is always 20.
      int width = 50 + (int)this.browseButton.getSize().getWidth();
      int height = 20;
      return new Dimension(width,height);
   }
   
   @Override
   public final Dimension getMaximumSize()
   {
      // Matching the preferred size stops an enclosing Box from stretching this panel.
      return this.getPreferredSize();
   }
}
