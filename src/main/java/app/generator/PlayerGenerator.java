package app.generator;

import app.Main;
import app.util.CsvReader;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.BatterStats;
import baseball.models.FieldingStats;
import baseball.models.LeagueAverages;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.PositionList;
import baseball.models.RateStats;
import baseball.models.LibraryOptions;
import baseball.models.Team;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Builds random players for teamName from league averages, each drawn by sampler within three 15%
 * spreads of its base, and saves them through the library.
 */
public final class PlayerGenerator
{

	// Members : Private
	private Random random;
	private List firstNames;
	private List lastNames;
	private String teamName;
	private boolean includeAll;

	
	private Set usedNames;

	private NoisyValue sampler;
	
	// Initialization : Construction
	public PlayerGenerator(final String teamName,final boolean includeAll) throws IOException
	{
		// Initialize each member.
		this.random = new Random();
		this.firstNames = new ArrayList();
		this.lastNames = new ArrayList();
		this.usedNames = new HashSet();

		this.sampler = new NoisyValue(0.0, 0.0);

		this.includeAll = includeAll;

		// regenerateNames filters on includeAll, so includeAll has to be set before this call.
		regenerateNames();
		
		this.teamName = teamName;
	}


	/**
	 * Name and ratings are filled in before assignPlayerToTeam, and the positions are keyed on the
	 * row id read after that call.
	 */
	public final Player createPlayer(final Position pos) throws ClassNotFoundException, SQLException
	{
		Player player = new Player();
		Team team = GameUtils.getFragentTeam();
		player.setTeamId(team.getRowId());
		player.setYear(this.teamName);

		assignName(player);
		fillRatings(player.getBatStats(),false);
		Main.getLibrary().assignPlayerToTeam(player,team);

		PositionList positions = new PositionList();
		positions.savePositions(Database.getConnection(Main.getLibrary().getDatabasePath()),player.getRowId());

		Main.getLibrary().setPositions(player.getRowId(),positions);

		addBackups(player.getPositions(),player.getBatStats(),pos);
		Main.getLibrary().savePlayer(player);

		return player;
	}


