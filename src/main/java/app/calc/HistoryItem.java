/*
 * Holds one history row's text for HistoryAdapter to display.
 */
package app.calc;

public class HistoryItem {
    public HistoryItem() {
    }
    public String text;
}
