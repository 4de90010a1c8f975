// Stand-in for the am.util.printer 58 mm writer, written from HoinPrinter.printImage's call (parting, width):
// a 58 mm head is 384 dots wide, so wider images are scaled down to it.
package am.util.printer;

public class PrinterWriter58mm extends PrinterWriter {

	public PrinterWriter58mm(int parting, int width) {
		super(parting, Math.min(width, 384));
	}
}
