package unnamed;

/**
 * Key codes the canvas receives (CODE_, ALT_) and the bits KeyMask turns them into. Screens test
 * the bits; the other names are the roles the keys play.
 */
public final class Keys {
	public static final int CODE_UP = -1;
	public static final int CODE_DOWN = -2;
	public static final int CODE_LEFT = -3;
	public static final int CODE_RIGHT = -4;
	public static final int CODE_FIRE = -5;
	public static final int CODE_SOFT_LEFT = -6;
	public static final int CODE_SOFT_RIGHT = -7;
	public static final int CODE_NUM0 = 48;
	public static final int CODE_NUM1 = 49;
	public static final int CODE_NUM2 = 50;
	public static final int CODE_NUM3 = 51;
	public static final int CODE_NUM4 = 52;
	public static final int CODE_NUM5 = 53;
	public static final int CODE_NUM6 = 54;
	public static final int CODE_NUM7 = 55;
	public static final int CODE_NUM8 = 56;
	public static final int CODE_NUM9 = 57;
	public static final int CODE_STAR = 42;
	public static final int CODE_POUND = 35;
	// KeyMask also takes a second code for each digit, star and pound key; here it is the same code.
	public static final int ALT_NUM0 = CODE_NUM0;
	public static final int ALT_NUM1 = CODE_NUM1;
	public static final int ALT_NUM2 = CODE_NUM2;
	public static final int ALT_NUM3 = CODE_NUM3;
	public static final int ALT_NUM4 = CODE_NUM4;
	public static final int ALT_NUM5 = CODE_NUM5;
	public static final int ALT_NUM6 = CODE_NUM6;
	public static final int ALT_NUM7 = CODE_NUM7;
	public static final int ALT_NUM8 = CODE_NUM8;
	public static final int ALT_NUM9 = CODE_NUM9;
	public static final int ALT_STAR = CODE_STAR;
	public static final int ALT_POUND = CODE_POUND;

	public static final int UP = 1;
	public static final int DOWN = 1 << 1;
	public static final int LEFT = 1 << 2;
	public static final int RIGHT = 1 << 3;
	public static final int FIRE = 1 << 4;
	public static final int SOFT_LEFT = 1 << 5;
	public static final int SOFT_RIGHT = 1 << 6;
	public static final int NUM0 = 1 << 7;
	public static final int NUM1 = 1 << 8;
	public static final int NUM2 = 1 << 9;
	public static final int NUM3 = 1 << 10;
	public static final int NUM4 = 1 << 11;
	public static final int NUM5 = 1 << 12;
	public static final int NUM6 = 1 << 13;
	public static final int NUM7 = 1 << 14;
	public static final int NUM8 = 1 << 15;
	public static final int NUM9 = 1 << 16;
	public static final int STAR = 1 << 17;
	public static final int POUND = 1 << 18;

	// 2/4/6/8 move like the arrows.
	public static final int UP_ALT = NUM2;
	public static final int UP2 = NUM2;
	public static final int KEY_UP = UP;
	public static final int KEY_UP_ALT = NUM2;
	public static final int DOWN_ALT = NUM8;
	public static final int DOWN2 = NUM8;
	public static final int KEY_DOWN = DOWN;
	public static final int KEY_DOWN_ALT = NUM8;
	public static final int LEFT_ALT = NUM4;
	public static final int LEFT2 = NUM4;
	public static final int RIGHT_ALT = NUM6;
	public static final int RIGHT2 = NUM6;
	// The centre key, 5 and the left soft key select.
	public static final int KEY_FIRE = FIRE;
	public static final int FIRE_ALT = NUM5;
	public static final int FIRE_ALT2 = SOFT_LEFT;
	public static final int SELECT = NUM5;
	public static final int KEY_SELECT = NUM5;
	public static final int SELECT2 = FIRE;
	public static final int SELECT_ALT = FIRE;
	public static final int CONFIRM_ALT = FIRE;
	public static final int CONFIRM_ALT2 = NUM5;
	// Left soft key: menu and confirm.
	public static final int CONFIRM = SOFT_LEFT;
	public static final int OK = SOFT_LEFT;
	public static final int KEY_OK = SOFT_LEFT;
	public static final int UPGRADE = SOFT_LEFT;
	public static final int MENU = SOFT_LEFT;
	// Right soft key: shop and back.
	public static final int BACK = SOFT_RIGHT;
	public static final int CANCEL = SOFT_RIGHT;
	public static final int KEY_BACK = SOFT_RIGHT;
	public static final int SAVE = SOFT_RIGHT;
	// Game keys: 5 and the centre key attack, 1/3/7/9 skills, 0/*/# items.
	public static final int SKILL_1 = FIRE;
	public static final int SKILL_1_ALT = NUM5;
	public static final int SKILL_2 = NUM1;
	public static final int SKILL_3 = NUM3;
	public static final int SKILL_4 = NUM7;
	public static final int SKILL_5 = NUM9;
	public static final int ITEM_1 = NUM0;
	public static final int ITEM_2 = STAR;
	public static final int ITEM_3 = POUND;
}
