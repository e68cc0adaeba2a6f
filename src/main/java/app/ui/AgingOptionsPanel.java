package app.ui;

import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Configure aging options for players
 */
public final class AgingOptionsPanel extends EditorPanel {

    /**
     * Controls
     */
    private JComponent[] controls;

    /**
     * Keys for options
     */
    private String[] optionKeys = new String[] {
            "fictional.adjustStatsForAge", //$NON-NLS-1$
            "fictional.adjustStatsInc", //$NON-NLS-1$
            "fictional.peakAge", //$NON-NLS-1$
            "fictional.autoRetire", //$NON-NLS-1$
            "fictional.retireAge", //$NON-NLS-1$
            "fictional.retireChance", //$NON-NLS-1$
            "fictional.autoReplaceRetire", //$NON-NLS-1$
    };

    /**
     * Current option value
     */
    private String[] values;

    /**
     * Constructor
     */
    public AgingOptionsPanel(TabBase inType) {
        super(inType);

        // Create the data controls
        controls = new JComponent[] {
                new JCheckBox(), //
                newDefaultNumberField(4), //
                newDefaultNumberField(4), //
                new JCheckBox(), //
                newDefaultNumberField(4), //
                newDefaultNumberField(4), //
                new JCheckBox(), //
        };

        // Populate status arrays
        values = new String[controls.length];
        for (int i = 0; i < values.length; ++i)
            values[i] = ""; //$NON-NLS-1$

        String[] labels = new String[] {
                "Adjust player stats based on aging:", //$NON-NLS-1$
                "Stats age adjustment increment:", //$NON-NLS-1$
                "Peak performance age:", //$NON-NLS-1$
                "Auto retire players", //$NON-NLS-1$
                "Earliest retirement age:", //$NON-NLS-1$
                "Chance of retiring :", //$NON-NLS-1$
                "Auto replace retired players:", //$NON-NLS-1$
        };

        disableHelp();
        Box box = buildSection(labels, controls, values, 0, labels.length);
        JPanel panel = newRowPanel();
        panel.setBorder(GameUtils.createTitledBorder("Aging and Retirement Options")); //$NON-NLS-1$
        panel.add(box);
        Box b = Box.createVerticalBox();
        b.add(panel);
        add(b);
        load();
    }

    /**
     * getOptionComponents
     * 
     * @return controls
     */
    @Override
    protected final JComponent[] getOptionComponents() {
        return controls;
    }

    /**
     * getKeys
     * 
     * @return keys
     */
    @Override
    protected final String[] getKeys() {
        return optionKeys;
    }
}
