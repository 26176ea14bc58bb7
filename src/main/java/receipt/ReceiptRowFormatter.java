/*
 * Pads receipt cells to a column width as a receipt printer counts it: Korean and other wide
 * characters take two columns, everything else one. leftCell pads on the right, rightCell on the
 * left; text wider than the cell is cut at the last character that fits. capacity sizes the buffer
 * a cell is built in.
 */
package receipt;

public final class ReceiptRowFormatter {
    public final int capacity;

    public ReceiptRowFormatter(int capacity) {
        this.capacity = capacity;
    }

    public String leftCell(int width, String text) {
        String fitted = fit(width, text);
        StringBuilder cell = new StringBuilder(this.capacity).append(fitted);
        for (int used = columns(fitted); used < width; used++) {
            cell.append(' ');
        }
        return cell.toString();
    }

    public String rightCell(int width, String text) {
        String fitted = fit(width, text);
        StringBuilder cell = new StringBuilder(this.capacity);
        for (int used = columns(fitted); used < width; used++) {
            cell.append(' ');
        }
        return cell.append(fitted).toString();
    }

    private static String fit(int width, String text) {
        String value = text == null ? "" : text;
        int used = 0;
        for (int i = 0; i < value.length(); i++) {
            used += columns(value.charAt(i));
            if (used > width) {
                return value.substring(0, i);
            }
        }
        return value;
    }

    private static int columns(String text) {
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            used += columns(text.charAt(i));
        }
        return used;
    }

    private static int columns(char c) {
        return c < 0x1100 ? 1 : 2;
    }
}
