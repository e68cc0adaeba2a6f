package app.ui.pitching;

import baseball.models.GameState;

public class ModelSelector
{
	private GameState batterModel;
	private GameState pitcherModel;
	
	/**
	 * Both models are created on first use and reused afterward. LHPDH and RHPDH get the model
	 * whose side flag is true. Every other type, including null, gets the batter model.
	 */
	final GameState modelFor(PitcherType pitcherType)
	{
		if(this.pitcherModel == null)
		{
			this.pitcherModel = new GameState();
			this.pitcherModel.setSideFlag(null, true);
		}
		
		if(this.batterModel == null)
		{
			this.batterModel = new GameState();
			this.batterModel.setSideFlag(null, false);
		}
		
		return (pitcherType == PitcherType.LHPDH || pitcherType == PitcherType.RHPDH) ? 
				pitcherModel : batterModel;
	}
}
