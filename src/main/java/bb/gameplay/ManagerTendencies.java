package bb.gameplay;

import app.ui.pitching.LineupBuilder;
import app.ui.pitching.Tendency;
import app.ui.pitching.TendencyType;
import baseball.models.LibraryOptions;
import baseball.models.Team;

import java.sql.SQLException;

/**
 * ManagerTendencies.java
 * 
 * This class generates the AI manager settings from a team's tendency
 * levels and the global tendency options.
 *
 */
public final class ManagerTendencies {

	// the following settings control pattern behaviors of the AI 
	// managers, based on the team's tendency levels:
	private int stealAttempt;
	private int stealSecondRate;
	private int stealThirdRate;
	private int stealHomeRate;
	
	private int buntAttempts;
	private int buntOutsAllowed;
	private double buntHitRate;
	private double buntSuccessRate;
	
	private int pinchHitBatters;
	private int pinchHitPitchers;
	
	/**
	 * Read from the option before any apply method runs. applyReliefUsageTendency copies it into
	 * reliefStarterLimit, so if it were read later that limit would start at 0.
	 */
	private int runsBeforeStarterShelled = 0;
	
	private int reliefStarterLimit;				// starts at runsBeforeStarterShelled
	private int reliefInningsBase;		
	private int reliefWarmupPitches;

	private int reliefFatigueGap;
	
	private int reliefRestDays;
	private int reliefRestOuts;
	private int reliefRestPitches;
	private int reliefRestBullpen;
	
	private int hitAndRunLevel;
	private double hitAndRunRate;
	private int hitAndRunPitchLimit;
	
	private int infieldInRange;
	private int infieldInDepth;
	
	private int holdRunnersSpeed;
	private int holdRunnersLead;
	
	private int intentionalWalkTarget;
	private int intentionalWalkBalance;
	private int intentionalWalkStrikes; 
	
