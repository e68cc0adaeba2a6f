package bb.gameplay;

import app.Main;
import app.util.GameUtils;
import baseball.models.ScheduledGame;

import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class exports games to disk. For each game, three files are zipped up
 * into one export file in a directory chosen by the user.
 */
public final class GameExporter
{
    private static GameExporter instance;
    private JFileChooser fileChooser = new JFileChooser(System.getProperty("user.home"));

    /**
     * Shares an instance of this class with the remainder of the UI using
     * the Singleton pattern.
     */
    public static GameExporter getInstance()
    {
        // Created lazily on first use. The shared chooser keeps the last directory between
        // exports.
        if (GameExporter.instance == null)
        {
            GameExporter.instance = new GameExporter();
        }

        return GameExporter.instance;
    }

    /**
     * Sets up the directory chooser.
     */
    private GameExporter()
    {
        // Only a directory can be picked; each file name inside it comes from getExportPath.
        this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        GameUtils.disableFirstTextField(this.fileChooser);
    }

    /**
     * Exports all games passed into the method as zip files to the directory selected by the user in the file dialog.
     *
     * @param exportGames The list of games to be exported.
     */
    public final void exportGames(Object[] exportGames)
    {
        // ask the user for a directory to export the files to
        if (this.fileChooser.showDialog(Main.instance, "Export Game(s)") == JFileChooser.APPROVE_OPTION)
        {
            String exportDir = this.fileChooser.getSelectedFile().toString();
            ZipOutputStream zipFile = null;
            BufferedInputStream bufferedInput = null;

            try
            {
                // One zip is written per game and closed before the next. Zips written before a
                // failure remain, and the success message appears only after every game. An
                // element that is not a ScheduledGame fails the cast and ends in the error dialog.
                for (Object object : exportGames)
                {
                    // get the current scheduled game
                    ScheduledGame scheduledGame = (ScheduledGame)object;

                    // export file data
                    String awayFile = GameUtils.getBoxScoreHtmlPath(scheduledGame, false);
                    String homeFile = GameUtils.getBoxScoreTextPath(scheduledGame, false);
                    String pbpFile = GameUtils.getPacPath(scheduledGame, false);
                    String filePath = GameUtils.getExportPath(scheduledGame, exportDir);

                    // use the wait cursor during the export
                    Main.instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    FileOutputStream dest = new FileOutputStream(filePath);
                    zipFile = new ZipOutputStream(new BufferedOutputStream(dest));
                    byte data[] = new byte[2048];

                    // build the file list to export
                    String[] exportFiles = new String[] { awayFile, homeFile, pbpFile};

                    // add the files to the zip file
                    for (String filePair : exportFiles)
                    {
                        // Three files go into each zip: the HTML box score, the text box score and
                        // the getPacPath file.
                        FileInputStream fileInput = new FileInputStream(filePair);
                        bufferedInput = new BufferedInputStream(fileInput, 2048);

                        // The entry name is the part after the last '/', e.g. "out/game.txt"
                        // becomes "game.txt". A path without '/' is used whole.
                        ZipEntry entry = new ZipEntry(filePair.substring(filePair.lastIndexOf('/') + 1));
                        zipFile.putNextEntry(entry);

                        // copy the file into the zip entry
                        int count = 0;
                        // Copies in 2048-byte chunks until read returns -1 at end of file.
                        while ((count = bufferedInput.read(data, 0, 2048)) != -1)
                        {
                            zipFile.write(data, 0, count);
                        }
                        bufferedInput.close();
                    }

                    zipFile.close();
                }

                // tell the user that the file export succeeded
                JOptionPane.showMessageDialog(Main.instance, "The game results were successfully exported!", "Success!", JOptionPane.INFORMATION_MESSAGE);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                GameUtils.showError(ex, "Error exporting game.");
            }
            finally
            {
                // restore the cursor and close the data streams
                Main.instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                // Closing again here covers streams left open when an exception interrupts the
                // copy.
                try
                {
                    if (bufferedInput != null)
                    {
                        bufferedInput.close();
                    }

                    if (zipFile != null)
                    {
                        zipFile.close();
                    }
                }
                catch (Exception ignored)
                {
                    // swallow the error
                }
            }
        }
    }
}
