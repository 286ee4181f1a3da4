/*
 * Checks how KeyMask turns raw device key codes into bit masks of Keys roles and how it hands
 * those bits out. Each press sets bits in a pending pressed set and each release sets bits in a
 * released set. takePressed or takeReleased returns its set and empties it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyMaskTest {

	/**
	 * A fresh mask per call, so each code is checked alone with nothing left over from earlier
	 * presses.
	 */
	private static int press(int code) {
		KeyMask mask = new KeyMask();
		mask.pressKey(code);
		return mask.takePressed();
	}

	@Test
	public void emulatorCodesBecomeTheirBits() {
		// MicroEmulator: arrows -1..-4, fire -5, soft keys -6/-7, digits 48..57, * 42, # 35.
		assertEquals(Keys.UP, press(-1));
		assertEquals(Keys.DOWN, press(-2));
		assertEquals(Keys.LEFT, press(-3));
		assertEquals(Keys.RIGHT, press(-4));
		assertEquals(Keys.FIRE, press(-5));
		assertEquals(Keys.SOFT_LEFT, press(-6));
		assertEquals(Keys.SOFT_RIGHT, press(-7));
		assertEquals(Keys.NUM0, press(48));
		assertEquals(Keys.NUM9, press(57));
		assertEquals(Keys.STAR, press(42));
		assertEquals(Keys.POUND, press(35));
		// A code with no mapping sets no bit.
		assertEquals(0, press(65));
	}

	@Test
	public void keysPlayTheirRoles() {
		assertTrue((press('2') & Keys.UP_ALT) != 0);
		assertTrue((press('8') & Keys.DOWN_ALT) != 0);
		assertTrue((press('4') & Keys.LEFT_ALT) != 0);
		assertTrue((press('6') & Keys.RIGHT_ALT) != 0);
		int five = press('5');
		// One key can carry several roles: '5' is select, the alternate fire and the alternate
		// first skill at once.
		assertTrue((five & Keys.SELECT) != 0 && (five & Keys.FIRE_ALT) != 0 && (five & Keys.SKILL_1_ALT) != 0);
		int leftSoft = press(-6);
		assertTrue((leftSoft & Keys.CONFIRM) != 0 && (leftSoft & Keys.MENU) != 0);
		int rightSoft = press(-7);
		assertTrue((rightSoft & Keys.BACK) != 0 && (rightSoft & Keys.SAVE) != 0);
		assertTrue((press('1') & Keys.SKILL_2) != 0 && (press('9') & Keys.SKILL_5) != 0);
		assertTrue((press('0') & Keys.ITEM_1) != 0 && (press('#') & Keys.ITEM_3) != 0);
		// The back and confirm roles never share a key.
		assertEquals(0, Keys.BACK & (Keys.CONFIRM | Keys.SELECT | Keys.FIRE));
	}

	@Test
	public void pressesAndReleasesAreHandedOutOnce() {
		KeyMask mask = new KeyMask();
		mask.pressKey(-1);
		mask.pressKey(53);
		// Releasing UP does not take it out of the pressed set; pressed and released bits are kept
		// apart until taken.
		mask.releaseKey(-1);
		assertEquals(Keys.UP | Keys.NUM5, mask.takePressed());
		assertEquals(Keys.UP, mask.takeReleased());
		assertFalse(mask.hasPressed());
		assertFalse(mask.hasReleased());
	}
}
