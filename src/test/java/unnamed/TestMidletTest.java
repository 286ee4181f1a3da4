/*
 * Runs the level-activation pay task with a typed amount and captures what the payment controller
 * prints to standard output. A typed 5 should produce one pay line naming that amount, and an
 * empty field should produce no output at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestMidletTest {

    @BeforeClass
    public static void device() {
        SaveTest.device();
    }

    /** Runs TestMidlet's pay task with the amount typed in and returns what the billing stand-in printed. */
    private static String pay(String amount) throws Exception {
        Form form = new Form("游戏界面");
        TextField field = new TextField("要支付的金额：", "1", 2, TextField.NUMERIC);
        form.append(field);
        field.setString(amount);
        LevelScreen screen = new LevelScreen(new Command("支付", Command.OK, 1), null, form, field,
                new Command("退出", Command.CANCEL, 1));
        // The real stream is kept and restored in finally, so output from later tests still
        // reaches the console even if run throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Using UTF-8 for both the print stream and toString keeps the Chinese product name intact
        // for the comparison.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new LevelActivateTask(screen).run();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void payAsksTheSdkForTheAmountAndStaysUnpaid() throws Exception {
        assertTrue(pay("5").indexOf("pay 5 yuan for 0 关卡激活: unpaid") >= 0);
    }

    @Test
    public void emptyAmountIsRejectedBeforeTheSdk() throws Exception {
        assertEquals("", pay(""));
    }
}
