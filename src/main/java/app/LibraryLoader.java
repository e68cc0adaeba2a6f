package app;

import app.ui.ProgressDialog;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;

import java.awt.Cursor;
import java.io.File;

import javax.swing.SwingWorker;

/**
 * Loads a library off the Swing event thread. done() runs on the event thread once doInBackground
 * returns, which hides the progress dialog on success and on failure.
 */
final class LibraryLoader extends SwingWorker<Object, Object> {
    private Main mainWindow;
    private ProgressDialog progressDialog;
    private String libraryName;
    private boolean done = false;

    /**
     * Constructor.
     *
     * @param parent         Main window
     * @param progressDialog dialog to show progress
     * @param libraryName    library to load
     */
    public LibraryLoader(Main parent, ProgressDialog progressDialog, String libraryName) {
        this.mainWindow = parent;
        this.progressDialog = progressDialog;
        this.libraryName = libraryName;
    }

    @Override
    protected final Object doInBackground() {
        try {
            // Set the mouse cursor to the busy wheel
            Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
            mainWindow.setCursor(cursor);

            // Test to make sure the file exists...
            File test = new File("Libraries/" + this.libraryName + "/" + this.libraryName + ".db");

            // The database file must be at Libraries/<name>/<name>.db. The exception is caught
            // below, so a missing file only shows an error dialog.
            if (!test.exists()) {
                throw new Exception("The library you are attempting to open does not contain a valid database file.");
            }

            this.progressDialog.update(0, 4, 1, "Saving Options");

            // Save the existing options, because we are about to load a new library...
            LibraryOptions.saveSettings(false);
            // Each of the four steps sleeps 500 ms, so a successful load takes at least two
            // seconds.
            Thread.sleep(500);

            // Keep this order: the old options are saved before Main.library is replaced, and
            // options are loaded only after the new library exists.
            this.progressDialog.update(0, 4, 2, "Loading Library");

            // Load a brand new library
            Main.library = new LeagueLibrary(this.libraryName);
            Thread.sleep(500);

            this.progressDialog.update(0, 4, 3, "Loading Options");

            // Read in the options for the library
            LibraryOptions.loadCurrent();
            Thread.sleep(500);

            this.progressDialog.update(0, 4, 4, "Resetting Views");
            Thread.sleep(500);
        } catch (Exception e) {
            // The finally block still runs after this return, so the cursor is reset, the database
            // is closed and the title is refreshed on failure too.
            GameUtils.showError(e, "Error loading library.");
            e.printStackTrace();
            done = true;
            return null;
        } finally {
            Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
            mainWindow.setCursor(cursor);

            // This is set on success and on failure, so isLoadComplete() means finished, not
            // succeeded.
            done = true;

            // Close our database connection
            Database.close();

            // Update the title since we may have a new library name...
            mainWindow.updateTitle(Main.getLibrary().getName());
        }

        return null;
    }

    @Override
    protected final void done() {
        this.progressDialog.setVisible(false);
    }

    public final boolean isLoadComplete() {
        return done;
    }
}
