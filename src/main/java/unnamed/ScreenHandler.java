package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class ScreenHandler {

	private PaymentController service;
	private MIDlet midlet;
	private Canvas canvas;

	public ScreenHandler(MIDlet midlet, Canvas canvas) {
		this.midlet = midlet;
		this.canvas = canvas;
		this.service = GameEngine.getPaymentController();
	}

	/**
	 * Always returns false after binding the MIDlet.
	 */
	public final boolean handleBack() {
		this.service.bindMidlet(this.midlet);
		return false;
	}

	public final void showMenu() {
		MenuLauncher.getInstance().open(this.midlet);
	}

	/**
	 * Passes y before the label and x after it, so the payment call's argument order differs from
	 * this method's.
	 */
	public final boolean drawLabel(String label, int x, int y) {
		return this.service.pay(this.midlet, y, label, x);
	}
}