	/**
	 * Constructor for the ManagerTendencies class.
	 *
	 * @param team
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	public ManagerTendencies(Team team) throws ClassNotFoundException, SQLException {
		
		// runs before an AI team shells starter:
		this.runsBeforeStarterShelled = LibraryOptions.getIntOrDefault("generalplay.pitching.runsBeforeStarterShelled", 6);
		
		// create objects to hold user tendency selections:
		Tendency stealTendency = new Tendency(TendencyType.STEAL);
		Tendency buntTendency = new Tendency(TendencyType.BUNT);
		Tendency pinchHitTendency = new Tendency(TendencyType.PH);
		Tendency relieverTendency = new Tendency(TendencyType.RELIEFUSAGE);
		Tendency relievrRestTendency = new Tendency(TendencyType.RELIEFREST);
		Tendency hitAndRunTendency = new Tendency(TendencyType.HITANDRUN);
		Tendency infieldInTendency = new Tendency(TendencyType.INFIELDIN);
		Tendency holdRunnersTendency = new Tendency(TendencyType.HOLDRUNNERS);
		Tendency ibbTendency = new Tendency(TendencyType.IBB);
		
		// load the tendency levels of the team:
		LineupBuilder.loadTendencies(team, 
				stealTendency,
				buntTendency,
				pinchHitTendency,
				relieverTendency,
				relievrRestTendency,
				hitAndRunTendency,
				infieldInTendency,
				holdRunnersTendency,
				ibbTendency);
		
		// now pull/access settings per selected levels:
		
		// steals:
		this.applyStealTendency();									// set to  standard value
		// Each group follows the same two steps. The apply method sets the base values and shifts
		// them by the global option. Then the team level moves them one more step: 0 or 2 moves a
		// step, and any other value, 1 included, leaves the global result. Steals are the only
		// group where level 0 calls the decrease step; every other group calls its increase step
		// on 0.
		if (stealTendency.getValue() == 0) { this.decreaseStealTendency();	} 		// modify from level 0-2, smaller is less steals
		else if (stealTendency.getValue() == 2) { this.increaseStealTendency();	}
			
		// bunts:
		this.applyBuntTendency();							// set to standard value
		if (buntTendency.getValue() == 0) { this.increaseBuntTendency();	} 			// modify from level 0-2
		else if (buntTendency.getValue() == 2) { this.decreaseBuntTendency();	} 
			
		// pinch hitting tendencies:
		this.applyPinchHitTendency();						// set to standard value
		if (pinchHitTendency.getValue() == 0) { this.increasePinchHitTendency(); } 			// modify from level 0-2
		else if (pinchHitTendency.getValue() == 2) { this.decreasePinchHitTendency(); } 
			
		// relief pitcher usage:
		this.applyReliefUsageTendency();
		if (relieverTendency.getValue() == 0) { this.increaseReliefUsage(); } 		// modify from level 0-2
		else if (relieverTendency.getValue() == 2) { this.decreaseReliefUsage(); } 
		
		// relief pitcher rest policy:
		this.applyReliefRestTendency();
		if (relievrRestTendency.getValue() == 0) { this.increaseReliefRest(); } 		// modify from level 0-2
		else if (relievrRestTendency.getValue() == 2) { this.decreaseReliefRest(); } 

		// hit and run tendency:
		this.applyHitAndRunTendency();
		if (hitAndRunTendency.getValue() == 0) { this.increaseHitAndRun(); }	
		else if (hitAndRunTendency.getValue() == 2) { this.decreaseHitAndRun(); }
   
		// infield in from depth:
		this.applyInfieldInTendency();
		if (infieldInTendency.getValue() == 0) { this.increaseInfieldIn(); }		
		else if (infieldInTendency.getValue() == 2) { this.decreaseInfieldIn(); }
			
		// hold runners:
		this.applyHoldRunnersTendency();
		if (holdRunnersTendency.getValue() == 0) { this.increaseHoldRunners(); }		
		else if (holdRunnersTendency.getValue() == 2) { this.decreaseHoldRunners(); }
			
		// intentional walks:
		this.applyIbbTendency();
		if (ibbTendency.getValue() == 0) { this.increaseIbb(); }	
		else if (ibbTendency.getValue() == 2) { this.decreaseIbb(); }		
		
	}	// end constructor		
	
	
	/**
	 * Getter method for steal attempt value.
	 */
	public final int getStealAttempt() { return this.stealAttempt; }


	/**
	 * getter method for second steal rate.
	 * @return int
	 */
	public final int getStealSecondRate() { return this.stealSecondRate; }
	
	
	/**
	 * Getter for third steal rate.
	 * @return int
	 */
	public final int getStealThirdRate() { return this.stealThirdRate; }
	

