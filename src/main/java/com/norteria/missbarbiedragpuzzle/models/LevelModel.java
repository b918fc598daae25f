/*
 * Holds one level's puzzle settings: grid rows and columns, a wait time and a name, all fixed at
 * construction.
 */
package com.norteria.missbarbiedragpuzzle.models;

public class LevelModel {
    int rowCount;
    int columnCount;
    long waitTime;
    String name;

    public LevelModel(int rowCount, int columnCount, long waitTime, String name) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.waitTime = waitTime;
        this.name = name;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public long getWaitTime() {
        return waitTime;
    }

    /**
     * Total number of cells in the grid; for example, 3 rows by 4 columns gives 12.
     */
    public int getGrid() {
        return rowCount * columnCount;
    }

    public String getName() {
        return name;
    }

    /**
     * Appends "Max" to the name, so a level named "L1" yields "L1Max".
     */
    public String getMaxName() {
        return name + "Max";
    }
}
