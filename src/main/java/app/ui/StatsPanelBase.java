package app.ui;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A titled card of the game screen: a header line (name, value and status labels) above two
 * stat cards side by side, the left one compared with the right one.
 */
@SuppressWarnings("serial")
public abstract class StatsPanelBase extends JPanel
{
	protected PlayerCardPanel leftCard;
	protected PlayerCardPanel rightCard;
	protected JPanel headerPanel;
	protected JLabel nameLabel;
	protected JLabel valueLabel;
	protected JLabel statusLabel;

	public StatsPanelBase(String title, PlayerCardPanel leftCard, PlayerCardPanel rightCard)
	{
		super(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(title));
		this.leftCard = leftCard;
		this.rightCard = rightCard;

		// This is called from the constructor, so an override runs before the subclass's own
		// fields are set. It must create headerPanel and all three labels, which the next lines
		// and reset use.
		buildHeader();

		JPanel cards = new JPanel(new GridLayout(1, 2));
		cards.add(leftCard);
		cards.add(rightCard);
		this.add(this.headerPanel, BorderLayout.NORTH);
		this.add(cards, BorderLayout.CENTER);

		// reset runs from the constructor too, so an override must not depend on subclass fields.
		// It needs both cards to be non-null.
		reset();
	}

	/**
	 * Creates the header line with the name, value and status labels
	 */
	protected void buildHeader()
	{
		this.headerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 1));
		this.nameLabel = new JLabel();
		this.valueLabel = new JLabel();
		this.statusLabel = new JLabel();
		this.headerPanel.add(this.nameLabel);
		this.headerPanel.add(this.valueLabel);
		this.headerPanel.add(this.statusLabel);

		// Using the Nimbus selected-row colours makes the header look like a selected table row.
		Color back = GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground");
		Color fore = GameUtils.getNimbusColor("textHighlightText");
		this.headerPanel.setBackground(back);
		GameUtils.setColors(this.nameLabel, fore, back);
		GameUtils.setColors(this.valueLabel, fore, back);
		GameUtils.setColors(this.statusLabel, fore, back);
		GameUtils.setFontStyle(this.valueLabel, Font.BOLD);
	}

	/**
	 * Clears the header labels and both cards
	 */
	public void reset()
	{
		this.nameLabel.setText("--");
		this.valueLabel.setText("");
		this.statusLabel.setText("");
		this.setToolTipText(null);
		this.leftCard.reset();
		this.rightCard.reset();
	}
}
