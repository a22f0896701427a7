/*
 * Holds a pin level as a single string, compared by value.
 */
package com.ixrino.cloudmessage.model;

public class PinLevel extends BaseModel {

	private String pinLevelValue;

	public String getPinLevel() {
		return pinLevelValue;
	}

	public void setPinLevel(String pinLevel) {
		this.pinLevelValue = pinLevel;
	}

	public PinLevel(String pinLevel) {
		this.pinLevelValue = pinLevel;
	}

	public PinLevel() {
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof PinLevel)) {
			return false;
		}
		String other = ((PinLevel) object).getPinLevel();
		// Null-safe comparison: two PinLevels with null values are equal.
		return pinLevelValue == null ? other == null : pinLevelValue.equals(other);
	}

	@Override
	public final int hashCode() {

		return super.hashCode();
	}
}
