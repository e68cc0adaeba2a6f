package app.util;

import baseball.models.BatterStats;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.Position;

import java.util.Comparator;

/*
 * Orders players by the chosen sort key, optionally relative to a position.
 */
public final class PlayerComparator implements Comparator
{
	/**
	 * Always replaced by a constructor; position stays null with the one-argument constructor.
	 */
	private PlayerSortKey sortKey = PlayerSortKey.BATPBOUT;
	
	private Position position;
	
	public PlayerComparator(PlayerSortKey key)
	{
		this.sortKey = key;
	}
	
	public PlayerComparator(PlayerSortKey key, Position pos)
	{
		this.sortKey = key;
		this.position = pos;
	}
	
	/**
	 * Returns:<p>
	 * 
	 * Object in Set A first / smaller value return <code>-1</code><p>
	 * Object in Set B first / larger value return <code>+1</code>
	 */
	@Override
	public final int compare(Object object1, Object object2) 
	{ 
		// Raw comparator: both arguments must be Player, or the casts throw ClassCastException.
		Player c1 = (Player) object1;
		Player c2 = (Player) object2;
		
		int value = 0;
		
		Double a = null;
		Double b = null;
		
		BatterStats stats1 = c1.getBatStats();
		BatterStats stats2 = c2.getBatStats();
		
		PitcherStats pstats1 = c1.getPitStats();
		PitcherStats pstats2 = c2.getPitStats();
		
		// These keys sort ascending: BATPBOUT, NAME, INN, POINT_IN_GAME, SPOT, RPDUR, SPDUR, USAGE
		// and PDFRAT. The rest sort highest first.
		if (sortKey == PlayerSortKey.BATPBOUT)
		{
			a = new Double(stats1.getOutRate()+stats1.getStrikeoutRate());		
			b = new Double(stats2.getOutRate()+stats2.getStrikeoutRate());			
			value = a.compareTo(b);
		}
		else if (sortKey == PlayerSortKey.PITTALENTFACTOR)
		{
			a = new Double(pstats1.getOutRate()+pstats1.getStrikeoutRate()-(pstats1.getDoubleRate()+pstats1.getTripleRate()+pstats1.estimatePitchCount()));		
			b = new Double(pstats2.getOutRate()+pstats2.getStrikeoutRate()-(pstats2.getDoubleRate()+pstats2.getTripleRate()+pstats2.estimatePitchCount()));			
			
			// highest to lowest for pitchers
			value = b.compareTo(a);
		}
		else if (sortKey == PlayerSortKey.BATPBHR)
		{
			a = new Double(stats1.getHomeRunRate());		
			b = new Double(stats2.getHomeRunRate());			
			// reversed to get descending order
			value = b.compareTo(a);
		}
		else if (sortKey == PlayerSortKey.PA)
		{
			a = new Double(stats1.getPlateAppearances());		
			b = new Double(stats2.getPlateAppearances());			
			value = b.compareTo(a);
		}
		else if (sortKey == PlayerSortKey.BATPBEXTRA)
		{
			a = new Double(stats1.getHomeRunRate()+stats1.getTripleRate()+stats1.getDoubleRate()-stats1.getStrikeoutRate());		
			b = new Double(stats2.getHomeRunRate()+stats2.getTripleRate()+stats2.getDoubleRate()-stats2.getStrikeoutRate());				
			value = b.compareTo(a);
		}
		else if (sortKey == PlayerSortKey.BATLEADOFF)
		{
			a = new Double(stats1.getWalkRate()+stats1.getSingleRate()-stats1.getStrikeoutRate());	                                    	
			b = new Double(stats2.getWalkRate()+stats2.getSingleRate()-stats2.getStrikeoutRate());
                                    	
			value = b.compareTo(a);
		}
		else if (sortKey == PlayerSortKey.NAME)
		{
			// Names join with no separator, so the order is case-sensitive String order of last
			// name plus first name.
			String s1 = c1.getLastName()+c1.getFirstName();
			String s2 = c2.getLastName()+c2.getFirstName();
			
			value = s1.compareTo(s2);
		}
		else if (sortKey == PlayerSortKey.INN)
		{
			value = Integer.valueOf(c1.getStatCache().getInning()).compareTo(c2.getStatCache().getInning());
		}
		else if (sortKey == PlayerSortKey.POINT_IN_GAME)
		{
			value = Integer.valueOf(c1.getStatCache().getPointInGame()).compareTo(c2.getStatCache().getPointInGame());
		}
		else if (sortKey == PlayerSortKey.SPOT)
		{
			// The inning adds a tiebreak fraction below the spot: spot 3 and inning 7 give 3.0007,
			// ordering by spot and then by inning while innings stay below 10000.
			Double v1 = Double.valueOf(c1.getStatCache().getSpot() + (double)(c1.getStatCache().getInning()) / 10000.0);
			Double v2 = Double.valueOf(c2.getStatCache().getSpot() + (double)(c2.getStatCache().getInning()) / 10000.0);
			
			value = v1.compareTo(v2);
		}			
		else if (sortKey == PlayerSortKey.SPEED)
		{
			Integer s1 = Integer.valueOf(Player.getSharedCache().stealProbability(c1, false, null));		
			Integer s2 = Integer.valueOf(Player.getSharedCache().stealProbability(c2, false, null));			
			value = s2.compareTo(s1);
		}
		else if (sortKey == PlayerSortKey.SAVES)
		{
			// Boxed only so that compareTo can order saves, pitch-count estimates and starts
			// highest first.
			Integer s1 = pstats1.getSaves();		
			Integer s2 = pstats2.getSaves();			
			value = s2.compareTo(s1);
		}
		else if (sortKey == PlayerSortKey.BF)
		{
			Integer s1 = pstats1.estimatePitchCount();		
			Integer s2 = pstats2.estimatePitchCount();			
			value = s2.compareTo(s1);
		}
		else if (sortKey == PlayerSortKey.GS)
		{                            
			Integer s1 = pstats1.getGamesStarted();		
			Integer s2 = pstats2.getGamesStarted();			
			value = s2.compareTo(s1);
		}
		else if (sortKey == PlayerSortKey.RPDUR)
		{						
			value = Integer.valueOf(c1.getPitStats().getMaxDurability()).compareTo(c2.getPitStats().getMaxDurability());
		}
		else if (sortKey == PlayerSortKey.SPDUR)
		{
			value = Integer.valueOf(c1.getPitStats().getStarterDurability()).compareTo(c2.getPitStats().getStarterDurability());
		}
		else if (sortKey == PlayerSortKey.USAGE)
		{
			value = Integer.valueOf(c1.getUsage()).compareTo(Integer.valueOf(c2.getUsage()));
		}
		else if (sortKey == PlayerSortKey.PDFRAT)
		{
			value = new Double(c1.getPitchingRating()).compareTo(new Double(c2.getPitchingRating()));
		}
		else if (sortKey == PlayerSortKey.BDFRAT)
		{
			Double vala = new Double(c1.getBattingRating());
			Double valb = new Double(c2.getBattingRating());

			value = valb.compareTo(vala);
		}							
		else if (sortKey == PlayerSortKey.ISPRIMARYPOS)
		{
			value = 0;
			// For pitchers, non-relievers come before relievers; with equal reliever status,
			// non-starters come before starters, and matching roles order by usage, highest first.
			if (position == Position.Pitcher)
			{
				if (c1.isReliever() && c2.isReliever() ||
					!c1.isReliever() && !c2.isReliever())
				{
					if (c1.isStarter() && c2.isStarter() ||
						!c1.isStarter() && !c2.isStarter())
					{
						Integer d1 = c1.getUsage();
						Integer d2 = c2.getUsage();
		
						value = d2.compareTo(d1);
					}
					else
					{                                                                                
						if (c1.isReliever() && !c2.isReliever())
						{
							value = 1;
						}
						else if (!c1.isReliever() && c2.isReliever())
						{
							value = -1;
						}
						else if (c1.isStarter() && !c2.isStarter())
						{
							value = 1;
						}
						else if (!c1.isStarter() && c2.isStarter())
						{
							value = -1;
						}
						else
						{
							value = 0;
						}
					}					
				}
				else if (c1.isReliever() && !c2.isReliever())
				{
					value = 1;
				}
				else if (!c1.isReliever() && c2.isReliever())
				{
					value = -1;
				}
			}
			else if (GameUtils.getPrimaryPosition(c1) == position && GameUtils.getPrimaryPosition(c2) == position ||
					 GameUtils.getPrimaryPosition(c1) != position && GameUtils.getPrimaryPosition(c2) != position)
			{
				Integer d1 = c1.getUsage();
				Integer d2 = c2.getUsage();
	
				value = d2.compareTo(d1);
			}
			else if (GameUtils.getPrimaryPosition(c1) != position && GameUtils.getPrimaryPosition(c2) == position)
			{
				value = 1;
			}
			else if (GameUtils.getPrimaryPosition(c1) == position && GameUtils.getPrimaryPosition(c2) != position)
			{
				value = -1;
			}
		}					
		
		// Unmatched keys, including null, return 0 and leave every pair equal.
		return value;		
	}
}
