package unnamed;

/**
 * Gives a value that grows with a level: a base plus a bonus per level.
 */
public interface Scorer {
    int score(int base, int bonusPerLevel);
}
