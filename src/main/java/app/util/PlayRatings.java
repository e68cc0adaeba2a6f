package app.util;

import bb.gameplay.StatsImporter;
import baseball.models.FieldingStats;
import baseball.models.GameState;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;

/**
 * Rating helpers that return per-1000 chances built from player stats, league totals and
 * LibraryOptions values.
 */
public final class PlayRatings
{
	/**
	 * Stolen base success probability (per 1000), normalized against the league's
	 * stealing and caught stealing totals for the runner's year.
	 */
	public static int stealProbability(Player runner, boolean nextIsRunner, GameState state)
	{
		int sb = runner.getBatStats().getStolenBases();
		int cs = runner.getBatStats().getCaughtStealing();
		int ls = LeagueAverages.getInstance().getStolenBases(runner.getYear());
		int lcs = LeagueAverages.getInstance().getCaughtStealing(runner.getYear());

		// Multiplying by 1.0 forces double division; with no league attempts the ratio is NaN
		// instead of throwing.
		double leagueStealRatio = 1.0 * ls / (ls + lcs);
        int numAttempts = sb + cs;

		// The runner's SB rate is normalized toward the league ratio, using the configured minimum
		// attempts and rate bounds.
		double prob = StatsImporter.computeNormalizedStat(sb, leagueStealRatio, LibraryOptions
				.getInt("normalize.running.minSBAttempts"), numAttempts, LibraryOptions
				.getInt("normalize.running.minSBRate"),
				LibraryOptions.getInt("normalize.running.maxSBRate"), true, false);

		// Penalty for the runner on second trying to steal third
		if (state != null && nextIsRunner && state.isReadyToAdvance() && runner == state.getSecondBaseRunner())
		{
			// Option values are per 1000, so 50 becomes 0.05 before it adjusts prob.
			prob -= (LibraryOptions.getInt("generalplay.running.penaltyForStealing3B") / 1000.0);
		}

		// The runner on first gets a bonus when he is not held
		if (state != null && !state.isHoldRunnerFlag() && state.isReadyToAdvance() && runner == state.getFirstBaseRunner())
		{
			prob += (LibraryOptions.getInt("generalplay.running.penaltyForRunnerHeld") / 1000.0);
		}

		// Penalty when the hit and run is on
		if (state != null && state.canLeadRunnerAdvance())
		{
			prob -= (LibraryOptions.getInt("generalplay.running.penaltyForStealOnHitAndRun") / 1000.0);
		}

		// Clamping after the situational adjustments keeps the result within the configured
		// minimum and maximum SB rates.
		if (prob < LibraryOptions.getInt("normalize.running.minSBRate") / 1000.0)
		{
			prob = LibraryOptions.getInt("normalize.running.minSBRate") / 1000.0;
		}
		else if (prob > LibraryOptions.getInt("normalize.running.maxSBRate") / 1000.0)
		{
			prob = LibraryOptions.getInt("normalize.running.maxSBRate") / 1000.0;
		}

		// prob is a fraction, so a rounded 0.72 returns 720.
		return (int) (GameUtils.roundDecimals(prob) * 1000);
	}

	/**
	 * Per-1000 error chance for a fielder at a position; a DH never fields, so it returns 0.
	 */
	public final int fieldingProbability(Player fielder, Position position)
	{
		if (position == Position.DH)
		{
			return 0;
		}

		FieldingStats stats = null;

		if (fielder != null && fielder.getPositions() != null && fielder.getPositions().getFielding(position) != null)
		{
			stats = fielder.getPositions().getFielding(position);
		}

        double numChances = LeagueAverages.getInstance().getChances(fielder.getYear(), position.name());
		double numErrors = LeagueAverages.getInstance().getErrors(fielder.getYear(), position.name());

		// League error rate for the fielder's year at this position, used both as the base
		// estimate and for era scaling.
		double estimatedFieldingErrorRate = numErrors / numChances;

		double prob = 0;
		if (stats == null)
		{
			// With no fielding record at this position, a related position earns the minor penalty
			// instead of the major one; a player with no positions gets the major penalty.
			boolean playedSamePositions = false;
			Position key = position;
			Player p = fielder;
			if (p != null && p.getPositions() != null)
			{
				if (key == Position.First)
				{
					// first base always counts as a familiar position
					playedSamePositions = true;
				}
				else if (key == Position.Catcher)
				{
					// catching is never inferred from other positions
					playedSamePositions = false;
				}
				else if (key == Position.Pitcher && (p.getPositions().hasPosition(Position.Third) || p.getPositions().hasPosition(Position.Second) || p.getPositions().hasPosition(Position.Short)))
				{
					playedSamePositions = true;
				}
				else if (key == Position.Second && (p.getPositions().hasPosition(Position.Third) || p.getPositions().hasPosition(Position.Short)))
				{
					playedSamePositions = true;
				}
				else if (key == Position.Third && (p.getPositions().hasPosition(Position.Second) || p.getPositions().hasPosition(Position.Short)))
				{
					playedSamePositions = true;
				}
				else if (key == Position.Short && (p.getPositions().hasPosition(Position.Second) || p.getPositions().hasPosition(Position.Third)))
				{
					playedSamePositions = true;
				}
				else if (key == Position.Left && (p.getPositions().hasPosition(Position.Center) || p.getPositions().hasPosition(Position.Right)))
				{
					playedSamePositions = true;
				}
				else if (key == Position.Center && (p.getPositions().hasPosition(Position.Left) || p.getPositions().hasPosition(Position.Right)))
				{
					playedSamePositions = true;
				}
				else if (key == Position.Right && (p.getPositions().hasPosition(Position.Center) || p.getPositions().hasPosition(Position.Left)))
				{
					playedSamePositions = true;
				}
			}

			if (!playedSamePositions)
			{
				prob = estimatedFieldingErrorRate + LibraryOptions.getInt("normalize.fielding.majorPenalty") / 1000.0;
			}
			else
			{
				prob = estimatedFieldingErrorRate + LibraryOptions.getInt("normalize.fielding.minorPenalty") / 1000.0;
			}

		}
		else
		{
			/*
				 * Normalized with a min/max
				 */
			int chances = stats.getChances();
			int errors = stats.getErrors();

			prob = StatsImporter.computeNormalizedStat(errors, estimatedFieldingErrorRate, LibraryOptions.getInt("normalize.fielding.minChancesAtPostition"), chances, LibraryOptions.getInt("normalize.fielding.minErrorRate"), LibraryOptions.getInt("normalize.fielding.maxErrorRate"), false, false);
		}

        // Scale to the error rate of the configured era
		numChances = LeagueAverages.getInstance().getChances(LibraryOptions.getString("era.year"), position.name());
		numErrors = LeagueAverages.getInstance().getErrors(LibraryOptions.getString("era.year"), position.name());
		double newErrorRate = numErrors / numChances;
		// Rescaled to the era's rate: a year rate of 0.02 and an era rate of 0.03 turn 0.025 into
		// 0.0375 before rounding.
		prob = prob * (newErrorRate / estimatedFieldingErrorRate);
		return (int) (GameUtils.roundDecimals(prob) * 1000);
	}

