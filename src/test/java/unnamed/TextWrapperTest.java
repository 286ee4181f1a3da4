package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** Text laid out to a width: the wrapper and the story page that uses it. */
public class TextWrapperTest {

    @BeforeClass
    public static void device() {
        NumberPickerTest.setUpDevice();
    }

    @Test(timeout = 5000)
    public void aCharacterWiderThanTheLineStandsAlone() {
        String[] lines = TextWrapper.wrap("ab", 1, Font.getDefaultFont());
        assertEquals(2, lines.length);
        assertEquals("a", lines[0]);
        assertEquals("b", lines[1]);
    }

    @Test
    public void aStoryPageWithRoomForOneLineLoads() throws Exception {
        int width = Screen.width;
        int height = Screen.height;
        // Frame margin 2, the 18 pixel high frame (actor entry 100), two reserved lines and one line.
        Screen.width = 240;
        Screen.height = 2 + 18 + 3 * Font.getFont(64, 0, 0).getHeight() + 1;
        try {
            new TextScroller(null, new ValueRecord(new ActionGroupTest.Bits().target(-1).str("line").i8(0).bool(true).s12(100).reader())).load();
        } finally {
            Screen.width = width;
            Screen.height = height;
        }
    }
}
