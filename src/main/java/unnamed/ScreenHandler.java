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
	 * Passes cost before the product and id after it, so the payment call's argument order differs from
	 * this method's.
	 */
	public final boolean pay(String product, int id, int cost) {
		return this.service.pay(this.midlet, cost, product, id);
	}
}