	public static int buntProbability(Player batter, GameState state)
	{
		int sumBuntExcellentMin = LibraryOptions.getInt("generalplay.hitting.excellentSHTotal");
		int excellentBuntChance = LibraryOptions.getInt("generalplay.hitting.excellentBuntChance");
		int sumBuntGoodMin = LibraryOptions.getInt("generalplay.hitting.goodSHTotal");
		int goodBuntChance = LibraryOptions.getInt("generalplay.hitting.goodBuntChance");
		int poorBuntChance = LibraryOptions.getInt("generalplay.hitting.poorBuntChance");

		int sacrificeHits = batter.getBatStats().getSacrificeHits();

		int pitch = 0;

		// The tiers use strict greater-than, so a total equal to a threshold falls to the lower
		// tier.
		if (sacrificeHits > sumBuntExcellentMin)
		{
			pitch = excellentBuntChance;
		}
		else if (sacrificeHits > sumBuntGoodMin)
		{
			pitch = goodBuntChance;
		}
		else
		{
			pitch = poorBuntChance;
		}

		// Penalty when the infield is in, but never below the minimum probability
		if (state != null && state.isPitchCalledFlag())
		{
			// Only the pitch-called flag triggers this; unset options default to 100, and the
			// floor can only raise the result.
			int effectiveBuntChance = pitch - LibraryOptions.getIntOrDefault("generalplay.hitting.buntPenaltyWhenInfieldIn", 100);

			if (effectiveBuntChance < LibraryOptions.getIntOrDefault("normalize.hitting.minProb", 100))
			{
				pitch = LibraryOptions.getIntOrDefault("normalize.hitting.minProb", 100);
			}
			else
			{
				pitch = effectiveBuntChance;
			}

		}

		return pitch;
	}

	/**
	 * Probability (per 1000) that the runner gets a good jump.
	 *
	 * @param runner
	 * @param state
	 */
	public static int goodJumpProbability(Player runner, GameState state)
	{
		double prob = 0;

		// Steal attempts per time on base; zero times on base leaves only the jump factor. 20
		// attempts over 200 times on base, plus 0.35, gives 450.
		double numerator = runner.getBatStats().getStolenBases() + runner.getBatStats().getCaughtStealing();
		double denominator = runner.getBatStats().getTimesOnBase() + runner.getBatStats().getTimesReachedOnError();

		if (denominator > 0)
		{
			prob = numerator / denominator;
		}

		prob = prob + (LibraryOptions.getIntOrDefault("generalplay.running.goodJumpFactor", 350) / 1000.0);

		// The 0.9 cap comes before the pitcher penalty and the forced-runner override, so only
		// that override can reach 1000.
		if (prob > .9)
		{
			prob = .9;
		}

		// Lower chance against a left-handed pitcher
		if (state != null && state.getFieldingSide() != null && state.getFieldingSide().getPitcher().getPitStats().getThrows().equals("L"))
		{
			prob -= (LibraryOptions.getIntOrDefault("generalplay.running.goodJumpPenaltyVsLHB", 50) / 1000.0);
		}

		// Forced runner who is not held always gets a good jump
		if (state != null && state.isForceAtFirst())
		{
			if (!state.isHoldRunnerFlag())
			{
				prob = 1;
			}
		}

		return (int) (GameUtils.roundDecimals(prob) * 1000);
	}

}
