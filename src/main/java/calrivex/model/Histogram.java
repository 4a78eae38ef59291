package calrivex.model;

import java.util.Arrays;
import java.util.StringJoiner;
import java.util.regex.Pattern;

/**
 * Int values by int index, 0 where unset. Grows past its capacity.
 */
public class Histogram {
	private int[] values;
	private int maxIndex = -1;
	private String heading;
	private String indexName;

	public Histogram() {
		this(16);
	}

	public Histogram(int capacity) {
		values = new int[capacity];
	}

	/**
	 * Reads what toCSV writes. A first line whose first field is not a number is the heading line
	 * "indexName<separator>heading"; blank lines are skipped.
	 */
	public Histogram(String csv, String separator) {
		this();
		boolean first = true;
		for (String line : csv.split("\r?\n")) {
			if (line.isBlank())
				continue;
			String[] fields = line.split(Pattern.quote(separator), 2);
			if (first && !fields[0].trim().matches("-?\\d+"))
				setHeadingLine(fields.length > 1 ? fields[1] : "", fields[0]);
			else
				setValue(Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()));
			first = false;
		}
	}

	public void incValue(int index) {
		setValue(index, getValue(index) + 1);
	}

	public void setValue(int index, int value) {
		if (index >= values.length)
			values = Arrays.copyOf(values, Math.max(index + 1, values.length * 2));
		values[index] = value;
		maxIndex = Math.max(maxIndex, index);
	}

	public int getValue(int index) {
		return index >= 0 && index <= maxIndex ? values[index] : 0;
	}

	/**
	 * Highest index that was set or incremented, -1 when none.
	 */
	public int getMaxIndex() {
		return maxIndex;
	}

	public int getValueCount() {
		return maxIndex + 1;
	}

	/**
	 * First index with a non-zero value, 0 when none.
	 */
	public int getFirstValueIndex() {
		for (int i = 0; i <= maxIndex; i++)
			if (values[i] != 0)
				return i;
		return 0;
	}

	/**
	 * Largest value, at least 0.
	 */
	public int getMaxValue() {
		int max = 0;
		for (int i = 0; i <= maxIndex; i++)
			max = Math.max(max, values[i]);
		return max;
	}

	public void setHeadingLine(String heading, String indexName) {
		this.heading = heading;
		this.indexName = indexName;
	}

	/**
	 * An "indexName,heading" line when a heading is set, then "index,value" lines from 0 to the
	 * max index.
	 */
	public String toCSV() {
		StringJoiner csv = new StringJoiner("\n");
		if (heading != null)
			csv.add(indexName + "," + heading);
		for (int i = 0; i <= maxIndex; i++)
			csv.add(i + "," + values[i]);
		return csv.toString();
	}

	@Override
	public String toString() {
		return toCSV();
	}
}
