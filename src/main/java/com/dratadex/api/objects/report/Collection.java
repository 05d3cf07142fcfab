/*
 * Contributes nothing to rendered output; its toString always returns an empty string.
 */
package com.dratadex.api.objects.report;

import java.io.Serializable;

public class Collection implements Serializable {

	public String toString(String newLine, String tab, String indent) {
		return "";
	}

}
