/*
 * Builds the text of a receipt for the VAN app's printer, one line at a time: append adds a line
 * (wrapped at width columns, Korean and other wide characters counting two), appendRaw adds printer
 * control codes (ESC/GS sequences) in front of the next line, newLine adds an empty line. toString
 * ends the text with feedLines empty lines so the printed part clears the cutter.
 */
package dispatch;

public final class PrintBuilder {
    public final int feedLines;
    public int width = 32;
    private final StringBuilder text = new StringBuilder();

    public PrintBuilder(int feedLines) {
        this.feedLines = feedLines;
    }

    public void append(String line) {
        int used = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            int columns = c < 0x1100 ? 1 : 2;
            if (used + columns > this.width) {
                this.text.append('\n');
                used = 0;
            }
            this.text.append(c);
            used += columns;
        }
        this.text.append('\n');
    }

    public void appendRaw(String codes) {
        this.text.append(codes);
    }

    public void newLine() {
        this.text.append('\n');
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(this.text);
        for (int i = 0; i < this.feedLines; i++) {
            out.append('\n');
        }
        return out.toString();
    }
}