	public final Player createPitcher(final boolean starter) throws ClassNotFoundException, SQLException
	{
		int gs = 0;
		int saves = 0;
		int total = 0;

		Player player = new Player();
		Team team = GameUtils.getFragentTeam();
		player.setTeamId(team.getRowId());
		player.setYear(this.teamName);

		assignName(player);

		PitcherStats stats = player.getPitStats();

		// Four of nine values throw left, the rest right.
		int v = random.nextInt(9);
		String bats = "R";

		if (v < 4)
			bats = "L";

		stats.setThrows(bats);

		RateStats rates = LeagueAverages.getInstance().getPitchingRates(this.teamName);
		
		//Batters faced
		this.sampler.setBase(starter ? 500 : 250);
		// Starters face 275 to 725 batters and relievers 137 to 362, since the sample stays within
		// three spreads.
		this.sampler.setSpread((starter ? 500 : 250) * 0.15);
		int bf = (int)sampler.sample();
		
		//Doubles
		this.sampler.setBase(rates.getDoubleRate());
		this.sampler.setSpread(rates.getDoubleRate() * 0.15);
		double doubleRate = sampler.sample();
		
		//Walks
		this.sampler.setBase(rates.getWalkRate());
		this.sampler.setSpread(rates.getWalkRate() * 0.15);
		double walkRate = sampler.sample();
		
		//Singles
		this.sampler.setBase(rates.getSingleRate());
		this.sampler.setSpread(rates.getSingleRate() * 0.15);
		double singleRate = sampler.sample();
		
		//Strikeouts
		this.sampler.setBase(rates.getStrikeoutRate());
		this.sampler.setSpread(rates.getStrikeoutRate() * 0.15);
		double strikeoutRate = sampler.sample();
		
		//Triples
		this.sampler.setBase(rates.getTripleRate());
		this.sampler.setSpread(rates.getTripleRate()*0.15);
		double tripleRate = sampler.sample();
		
		this.sampler.setBase(rates.getHomeRunRate());
		this.sampler.setSpread(rates.getHomeRunRate()*0.15);
		double homeRunRate = sampler.sample();

		// Counts are truncated, so a 0.2 rate over 500 batters gives 100.
		int doubles = (int)(doubleRate*bf);
		int walks = (int)(walkRate*bf);
		int singles = (int)(singleRate*bf);
		int strikeouts = (int)(strikeoutRate*bf);
		int triples = (int)(tripleRate*bf);
		int homeRuns = (int)(homeRunRate*bf);

		// With 500 batters this is 111 innings. The relief minimum of 137 gives 30, so the
		// estimate below never divides by zero.
		int ip = (int)(bf/4.5);

		if (starter)
		{
			this.sampler.setBase(23);
			this.sampler.setSpread(23*0.15);
			// About 23 batters per start, so 500 batters give 21 starts.
			gs = (int)(bf / sampler.sample());
			total = gs;

		}
		else
		{
			// Four relievers in ten get no starts.
			v = random.nextInt(10);

			if (v < 4)
			{
				gs = 0;
			}
			else
			{
				this.sampler.setBase(20.0);
				this.sampler.setSpread(20.0 * 0.15);
				gs = (int)(bf / sampler.sample());
			}

			this.sampler.setBase(5.0);
			this.sampler.setSpread(5 * 0.15);
			// Relief appearances come at about five batters each and are added to the starts.
			total = gs + (int)(bf / sampler.sample());

			this.sampler.setBase(25.0);
			this.sampler.setSpread(25 * 0.15);
			// Half of relievers get no saves; the rest get 25 give or take 3.75.
			v = random.nextInt(10);

			if (v < 5)
			{
				saves = 0;
			}
			else
			{
				saves = (int)sampler.sample();
			}
		}

		stats.setHits(singles+doubles+triples+homeRuns);
		stats.setWalks(walks);

		stats.setStrikeouts(strikeouts);
		
		stats.setHomeRuns(homeRuns);
		stats.setInningsPitched(ip);

		// FIP-style run estimate
		double fip = (13.0 * stats.getHomeRuns() + 3.0 * stats.getWalks() - 2.0 * stats.getStrikeouts()) / stats.getInningsPitched() + 3.1;
		// With 15 home runs, 50 walks, 100 strikeouts and 111 innings, the estimate is about 4.41.
		// That gives 54 earned runs and 59 runs.
		int er = (int)(fip / 9.0 * ip);
		int pc = (int)(er * 1.1);

		stats.setEarnedRuns(er);
		stats.setRuns(pc);
		stats.setGames(total);
		stats.setGamesStarted(gs);
		stats.setSaves(saves);

		// Passing true takes the pitcher batting rates instead of the position-player rates.
		this.fillRatings(player.getBatStats(),true);
		Main.getLibrary().assignPlayerToTeam(player,team);

		PositionList positions = new PositionList();
		positions.savePositions(Database.getConnection(Main.getLibrary().getDatabasePath()),player.getRowId());

		Main.getLibrary().setPositions(player.getRowId(),positions);

		// Pitchers get a primary fielding line only, since addBackups adds no backups for
		// Position.Pitcher.
		this.addBackups(player.getPositions(),player.getBatStats(),Position.Pitcher);
		Main.getLibrary().savePlayer(player);

		return player;
	}



