package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.Ballpark;
import baseball.models.LeagueLibrary;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Imports ballparks through the ballpark editor. */
@Timeout(120)
class BallparkEditorTest {

    private static List<Integer> sizes(final Ballpark p) {
        // These are the five fence distances, then the five factors, compared as one list.
        return Arrays.asList(p.getLeft(), p.getLeftCenter(), p.getCenter(), p.getRightCenter(), p.getRight(),
                p.getHrFactor(), p.getA3bFactor(), p.getA2bFactor(), p.getA1bFactor(), p.getBbFactor());
    }

    @Test
    void importedBallparkHasTheSameDimensionsAndFactors() throws Exception {
        final LeagueLibrary source = TestLibrary.create("ParkSource");
        final Ballpark park = new Ballpark("Fenway");
        park.setLeft(310);
        park.setLeftCenter(379);
        park.setCenter(390);
        park.setRightCenter(380);
        park.setRight(302);
        park.setHrFactor(105);
        park.setA3bFactor(90);
        park.setA2bFactor(120);
        park.setA1bFactor(101);
        park.setBbFactor(98);
        source.addBallpark(park);

        // ParkTarget, created last, is the library the editor imports into, and it is read back
        // below.
        TestLibrary.create("ParkTarget");
        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Open Library", d -> {
                // The Open Library dialog is answered with the source library.
                Dialogs.find(d, JList.class, null).setSelectedValue("ParkSource", false);
                Dialogs.click(d, "OK");
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.click(new BallparkEditor(), "Import..."));
        }
        Ballpark copy = null;
        // A fresh LeagueLibrary reads back what the import saved.
        for (final Object p : new LeagueLibrary("ParkTarget").getBallparks()) {
            if (((Ballpark) p).getName().equals("Fenway")) {
                copy = (Ballpark) p;
            }
        }
        assertEquals(sizes(park), sizes(copy));
    }

    @Test
    void anEditOfTheCurrentParkIsKeptThroughAnImport() throws Exception {
        TestLibrary.create("EditSource").addBallpark(new Ballpark("Fenway"));
        final Ballpark park = TestLibrary.create("EditTarget").addBallpark(new Ballpark("Wrigley"));
        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Open Library", d -> {
                Dialogs.find(d, JList.class, null).setSelectedValue("EditSource", false);
                Dialogs.click(d, "OK");
            });
            SwingUtilities.invokeAndWait(() -> {
                final BallparkEditor editor = new BallparkEditor();
                Dialogs.find(editor, JList.class, null).setSelectedValue(park, false);
                // Name, Nick name, City ...
                Dialogs.all(editor, JTextField.class).get(2).setText("Chicago");
                Dialogs.click(editor, "Import...");
            });
        }
        String city = null;
        for (final Object p : new LeagueLibrary("EditTarget").getBallparks()) {
            if (((Ballpark) p).getName().equals("Wrigley")) {
                city = ((Ballpark) p).getCity();
            }
        }
        assertEquals("Chicago", city);
    }
}