	/**
	 * Getter for stealing home.
	 * @return int
	 */
	public final int getStealHomeRate() { return this.stealHomeRate; }
	
	
	/**
	 * Method applies steal tendency (controls how often the AI will steal bases.) 
	 */
	private void applyStealTendency() {
		
		// tendencies around steals:
		stealAttempt = 75;
		stealSecondRate = 65;
		stealThirdRate = 40;
		stealHomeRate = 10;
		
		// global default values:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.steal", 2); 
		
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// One pass per step the global level lies from 2. Level 2 makes no change, and level 0
			// or 4 makes two. Below 2 lowers steals, the same direction as team level 0. Example:
			// global 0 and then team 0 gives three decreases: attempt 45, second 35, third 10,
			// home -5.
			if (2 - level > 0) { this.decreaseStealTendency(); }
			else if (2 - level < 0) { this.increaseStealTendency(); }
		}

	}	// end method
	
	
	/**
	 * Method decreases the likelihood of a stealing by the AI team.
	 */
	private void decreaseStealTendency() {
		// No floor is applied, so repeated steps can take these below zero, as the home rate does
		// after three.
		stealAttempt -= 10;
		stealSecondRate -= 10;
		stealThirdRate -= 10;
		stealHomeRate -= 5;
	}
	
	
	/**
	 * Method increases the likelihood of a stealing by the AI team.
	 */
	private void increaseStealTendency() {
		stealAttempt += 10;
		stealSecondRate += 10;
		stealThirdRate += 10;
		stealHomeRate += 5;		
	}


	/**
	 * Getter for max bunt attempts.
	 * @return int
	 */
	public final int getBuntAttempts() { return this.buntAttempts; }
	
	
	/**
	 * Getter for bunt out allowance.
	 * @return int
	 */
	public final int getBuntOutsAllowed() { return this.buntOutsAllowed; }

	
	/**
	 * Getter for bunt hit rate.
	 * @return double
	 */	
	public final double getBuntHitRate() { return this.buntHitRate; }
	
	
	/**
	 * Getter for bunt success rate.
	 * @return double
	 */	
	public final double getBuntSuccessRate() { return this.buntSuccessRate; }
	
	
	/**
	 * Method applies bunting tendency (controls AI bunting strategies based on user settings.)
	 */
	private void applyBuntTendency() {
		
		// bunt control attributes:
		buntAttempts = 6;		// tendencies around bunting
		buntOutsAllowed = 3;
		buntHitRate = 0.065;
		buntSuccessRate = 0.27;
		
		// global default value:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.bunt", 2);
		

		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// Here a global level below 2 raises bunting, the reverse of the steal loop. This
			// matches team level 0 calling increaseBuntTendency.
			if (2 - level > 0) { this.increaseBuntTendency(); }
			else if (2 - level < 0) { this.decreaseBuntTendency(); }			
		}

	}	// end method
	

	/**
	 * Method raises the bunt attempts and lowers the bunt outs and rates.
	 */
	private void increaseBuntTendency() {
		// More attempts come with fewer outs allowed and lower hit and success rates. One step
		// from the base gives 8 attempts, 2 outs, a 0.015 hit rate and a 0.22 success rate. A
		// second step takes the hit rate to -0.035, since nothing clamps these.
		this.buntAttempts += 2;
		this.buntOutsAllowed--;
		this.buntHitRate -= .05;
		this.buntSuccessRate -= .05;
	}
	

	/**
	 * Method lowers the bunt attempts and raises the bunt outs and rates.
	 */
	private void decreaseBuntTendency() {
		this.buntAttempts -= 2;
		this.buntOutsAllowed++;
		this.buntHitRate += .05;
		this.buntSuccessRate += .05;
	}	
	

	/**
	 * Getter for the pinch hit value for batters.
	 * @return
	 */
	public final int getPinchHitBatters() { return this.pinchHitBatters; }
	
	
	/**
	 * Getter for the pinch hit value for pitchers.
	 * @return
	 */
	public final int getPinchHitPitchers() { return this.pinchHitPitchers; }
	
	
	/**
	 * Method applies pinch hit tendencies.
	 */
	private void applyPinchHitTendency() {
		
		// pinch hit thresholds
		pinchHitBatters = 5;
		pinchHitPitchers = 2;
		
		// external settings, default to 2:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.ph", 2); 
	
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// A global level below 2 raises both values; above 2 lowers them.
			if (2 - level > 0) { this.increasePinchHitTendency(); }
			else if (2 - level < 0) { this.decreasePinchHitTendency(); }			
		}
	}	// end method
	

	/**
	 * Method raises both pinch hit values.
	 */
	private void increasePinchHitTendency() {
		this.pinchHitBatters++;
		this.pinchHitPitchers++;
	}
	
	
	/**
	 * Method lowers both pinch hit values, keeping the pitchers value non-negative.
	 */
	private void decreasePinchHitTendency() {
		// Only the pitchers value is floored at 0; the batters value is not. Example: two
		// decreases from 5 and 2 give 3 and 0, and a third gives 2 and 0.
		this.pinchHitBatters--;
		this.pinchHitPitchers--;
		if (this.pinchHitPitchers < 0) { this.pinchHitPitchers = 0; }
	}	// end method
	
	
	/**
	 * Getter for the runs allowed before the starting pitcher is removed.
	 * @return
	 */
	public final int getReliefStarterLimit() { return this.reliefStarterLimit; }



	/**
	 * Getter for the base relief innings value.
	 * @return
	 */
	public final int getReliefInningsBase() { return this.reliefInningsBase; }
	
	
	/**
	 * Getter for the reliever warmup value.
	 * @return
	 */
	public final int getReliefWarmupPitches() { return this.reliefWarmupPitches; }
	
	
	/**
	 * Getter for threshold for reliever rest (as regards throwing pitches)
	 * @return
	 */
	public final int getReliefFatigueGap() { return this.reliefFatigueGap; }
	
	
	/**
	 * Method applies relief usage tendencies to the pitching policy of the AI team.
	 */
	private void applyReliefUsageTendency() {
		
		// starter's usage:
		this.reliefStarterLimit = this.runsBeforeStarterShelled;
		
		// reliever usage:
		this.reliefInningsBase = 3;
		this.reliefWarmupPitches = 3;
		this.reliefFatigueGap = 6;

		// global default values:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.reliefUsage", 2); 
		
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// A global level below 2 means more relief usage, as team level 0 does.
			if (2 - level > 0) { this.increaseReliefUsage(); }
			else if (2 - level < 0) { this.decreaseReliefUsage(); }			
		}

	}	// end method	
	
	
	/**
	 * Method applies relief usage settings affecting pitching changes.
	 */
	private void increaseReliefUsage() {
		// The fatigue gap falls by 2 per step and is kept at least 1. Example: three steps take it
		// from 6 to 4, 2 and 0, which is clamped to 1.
		this.reliefStarterLimit++;
		this.reliefInningsBase++;
		this.reliefWarmupPitches += 2;
		this.reliefFatigueGap -= 2;
		if (this.reliefFatigueGap <= 0) { this.reliefFatigueGap = 1; }
	}	// end method


	/**
	 * Method applies less relief usage settings affecting pitching changes.
	 */
	private void decreaseReliefUsage() {
		// Only the warmup pitches are floored, at 1; the starter limit and innings base have no
		// floor. Example: from 3 warmups, two decreases give 1, and a third still leaves 1.
		this.reliefStarterLimit--;
		this.reliefInningsBase--;
		this.reliefWarmupPitches--;	
		this.reliefFatigueGap++;
		if (this.reliefWarmupPitches <= 0) { this.reliefWarmupPitches = 1; }
	}	// end method
	

	/**
	 * Getter for reliever rest attribute set.
	 * @return
	 */
	public final int getReliefRestDays() { return this.reliefRestDays; }
	
	
	/**
	 * Getter for reliever rest attribute set.
	 * @return
	 */
	public final int getReliefRestOuts() { return this.reliefRestOuts; }
	
	
	/**
	 * Getter for reliever rest attribute set.
	 * @return
	 */
	public final int getReliefRestPitches() { return this.reliefRestPitches; }
	
	
	/**
	 * Getter for reliever rest attribute set.
	 * @return
	 */
	public final int getReliefRestBullpen() { return this.reliefRestBullpen; }
	
	
	/**
	 * Method defines the reliever rest variables, adjusted by the global tendency option.
	 */
	private void applyReliefRestTendency() {
		
		// these modify values in relation to reliever rest:
		this.reliefRestDays = 3;
		this.reliefRestOuts = 2;
		this.reliefRestPitches = 1;
		this.reliefRestBullpen = 1;
		
		// global default value:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.reliefRest", 2);
		
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// A global level below 2 gives more rest.
			if (2 - level > 0) { this.increaseReliefRest(); }
			else if (2 - level < 0) { this.decreaseReliefRest(); }			
		}

	}
	

	/**
	 * Method increases the rest given to a relief pitcher.
	 */
	private void increaseReliefRest() {
		this.reliefRestDays++;
		this.reliefRestOuts++;
		this.reliefRestPitches++;
		this.reliefRestBullpen++;
	}
	

	/**
	 * Method decreases the rest given to a relief pitcher.
	 */
	private void decreaseReliefRest() {
		// All four values are floored at 0 after the step. Example: one decrease from 3, 2, 1, 1
		// gives 2, 1, 0, 0.
		this.reliefRestDays--;
		this.reliefRestOuts--;
		this.reliefRestPitches--;
		this.reliefRestBullpen--;
		
		if (this.reliefRestDays < 0) { this.reliefRestDays = 0; }
		if (this.reliefRestOuts < 0) { this.reliefRestOuts = 0; }
		if (this.reliefRestPitches < 0) { this.reliefRestPitches = 0; }
		if (this.reliefRestBullpen < 0) { this.reliefRestBullpen = 0; }
	}
	
	
	
	/**
	 * Getter for the hit and run tendency level.
	 * @return
	 */
	public final int getHitAndRunLevel() { return this.hitAndRunLevel; }
	
	
	/**
	 * Getter for the hit and run rate.
	 * @return
	 */
	public final double getHitAndRunRate() { return this.hitAndRunRate; }
	
	
	/**
	 * Getter for the hit and run pitch limit.
	 * @return
	 */
	public final int getHitAndRunPitchLimit() { return this.hitAndRunPitchLimit; }
	
	
	/**
	 * Method applies the hit and run tendency.
	 */
	private void applyHitAndRunTendency() {
		this.hitAndRunLevel = 1;
		this.hitAndRunRate = 0.18;
		this.hitAndRunPitchLimit = 600;
		
		// global default value:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.hr", 2);
	
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			if (2 - level > 0) { this.increaseHitAndRun(); }
			else if (2 - level < 0) { this.decreaseHitAndRun(); }			
		}

	}
	
	
	/**
	 * Method increases the hit and run tendency of the AI team.
	 */
	private void increaseHitAndRun() {
		// The level is held to 0..2, but the rate and pitch limit move on every step, so after
		// clamping they no longer track the level. Example: two increases give level 2 (clamped
		// from 3), a rate of about 0.14 and a pitch limit of 800.
		this.hitAndRunLevel++;
		this.hitAndRunRate -= .02;
		this.hitAndRunPitchLimit += 100;			
		if (this.hitAndRunLevel > 2) { this.hitAndRunLevel = 2; }
	}
	
	
	/**
	 * method decreases the hit and run tendency of the AI team.
	 */
	private void decreaseHitAndRun() {
		// Mirror of increaseHitAndRun: the level is floored at 0, while the rate rises by 0.02 and
		// the limit falls by 100 on every call.
		this.hitAndRunLevel--;
		this.hitAndRunRate += .02;
		this.hitAndRunPitchLimit -= 100;
		if (this.hitAndRunLevel < 0) { this.hitAndRunLevel = 0; }		
	}

	
	/**
	 * Getter for the infield in range value.
	 * @return
	 */
	public final int getInfieldInRange() { return this.infieldInRange; }
	

	/**
	 * Getter for the infield in depth value.
	 * @return
	 */
	public final int getInfieldInDepth() { return this.infieldInDepth; }
	
	
	/**
	 * Method applies infield depth settings (bring them in/out for the AI team)
	 */
	private void applyInfieldInTendency() {

		this.infieldInRange = 5;
		this.infieldInDepth = 3;
		
		// global default value:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.infieldIn", 2); 
		
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// A global level below 2 raises the range. Range and depth always move one apart in
			// opposite directions, with no bounds.
			if (2 - level > 0) { this.increaseInfieldIn(); }
			else if (2 - level < 0) { this.decreaseInfieldIn(); }			
		}

	}	// end method
	
	
	/**
	 * Method that raises the infield range and lowers its depth.
	 */
	private void increaseInfieldIn() {
		infieldInRange++;
		infieldInDepth--;
	}
	
	
	/**
	 * Method that lowers the infield range and raises its depth.
	 */
	private void decreaseInfieldIn() {
		infieldInRange--;
		infieldInDepth++;	
	}


	/**
	 * Getter for the hold runners speed threshold.
	 * @return
	 */
	public final int getHoldRunnersSpeed() { return this.holdRunnersSpeed; }
	
	
	/**
	 * Getter for the hold runners lead value.
	 * @return
	 */
	public final int getHoldRunnersLead() { return this.holdRunnersLead; }
	
	
	/**
	 * Method that applies the hold runners tendency.
	 */
	private void applyHoldRunnersTendency() {
		
		this.holdRunnersSpeed = 400;
		this.holdRunnersLead = 6;
		
		// global default value:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.hold", 2);
		
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			if (2 - level > 0) { this.increaseHoldRunners(); }
			else if (2 - level < 0) { this.decreaseHoldRunners(); }			
		}

	}	// end method
	
	
	/**
	 * Method that raises the hold runners speed threshold.
	 */
	private void increaseHoldRunners() {
		// Speed moves by 100 and lead by one in the opposite direction, with no bounds. Example:
		// one increase from the base gives 500 and 5.
		this.holdRunnersSpeed += 100;
		this.holdRunnersLead--;
	}
	
	
	/**
	 * Method that lowers the hold runners speed threshold.
	 */
	private void decreaseHoldRunners() {
		this.holdRunnersSpeed -= 100;
		this.holdRunnersLead++;
	}

	
	/**
	 * Getter for the intentional walk target.
	 * @return
	 */
	public final int getIntentionalWalkTarget() { return this.intentionalWalkTarget; }
	
	
	/**
	 * Getter for the intentional walk balance.
	 * @return
	 */
	public final int getIntentionalWalkBalance() { return this.intentionalWalkBalance; }
	
	
	/**
	 * Getter for the intentional walk strikes value.
	 * @return
	 */
	public final int getIntentionalWalkStrikes() { return this.intentionalWalkStrikes; }
	

	
	/**
	 * Method applies a tendency to the AI teams: intentional walk. 
	 */
	private void applyIbbTendency() {

		this.intentionalWalkTarget = 700;
		this.intentionalWalkBalance = -4;
		this.intentionalWalkStrikes = 8;
		
		// global default value:
		int level = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.ibb", 2);
		
		// adjust once per step the global level lies away from the default of 2:
		for (int i = 0; i < Math.abs(2 - level); i++) {
			// A global level below 2 calls increaseIbb, as team level 0 does.
			if (2 - level > 0) { this.increaseIbb(); }
			else if (2 - level < 0) { this.decreaseIbb(); }			
		}
	}
	
	
	/*
	 * Method lowers the intentional walk target and raises the balance and strikes, within limits.
	 */
	private void increaseIbb() {
		// The target is floored at 100 and the balance kept at -1 or below; strikes have no upper
		// bound. Example: four increases from 700, -4, 8 give 300, -1 (clamped from 0) and 12.
		intentionalWalkTarget -= 100;
		intentionalWalkBalance += 1;
		intentionalWalkStrikes++;
		if (this.intentionalWalkTarget < 100) { this.intentionalWalkTarget = 100; }
		if (this.intentionalWalkBalance >= 0) { this.intentionalWalkBalance = -1; }			// limit the balance to -1
	}
	
	
	/*
	 * Method raises the intentional walk target and lowers the balance and strikes, within limits.
	 */
	private void decreaseIbb() {
		// Bounds here are a target of at most 1000, a balance of at least -7 and strikes of at
		// least 5. Example: three decreases from 700, -4, 8 reach exactly 1000, -7 and 5, so
		// further steps change nothing.
		intentionalWalkTarget += 100;
		intentionalWalkBalance -= 1;
		intentionalWalkStrikes--;
		if (this.intentionalWalkTarget > 1000) { this.intentionalWalkTarget = 1000; }
		if (this.intentionalWalkBalance < -7) { this.intentionalWalkBalance = -7; }
		if (this.intentionalWalkStrikes < 5) { this.intentionalWalkStrikes = 5; }
	}






}	// end ManagerTendencies class definition
