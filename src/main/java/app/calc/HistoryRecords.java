/*
 * Copies one calculation's three strings onto a record and saves it. It also rebuilds four
 * parallel lists from a record list in one pass, so index i of every list comes from the same
 * record.
 */
package app.calc;

import com.example.simplecalculate.DataBaseCalculate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one "=" as a history record, and refills MainActivity's history lists from the stored
 * records so that index i of each list is the same record.
 */
public class HistoryRecords {
	public static void save(DataBaseCalculate record, String input, String display, String result) {
		record.input = input;
		record.display = display;
		record.result = result;
		record.save();
	}

	// The records come oldest first; each history line is the display, ending in "=", then the result.
	public static void fillLists(List<DataBaseCalculate> records, ArrayList<String> expressions, List<String> inputs,
			List<String> displays, List<String> results) {
		// Clearing first drops any earlier entries, so the four lists always end the same length
		// as the record list.
		expressions.clear();
		inputs.clear();
		displays.clear();
		results.clear();
		for (DataBaseCalculate record : records) {
			expressions.add(record.display + record.result);
			inputs.add(record.input);
			displays.add(record.display);
			results.add(record.result);
		}
	}
}
