package app.ui;

import baseball.models.Player;
import baseball.models.Position;

/**
 * A single callback surface that mixes import progress reporting with in-game actions such as
 * steals, bunts and pinch substitutions.
 */
public interface ImportCallback {
   void setStatus(String statusMessage);

   void add(String detailMessage);

   void startImport();

   void cancelImport();

   void resetImport();

   void finishImport();

   void showResult();

   void issueIntentionalWalk();

   void pinchHit(Player player);

   void callSteal(boolean enabled);

   void callBunt(boolean enabled);

   void pinchRun(Player player, Position position);

   void setHoldRunner(boolean enabled);

   void setInfieldIn(boolean visible);

   CardPanel getImportSource();
}
