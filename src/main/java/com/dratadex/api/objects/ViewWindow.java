/*
 * An immutable window over rows and columns, given as a start index and a count for each axis. The
 * no-argument constructor chains to (0, 100). The two-argument form starts columns at 0 with a
 * count of Integer.MAX_VALUE. equals and hashCode use all four fields, so windows with equal
 * values match as map keys.
 */
package com.dratadex.api.objects;

import java.io.Serializable;

public class ViewWindow implements Serializable
{
    private static final long serialVersionUID = 3231037015409098097L;

    private final int rowStart;
    private final int numRows;
    private final int columnStart;
    private final int numColumns;

    public ViewWindow()
    {
        this(0, 100);
    }

    public ViewWindow(int rowStart, int numRows)
    {
        this(rowStart, numRows, 0, Integer.MAX_VALUE);
    }

    public ViewWindow(int rowStart, int numRows, int columnStart, int numColumns)
    {
        this.rowStart = rowStart;
        this.numRows = numRows;
        this.columnStart = columnStart;
        this.numColumns = numColumns;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof ViewWindow)
        {
            ViewWindow other = (ViewWindow) obj;
            if (this.rowStart == other.rowStart
                && this.numRows == other.numRows
                && this.columnStart == other.columnStart
                && this.numColumns == other.numColumns)
                return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Combines the fields with multiplier 31 in declaration order, and int overflow simply
        // wraps. For example, (0, 100, 0, 1) gives ((0*31+100)*31+0)*31+1 = 96101.
        return ((rowStart * 31 + numRows) * 31 + columnStart) * 31 + numColumns;
    }

    public int getColumnStart()
    {
        return columnStart;
    }

    public int getNumColumns()
    {
        return numColumns;
    }

    public int getNumRows()
    {
        return numRows;
    }

    public int getRowStart()
    {
        return rowStart;
    }

    @Override
    public String toString()
    {
        // The order is rowStart, columnStart, numRows, numColumns, which differs from the field
        // order: new ViewWindow(5, 10) prints "5,0,10,2147483647".
        return this.rowStart + "," + this.columnStart + "," + this.numRows + "," + this.numColumns;
    }
}
