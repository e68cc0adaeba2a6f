package app.ui;

import app.Main;
import bb.gameplay.EngineThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.border.CompoundBorder;

/**
 * Dialog used to pause play
 */
public final class PauseDialog extends JDialog implements ActionListener,
        MouseMotionListener {

    /**
     * GUI controls
     */
    private JButton pauseButton = new JButton("Pause"); //$NON-NLS-1$

    /**
     * Engine task
     */
    private EngineThread task = null;

    /**
     * Constructor
     */
    public PauseDialog() {
        super(Main.instance);
        setResizable(false);
        setUndecorated(true);
        setAlwaysOnTop(true);
        setModal(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        CompoundBorder border = BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.black, 3),
                BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Create the GUI
        getRootPane().setBorder(border);
        setLayout(new BorderLayout());
        Box b = Box.createHorizontalBox();
        b.add(pauseButton);
        add(b, BorderLayout.CENTER);

        // Listen for pause button
        pauseButton.addActionListener(this);
        addMouseMotionListener(this);

        // Finalize GUI
        pauseButton.setToolTipText("Pause"); //$NON-NLS-1$
        pauseButton.setMnemonic(KeyEvent.VK_P);
        setVisible(false);
        pack();
        setLocationRelativeTo(Main.instance);
        setLocation(getX() + 200, getY() + 200);
    }

    /**
     * Set new engine thread
     * 
     * @param task new engine thread
     */
    public final void setTask(EngineThread task) {
        this.task = task;
        pauseButton.setText("Pause"); //$NON-NLS-1$
        pauseButton.setToolTipText("Pause"); //$NON-NLS-1$
        pauseButton.setMnemonic(KeyEvent.VK_P);
    }

    /**
     * Reset play state
     */
    public final void enablePlay() {
        pauseButton.setEnabled(true);
        pauseButton.setText("Play"); //$NON-NLS-1$
        pauseButton.setToolTipText("Play"); //$NON-NLS-1$
        pauseButton.setMnemonic(KeyEvent.VK_P);
    }

    /**
     * Play if paused
     */
    public final void pause() {
        pauseButton.setText("Pause"); //$NON-NLS-1$
        pauseButton.setToolTipText("Pause"); //$NON-NLS-1$
        pauseButton.setMnemonic(KeyEvent.VK_P);
        if (task != null)
            task.resumeEngine();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == pauseButton) {
            if (pauseButton.getText().equals("Pause")) { //$NON-NLS-1$
                pauseButton.setEnabled(false);
                task.pause();
            } else {
                pause();
            }
        }
    }

    public final boolean isPaused() {
        return (!pauseButton.isEnabled());
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        setLocation(e.getLocationOnScreen());
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        // Ignore
    }
}
