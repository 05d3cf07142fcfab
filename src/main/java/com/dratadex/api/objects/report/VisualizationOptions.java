/*
 * Serializable holder with no fields; nothing from it reaches a report's output.
 */
package com.dratadex.api.objects.report;

import java.io.Serializable;

public class VisualizationOptions implements Serializable {

	private static final long serialVersionUID = -72177005826574325L;

}
