/*
 * Skill effect that adds a signed script amount to one of three hero attributes, chosen by a byte,
 * when registered.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class AttributeEffect extends BaseSkillEffect {
	private static final int[] ATTRIBUTE_IDS = { 6, 5, 7 };
	private int modType;
	private int amount;

	public AttributeEffect(int i, BitReader scriptFile) throws UnsupportedEncodingException {
		super(i, scriptFile);
		this.modType = scriptFile.readByte();
		this.amount = scriptFile.readSigned12();
	}

	public final boolean isWalkable() {
		return true;
	}

	public final void registerSelf() {
		// modType must be 0 to 2. The amount is added to the current value, so a negative amount
		// lowers it.
		Hero hero;
		(hero = ActorManager.getInstance().getHero()).setAttribute(ATTRIBUTE_IDS[this.modType], this.amount + hero.getAttr(ATTRIBUTE_IDS[this.modType]));
		super.registerSelf();
	}
}
