package app.ui;

public final class PlayerPicPage extends OptionsDialog {
   public PlayerPicPage(String title) {
      super(title);
   }

   @Override
   protected final OptionsPanel createPanel() {
      PlayerPicOptionsPanel panel = new PlayerPicOptionsPanel(this);
      this.add(panel, "Center");
      return panel;
   }
}
