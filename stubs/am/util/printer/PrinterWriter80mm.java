// Stand-in for the am.util.printer 80 mm writer, written from HoinPrinter.printImage's call (parting, width):
// an 80 mm head is 576 dots wide, so wider images are scaled down to it.
package am.util.printer;

public class PrinterWriter80mm extends PrinterWriter {

	public PrinterWriter80mm(int parting, int width) {
		super(parting, Math.min(width, 576));
	}
}
