/*
 * Tags a location as current or final, each carrying a fixed integer code.
 */
package com.miteria.easymoto.constants;

public enum AddressLocationType {
	CURRENT(1),
	FINAL(2);

	private int type;

	AddressLocationType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}
}
