package app.ui;

import baseball.models.Player;
import baseball.models.Position;

public interface ImportCallback {
   void setStatus(String statusMessage);

   void setDetail(String detailMessage);

   void startImport();

   void cancelImport();

   void resetImport();

   void finishImport();

   void showResult();

   void closeDialog();

   void setPlayer(Player player);

   void setBasicMode(boolean enabled);

   void setDraftMode(boolean enabled);

   void setPlayerTeam(Player player, Position position);

   void setEnabledState(boolean enabled);

   void setVisibleState(boolean visible);

   ReportRow getImportSource();
}
