package bb.gameplay;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The {@code ExportFileFilter} class provides a JFileChooser filter that
 * restricts file selection to game export files.
 *
 * <p>A file is accepted when it is a directory, or when its path contains
 * {@code "EXPORT"}, ends with {@code .zip} and contains all three filter
 * terms.</p>
 */
public final class ExportFileFilter extends FileFilter
{
    private String filterTerm1 = "";
    private String filterTerm2 = "";
    private String filterTerm3 = "";

    /**
     * Sets the first term the file path has to contain.
     */
    public final void setDateKey(String filterTerm1)
    {
        this.filterTerm1 = filterTerm1;
    }

    /**
     * Sets the second term the file path has to contain.
     */
    public final void setTeamKey(String filterTerm2)
    {
        this.filterTerm2 = filterTerm2;
    }

    /**
     * Sets the third term the file path has to contain.
     */
    public final void setOpponentKey(String filterTerm3)
    {
        this.filterTerm3 = filterTerm3;
    }

    @Override
    public final boolean accept(File file)
    {
        boolean returnValue = false;

        // Directories are always accepted so the user can navigate into them.
        if (file.isDirectory())
        {
            returnValue = true;
        }
        else
        {
            // Every test runs against the full path string, case-sensitively, so a match in a
            // directory name also counts.
            returnValue = file.toString().contains("EXPORT") &&
                          file.toString().endsWith(".zip") &&
                          file.toString().contains(this.filterTerm1) &&
                          file.toString().contains(this.filterTerm2) &&
                          file.toString().contains(this.filterTerm3);
        }

        return returnValue;
    }

    /**
     * Returns the filter description shown by the file chooser dialog.
     */
    @Override
    public final String getDescription()
    {
        return "Current Game Export File";
    }
}
