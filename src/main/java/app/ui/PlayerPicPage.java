package app.ui;

public final class PlayerPicPage extends TabBase {
   public PlayerPicPage(String title) {
      super(title);
   }

   @Override
   protected final EditorPanel createPanel() {
      PlayerPicOptionsPanel panel = new PlayerPicOptionsPanel(this);
      this.add(panel, "Center");
      return panel;
   }
}
