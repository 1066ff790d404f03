// Stand-in for MPAndroidChart's LineData (library not served): the data sets a LineChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public void addDataSet(ILineDataSet set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
    }

    /** Number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) {
            if (set instanceof LineDataSet) {
                count += ((LineDataSet) set).getEntries().size();
            }
        }
        return count;
    }

    /** Nothing is cached: the chart reads the entries when it draws. */
    public void notifyDataChanged() {
    }

    /** Value labels are not drawn by the stand-in chart. */
    public void setValueTextColor(int color) {
    }
}
