package app.util;

import baseball.models.BatterStats;
import baseball.models.LineupEntry;
import baseball.models.Player;

import java.util.Comparator;

/*
 * Orders lineup entries by the chosen sort key.
 */
public final class LineupComparator implements Comparator
{
	/**
	 * Always replaced by the constructor argument, even when that argument is null.
	 */
	private LineupSortKey sortKey = LineupSortKey.PBOUT;
	
	public LineupComparator(LineupSortKey key)
	{
		this.sortKey = key;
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
		// This raw comparator casts, so anything that is not a LineupEntry throws
		// ClassCastException.
		LineupEntry c1 = (LineupEntry) object1;
		LineupEntry c2 = (LineupEntry) object2;
		
		int value = 0;
		
		Double a = null;
		Double b = null;
		
		BatterStats stats1 = c1.player.getBatStats();
		BatterStats stats2 = c2.player.getBatStats();
		
		// PBOUT sorts ascending, with the fewest outs plus strikeouts first; every other numeric
		// key sorts highest first.
		if (sortKey == LineupSortKey.PBOUT)
		{
			a = new Double(stats1.getOutRate()+stats1.getStrikeoutRate());		
			b = new Double(stats2.getOutRate()+stats2.getStrikeoutRate());			
			value = a.compareTo(b);
		}
		else if (sortKey == LineupSortKey.PBHR)
		{
			a = new Double(stats1.getHomeRunRate());		
			b = new Double(stats2.getHomeRunRate());			
			// reversed to get descending order
			value = b.compareTo(a);
		}
		else if (sortKey == LineupSortKey.PA)
		{
			a = new Double(stats1.getPlateAppearances());		
			b = new Double(stats2.getPlateAppearances());			
			value = b.compareTo(a);
		}
		else if (sortKey == LineupSortKey.SPEED)
		{
			a = new Double(Player.getSharedCache().stealProbability(c1.player, false, null));		
			b = new Double(Player.getSharedCache().stealProbability(c2.player, false, null));			
			value = b.compareTo(a);
		}
		else if (sortKey == LineupSortKey.PBEXTRA)
		{
			a = new Double(stats1.getHomeRunRate()+stats1.getTripleRate()+stats1.getDoubleRate());		
			b = new Double(stats2.getHomeRunRate()+stats2.getTripleRate()+stats2.getDoubleRate());			
			value = b.compareTo(a);
		}
		else if (sortKey == LineupSortKey.LEADOFF)
		{
			a = new Double(stats1.getWalkRate()+stats1.getSingleRate()-stats1.getStrikeoutRate());                        
			b = new Double(stats2.getWalkRate()+stats2.getSingleRate()-stats2.getStrikeoutRate());                                    
			value = b.compareTo(a);
		}
		else if (sortKey == LineupSortKey.NAME)
		{
			// Names join with no separator, so the order is case-sensitive String order of last
			// name plus first name.
			String s1 = c1.player.getLastName()+c1.player.getFirstName();
			String s2 = c2.player.getLastName()+c2.player.getFirstName();
			
			value = s1.compareTo(s2);
		}
			
		// A key matched by no branch, including null, leaves every pair equal.
		return value;
	}

}