	// Utility
	private void fillRatings(final BatterStats stats, final boolean isPitcher)
	{
		// One in nine bats switch, three bat left, five bat right.
		int v = random.nextInt(9);
		String bats = "R";

		if (v == 0)
			bats = "S";
		else if (v < 4)
			bats = "L";


		stats.setBats(bats);
		
		
		RateStats rates = null;
		if(!isPitcher)
			rates = LeagueAverages.getInstance().getBattingRates(this.teamName);
		else
			rates = LeagueAverages.getInstance().getPitcherBattingRates(this.teamName);
		
		
		//at bats
		this.sampler.setBase(500);
		this.sampler.setSpread(500*0.15);
		int atBats = (int)sampler.sample();
		
		this.sampler.setBase(rates.getDoubleRate());
		this.sampler.setSpread(rates.getDoubleRate() * 0.15);
		double doubleRate = sampler.sample();
		
		this.sampler.setBase(rates.getWalkRate());
		this.sampler.setSpread(rates.getWalkRate() * 0.15);
		double walkRate = sampler.sample();
		
		this.sampler.setBase(rates.getSingleRate());
		this.sampler.setSpread(rates.getSingleRate() * 0.15);
		double singleRate = sampler.sample();
		
		this.sampler.setBase(rates.getStrikeoutRate());
		this.sampler.setSpread(rates.getStrikeoutRate() * 0.15);
		double strikeoutRate = sampler.sample();
		
		this.sampler.setBase(rates.getTripleRate());
		this.sampler.setSpread(rates.getTripleRate() * 0.15);
		double tripleRate = sampler.sample();
		
		this.sampler.setBase(rates.getHomeRunRate());
		// The home run spread is 22.5% of base, wider than the 15% used elsewhere.
		this.sampler.setSpread(rates.getHomeRunRate() * 0.22499999999999998);
		double homeRunRate = sampler.sample();
		
		this.sampler.setBase(LeagueAverages.getInstance().getStealAttemptRate(this.teamName));
		this.sampler.setSpread(LeagueAverages.getInstance().getStealAttemptRate(this.teamName) * 0.15);
		double attSteal2 = sampler.sample();
		
		this.sampler.setBase(LeagueAverages.getInstance().getStealSuccessRate(this.teamName));
		this.sampler.setSpread(LeagueAverages.getInstance().getStealSuccessRate(this.teamName) * 0.15);
		double chSteal2 = sampler.sample();
		
		this.sampler.setBase(0.12);
		this.sampler.setSpread(0.018);
		double cSwipeRate = sampler.sample();
		
		this.sampler.setBase(LeagueAverages.getInstance().getSacrificeRate(this.teamName));
		this.sampler.setSpread(LeagueAverages.getInstance().getSacrificeRate(this.teamName) * 0.15);
		double sacHits2 = sampler.sample();
		
		int doubles = (int)(atBats*doubleRate);
		int walks = (int)(atBats*walkRate);
		int singles = (int)(atBats*singleRate);
		int strikeouts = (int)(atBats*strikeoutRate);
		int triples = (int)(atBats*tripleRate);
		int homeRuns = (int)(atBats*homeRunRate);
		int attempts = (int)(atBats*attSteal2);
		int csteal = (int)(attempts*chSteal2);
		int steal = attempts - csteal;
		// chSteal2 can exceed 1 when sampled high, which would make the difference negative.
		if(steal < 0) steal = 0;
		
		int sacHits3 = (int)(atBats*sacHits2);
		int sacFlys = (int)(atBats*cSwipeRate);
		int abs = atBats - walks;
		// A walk rate sampled above 1 would leave fewer than zero at-bats without this floor.
		if(abs < 0) abs = 0 ;
		// Games are a quarter of the sampled count, so 500 gives 125.
		int objects = (int)(atBats*0.25);
		
		stats.setDoubles(doubles);
		stats.setWalks(walks);
		
		stats.setHits(singles+doubles+triples+homeRuns);
		
		stats.setTriples(triples);
		stats.setStrikeouts(strikeouts);
		stats.setHomeRuns(homeRuns);
		stats.setCaughtStealing(steal);
		stats.setStolenBases(csteal);
		
		stats.setSacrificeHits(sacHits3);
		stats.setRuns(sacFlys);
		stats.setAtBats(abs);
		stats.setGames(objects);
		
		
		
	}



	private void addBackups(final PositionList positions, final BatterStats stats, final Position pos)
	{
		// The primary position gets 1.25 times its base chances.
		this.addFieldingChance(positions,pos,1.25);

		if (pos != Position.Pitcher)
		{
			Position backup1 = null;
			Position backup2 = null;

			if (pos == Position.First)
			{
				backup1 = Position.Catcher;
				backup2 = Position.Left;
			}
			else if (pos == Position.Second)
			{
				backup1 = Position.Short;
				backup2 = Position.Third;
			}
			else if (pos == Position.Short)
			{
				backup1 = Position.Second;
				backup2 = Position.Third;
			}
			else if (pos == Position.Third)
			{
				backup1 = Position.Short;
				backup2 = Position.Second;
			}
			else if (pos == Position.Left)
			{
				backup1 = Position.Right;
				backup2 = Position.First;
			}
			else if (pos == Position.Center)
			{
				backup1 = Position.Right;
				backup2 = Position.Left;
			}
			else if (pos == Position.Right)
			{
				backup1 = Position.Left;
				backup2 = Position.First;
			}
			else if (pos == Position.Catcher)
			{
				backup1 = Position.First;
				backup2 = Position.Left;
			}

			// Seven in ten get backup1, and three in ten get both, since v < 3 implies v < 7.
			final int v = random.nextInt(10);

			if (v < 7)
				this.addFieldingChance(positions,backup1,1.0);

			if (v < 3)
				this.addFieldingChance(positions,backup2,0.75);
		}
	}



