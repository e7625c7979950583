package com.cyrevik.laidaijiaguo.user.app.timepicker;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	// Values
	private int[] values = new int[0];
	/**
	 * Holds the display strings when tag is false; the range constructor sizes it to the range and
	 * fills it from index 0, so range (0, 60) gives "00" to "59".
	 */
	private String[] strvalues = new String[60];
	/**
	 * Chooses the backing array: true reads the int values, false reads strvalues.
	 */
	private boolean tag = true;

	public NumericWheelAdapter(int minValue, int maxValue) {
		tag = false;
		// maxValue is exclusive, and each value lands at offset i - minValue.
		strvalues = new String[maxValue - minValue];
		for (int i = minValue; i < maxValue; i++) {
			// Values below ten get a leading zero so single digits line up with two-digit items.
			if (i<10) {
				strvalues[i-minValue] = "0"+i;
			}else {
				strvalues[i-minValue] = ""+i;
			}
		}
	}

	public NumericWheelAdapter(int... values) {
		super();
		tag = true;
		this.values = values;
	}

	public NumericWheelAdapter(String... values) {
		super();
		tag = false;
		this.strvalues = values;
	}
	
	public String getItem(int index) {
		if (tag) {
			return String.valueOf(values[index]);
		}else {
			return strvalues[index];
		}
	}

	public int getItemsCount() {
		return tag ? values.length : strvalues.length;
	}
	
	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = getItem(i);
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
