package baseball.models;

/**
 * Final subclass that adds nothing beyond its two constructors over GamePitStats.
 */
public final class CareerPitStats extends GamePitStats
{
    public CareerPitStats(Player p, CareerPitStats defaultStats){
        super(p, defaultStats);
    }
    public CareerPitStats(Player p){
        super(p, "CareerPitStats");
    }
}
