/*
 * Parses one equipment item from a bit stream: slot type, name, icon, quantity, optional stat and
 * attribute bonuses, requirement pairs and a list of slot values whose length depends on the slot
 * type. The description is built on first request from the non-zero bonuses and kept in the
 * inherited description field. use loads the icon sprite and requests an actor frame for every
 * slot value.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Equipment extends Item {
	private int iconId;

	public static final String[] SLOT_NAMES = new String[] { "头部装备", "身体装备", "腿部装备", "左手武器", "右手武器" };

	private byte slotType;
	public static final String[] STAT_NAMES = new String[] { "攻击", "法伤", "速度", "回避率", "防御", "法防", "HP回复量" };

	private short[] statBonuses;
	private static String[] ATTRIBUTE_NAMES = new String[] { "级别", "力量", "敏捷", "智慧" };
	private short[] attributeBonuses;
	private short[] requiredKinds;
	private short[] requiredValues;
	/**
	 * Number of slot values read for each slot type, indexed by slotType; for example, type 1
	 * reads 10.
	 */
	public static final int[] SLOT_SIZES = new int[] { 5, 10, 7, 4, 4 };
	private short[] slotValues;
	private int id;

	public Equipment(int id, BitReader reader) throws UnsupportedEncodingException {
		this.statBonuses = new short[STAT_NAMES.length];
		this.attributeBonuses = new short[ATTRIBUTE_NAMES.length];
		this.id = id;
		this.slotType = reader.readByte();
		// slotType must be 0–4 for the SLOT_SIZES lookup. It is read before the name, so the
		// stream order is fixed.
		this.slotValues = new short[SLOT_SIZES[this.slotType]];
		this.name = reader.readString();
		this.iconId = reader.readSigned12();
		this.quantity = reader.readInt();
		// Each bonus is preceded by a presence flag. Absent bonuses stay 0, which getDescription
		// treats as no bonus.
		for (int i = 0; i < this.statBonuses.length; i++) {
			if (reader.readBoolean()) {
				this.statBonuses[i] = reader.readSigned12();
			}
		}
		for (int i = 0; i < this.attributeBonuses.length; i++) {
			if (reader.readBoolean()) {
				this.attributeBonuses[i] = reader.readSigned12();
			}
		}
		byte count = reader.readByte();
		this.requiredKinds = new short[count];
		this.requiredValues = new short[count];
		for (int i = 0; i < count; i++) {
			// Each kind and each value is stored from a single byte.
			this.requiredKinds[i] = reader.readByte();
			this.requiredValues[i] = reader.readByte();
		}
		for (int i = 0; i < this.slotValues.length; i++) {
			this.slotValues[i] = reader.readSigned12();
		}
	}

	public final int getId() {
		return this.id;
	}

	public final short[] getRequiredKinds() {
		return this.requiredKinds;
	}

	public final short[] getRequiredValues() {
		return this.requiredValues;
	}

	public final short[] getStatBonuses() {
		return this.statBonuses;
	}

	public final byte getSlotType() {
		return this.slotType;
	}

	public final short[] getSlotValues() {
		return this.slotValues;
	}

	@Override
	public final String getDescription() {
		if (this.description == null) {
			StringBuffer buff = new StringBuffer();

			boolean atLeastOneBonus = false;
			for (int i = 0; i < this.statBonuses.length; i++) {
				if (this.statBonuses[i] != 0) {
					buff.append(STAT_NAMES[i]);
					buff.append("：");
					buff.append(this.statBonuses[i]);
					buff.append('$');
					atLeastOneBonus = true;
				}
			}

			// Removes the '$' separator left after the last stat. For example, bonuses 5 at index
			// 0 and 3 at index 2 end as STAT_NAMES[0]：5$STAT_NAMES[2]：3.
			if (atLeastOneBonus) {
				buff.deleteCharAt(buff.length() - 1);
			}

			atLeastOneBonus = false;
			// Only checks whether any attribute bonus is non-zero; the loop stops after the first
			// one it finds.
			for (int i = 0; !atLeastOneBonus & i < this.attributeBonuses.length; i++) {
				if (this.attributeBonuses[i] != 0) {
					atLeastOneBonus = true;
				}
			}
			if (atLeastOneBonus) {
				buff.append("$装备要求：$");
				for (int i = 0; i < this.attributeBonuses.length; i++) {
					if (this.attributeBonuses[i] != 0) {
						buff.append(ATTRIBUTE_NAMES[i]);
						buff.append("：");
						buff.append(this.attributeBonuses[i]);
						buff.append('$');
					}
				}
				// Removes the trailing '$' after the last attribute entry.
				buff.deleteCharAt(buff.length() - 1);
			}

			this.description = buff.toString();
		}
		// Hands back the text through Item's getDescription once description is set.
		return super.getDescription();
	}

	@Override
	public final void use() {
		// Creates and loads a new Sprite on every call.
		this.icon = new Sprite(this.iconId);
		this.icon.load();

		for (int i = 0; i < this.slotValues.length; i++) {
			SpriteManager.getInstance().requestActorFrame(this.slotValues[i], null);
		}
	}
}
