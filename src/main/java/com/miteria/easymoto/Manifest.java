/*
 * Holds one custom permission name as a nested string constant for use in code.
 */
package com.miteria.easymoto;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.miteria.easymoto.permission.C2D_MESSAGE";
	}
}
