/*
 * Holds the player's score, lives, coins and unlock flag in a lazily created shared instance. Each
 * mutator writes a backup through SaveManager straight away. save and load stream four of the
 * fields in a fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameState2 implements Saveable {
    private int score;
    private int lives;
    private int coins;
    private int maxHealth;
    private int maxEnergy;
    private boolean unlocked;
    private static GameState2 instance;

    public static GameState2 getInstance() {
        if (instance == null) {
            instance = new GameState2();
        }

        return instance;
    }

    /**
     * maxHealth and maxEnergy keep these values, since save and load never touch them.
     */
    public GameState2() {
        this.score = 0;
        this.lives = 2;
        this.coins = 0;
        this.maxHealth = 18;
        this.maxEnergy = 6;
        this.unlocked = false;
    }

    public final boolean isUnlocked() {
        return this.unlocked;
    }

    public final int getLives() {
        return this.lives;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final int getMaxHealth() {
        return this.maxHealth;
    }

    public final int getMaxEnergy() {
        return this.maxEnergy;
    }

    public final void unlock() {
        this.unlocked = true;
        SaveManager.getInstance().saveBackup();
    }

    public final void setLives(int lives) {
        this.lives = lives;
        SaveManager.getInstance().saveBackup();
    }

    public final void addScore() {
        // Adds a fixed 100 per call.
        this.score += 100;
        SaveManager.getInstance().saveBackup();
    }

    public final void subtractScore(int amount) {
        this.score -= amount;
        SaveManager.getInstance().saveBackup();
    }

    public final void addCoins() {
        // Adds a fixed five per call; spendCoin removes one.
        this.coins += 5;
        SaveManager.getInstance().saveBackup();
    }

    public final void spendCoin() {
        --this.coins;
        SaveManager.getInstance().saveBackup();
    }

    public final void save(DataOutputStream output) throws IOException {
        output.writeInt(this.score);
        // writeByte keeps only the low eight bits and readByte sign-extends, so lives above 127
        // come back negative: 200 loads as -56.
        output.writeByte(this.lives);
        output.writeBoolean(this.unlocked);
        output.writeInt(this.coins);
    }

    /**
     * Must read in the same order save writes: score, lives, unlocked, coins.
     */
    public final void load(DataInputStream input) throws IOException {
        this.score = input.readInt();
        this.lives = input.readByte();
        this.unlocked = input.readBoolean();
        this.coins = input.readInt();
    }
}