	private void addFieldingChance(final PositionList positions, final Position pos, final double relative)
	{
		this.sampler.setBase(LeagueAverages.getInstance().getErrorRate(this.teamName,pos.name()));
		this.sampler.setSpread(LeagueAverages.getInstance().getErrorRate(this.teamName,pos.name()) * 0.15);
		
		
		double error_rate = sampler.sample();
		
		int min_chances_first = LibraryOptions.getIntOrDefault("generalplay.fielding.1B.minChancesPrimary",450);
		int min_chances_second = LibraryOptions.getIntOrDefault("generalplay.fielding.2B.minChancesPrimary",250);
		int min_chances_third = LibraryOptions.getIntOrDefault("generalplay.fielding.3B.minChancesPrimary",170);
		int min_chances_short = LibraryOptions.getIntOrDefault("generalplay.fielding.SS.minChancesPrimary",400);
		int min_chances_left = LibraryOptions.getIntOrDefault("generalplay.fielding.LF.minChancesPrimary",100);
		int min_chances_center = LibraryOptions.getIntOrDefault("generalplay.fielding.CF.minChancesPrimary",175);
		int min_chances_right = LibraryOptions.getIntOrDefault("generalplay.fielding.RF.minChancesPrimary",110);
		int min_chances_catcher = LibraryOptions.getIntOrDefault("generalplay.fielding.C.minChancesPrimary",525);
		
		// 50 is used for any position without its own option, such as the pitcher.
		int multiplied_value = 50;
		
		if(pos == Position.First)
			multiplied_value = min_chances_first;
		else if(pos == Position.Second)
			multiplied_value = min_chances_second;
		else if(pos == Position.Third)
			multiplied_value = min_chances_third;
		else if(pos == Position.Short)
			multiplied_value = min_chances_short;
		else if(pos == Position.Left)
			multiplied_value = min_chances_left;
		else if(pos == Position.Center)
			multiplied_value = min_chances_center;
		else if(pos == Position.Right)
			multiplied_value = min_chances_right;
		else if(pos == Position.Catcher)
			multiplied_value = min_chances_catcher;
		
		// multiplied_value is an int, so the product is truncated: 175 * 0.75 gives 131.
		multiplied_value *= relative;
		
		this.sampler.setBase(multiplied_value);
		this.sampler.setSpread(multiplied_value * 0.15);
		
		int chances = (int)(sampler.sample());
		// Errors are truncated when stored, so 2.9 errors count as 2.
		double errors = chances * error_rate;

		positions.addPosition(new FieldingStats(pos.getCode(),chances,(int)errors));
	}


	/**
	 * Lists are cleared first so a repeat call does not duplicate names. First and last names are
	 * added in pairs but drawn independently later.
	 */
	private void regenerateNames() throws IOException
	{
		firstNames.clear();
		lastNames.clear();

		// The path is resolved against the working directory.
		final CsvReader reader = new CsvReader("./Properties/names.csv");

		while (reader.hasMoreLines())
		{
			final List row = reader.readLine();

			// Rows without exactly three fields are skipped. Only rows marked M are kept unless
			// includeAll is set.
			if (row.size() != 3)
			{
				continue;
			}

			if (!((String)row.get(2)).equalsIgnoreCase("M") && !includeAll)
			{
				continue;
			}

			firstNames.add(row.get(0));
			lastNames.add(row.get(1));
		}
	}

	private void assignName(final Player player) throws ClassNotFoundException, SQLException
	{
	
		// An empty name list makes nextInt(0) throw IllegalArgumentException.
		String first = (String)this.firstNames.get(this.random.nextInt(this.firstNames.size()));
		String last = (String)this.lastNames.get(this.random.nextInt(this.lastNames.size()));
		
				
		// Up to 100 tries. A pair drawn on the last try is kept without being checked.
		for (int i = 0; i < 100; i++)
		{
			if (this.usedNames.contains(first+last))
			{
				first = (String)this.firstNames.get(this.random.nextInt(this.firstNames.size()));
				last = (String)this.lastNames.get(this.random.nextInt(this.lastNames.size()));
				continue;

			}
			// Quotes in names are doubled so they stay inside the SQL string literals.
			final String query = String.format("SELECT * FROM Player WHERE FirstName='%s' AND LastName='%s';",first.replace("'","''"),last.replace("'","''"));
			final ResultSet result = Database.query(Main.getLibrary().getDatabasePath(),query);

			if (result.next())
			{
				first = (String)this.firstNames.get(this.random.nextInt(this.firstNames.size()));
				last = (String)this.lastNames.get(this.random.nextInt(this.lastNames.size()));
				continue;
			}

			break;
		}
		
		player.setFirstName(first);
		player.setLastName(last);
		
		
		// Age is 28 give or take 3, so it stays between 19 and 37.
		this.sampler.setBase(28.0);
		this.sampler.setSpread(3.0);
		
		player.setAge((int)(this.sampler.sample()));
		
		player.setYear(this.teamName);
	
	}

}
