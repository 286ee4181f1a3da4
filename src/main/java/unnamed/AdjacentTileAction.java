package unnamed;

/**
 * Skill effect that spawns scene objects on tiles around an actor. Directions 0 to 3 are the actor
 * facings (up, down, left, right), 4 to 7 the diagonals (up-left, up-right, down-left, down-right).
 */
public abstract class AdjacentTileAction {
    public static final int[] DIR_DX = new int[]{0, 0, -1, 1, -1, 1, -1, 1};
    public static final int[] DIR_DY = new int[]{-1, 1, 0, 0, -1, -1, 1, 1};

    public abstract void apply(Combatant actor, ActionSequence skill, Scorer scorer);
}
