/*
 * Tests the count picker's clamping, key repeat and closing, and provides the fake item and device
 * set-up that the shop tests share. SaveCommand serves as the picker here. setMaxCount fixes the
 * upper bound, handleKey moves selectedIndex, and update drives held-key repeat and the closing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;

public class NumberPickerTest {

    static Item item(int price) {
        // An anonymous Item with a no-op use. The price goes into its quantity field, which the
        // shop tests read as the price.
        Item item = new Item() {
            public void use() {
            }
        };
        item.name = "item";
        item.quantity = price;
        return item;
    }

    /** The emulator's device gives the fonts; the sprite table lets the popups request their icons. */
    static void setUpDevice() {
        // Starts the headless emulator only when no device exists yet, so several test classes in
        // one run share it; the sprite table is loaded on every call.
        if (DeviceFactory.getDevice() == null) {
            org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
        }
        SpriteManager.getInstance().loadTable("/mid/resources/table.bin");
    }

    @BeforeClass
    public static void device() {
        setUpDevice();
    }

    @Before
    public void emptyBags() {
        Backpack.clear();
        Inventory.destroy();
    }

    @Test
    public void countStaysBetweenZeroAndTheMaximum() {
        SaveCommand picker = new SaveCommand(null);
        picker.init();
        picker.setMaxCount(2);
        picker.show();
        picker.handleKey(Keys.LEFT);
        assertEquals(0, picker.selectedIndex);
        // Four RIGHT presses against a maximum of 2 stop at 2.
        for (int i = 0; i < 4; i++) {
            picker.handleKey(Keys.RIGHT);
        }
        assertEquals(2, picker.selectedIndex);
        picker.handleKey(Keys.LEFT);
        assertEquals(1, picker.selectedIndex);
    }

    @Test
    public void heldKeyRepeatsAfterTheDelayUpToTheMaximum() {
        SaveCommand picker = new SaveCommand(null);
        picker.init();
        picker.setMaxCount(3);
        picker.show();
        picker.handleKey(Keys.RIGHT);
        // One press and no release: twenty updates repeat RIGHT until the maximum 3 stops it.
        for (int i = 0; i < 20; i++) {
            picker.update();
        }
        assertEquals(3, picker.selectedIndex);
        picker.handleKeyRelease(Keys.RIGHT);
        picker.handleKey(Keys.LEFT);
        // A press released at once moves only one step; the updates after it add no repeats.
        picker.handleKeyRelease(Keys.LEFT);
        for (int i = 0; i < 20; i++) {
            picker.update();
        }
        assertEquals(2, picker.selectedIndex);
    }

    @Test
    public void confirmWithZeroKeepsThePickerOpenAndBackClosesIt() {
        SaveCommand picker = new SaveCommand(null);
        picker.init();
        picker.setMaxCount(5);
        picker.show();
        for (int i = 0; i < 20; i++) {
            picker.update();
        }
        picker.handleKey(Keys.CONFIRM);
        assertTrue(picker.isOpen());
        picker.handleKey(Keys.BACK);
        for (int i = 0; i < 20; i++) {
            picker.update();
        }
        assertTrue(picker.isFinished());
    }
}
