package com.norteria.missbarbiedragpuzzle.models;

public class LevelModel {
    int rowCount;
    int columnColumn;
    long waitTime;
    String name;

    public LevelModel(int rowCount, int columnColumn, long waitTime, String name) {
        this.rowCount = rowCount;
        this.columnColumn = columnColumn;
        this.waitTime = waitTime;
        this.name = name;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnColumn() {
        return columnColumn;
    }

    public long getWaitTime() {
        return waitTime;
    }

    /**
     * Total cell count, for example 3 rows by 4 columns gives 12.
     */
    public int getGrid() {
        return rowCount * columnColumn;
    }

    public String getName() {
        return name;
    }

    /**
     * Derived key with a fixed suffix, for example "easy" becomes "easyMax".
     */
    public String getMaxName() {
        return name + "Max";
    }
}
