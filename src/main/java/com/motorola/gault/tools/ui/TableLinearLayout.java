/*
 * After the normal LinearLayout pass, finds the widest cell in each column across the TableRows of
 * the lap table body. Those widths are then written into the layout params of the matching cells
 * in the header row. Both views are looked up by id on every layout pass, so the layout must
 * contain them. Nothing here asks for another layout, so the new widths take effect on a later
 * pass.
 */
package com.motorola.gault.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.motorola.notification.R;

import java.util.LinkedList;
import java.util.List;

/**
 * This class adapts a {@link LinearLayout} containing {@link TableLayout}/
 * {@link TableRow} objects such that column widths are consistent across all the
 * rows in a {@link TableLayout}.
 */
public class TableLinearLayout extends LinearLayout {

    public TableLinearLayout(Context context)
    {
        super(context);
    }

    public TableLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // call original onLayout
        super.onLayout(changed, l, t, r, b);

        // Entry j holds the largest width seen so far in column j.
        List<Integer> widestList = new LinkedList<Integer>();
        
        TableRow lapHeaderRow = (TableRow) findViewById(R.id.lap_table_header_row);
        TableLayout lapTable = (TableLayout) findViewById(R.id.lap_table_body);
        
        for (int i= 0; i < lapTable.getChildCount(); i++)
        {
            View row = lapTable.getChildAt(i);
            // Children that are not TableRows are skipped.
            if (row instanceof TableRow)
            {
                // Find the widest column width for each column of the table
                TableRow tr = (TableRow)lapTable.getChildAt(i);
                for (int j = 0; j < tr.getChildCount(); j++)
                {
                    View cell = tr.getChildAt(j);
                    Integer w = cell.getWidth();
    
                    // A longer row extends the list; for example, rows of widths 50,80 and
                    // 70,60,40 give 70,80,40.
                    if (widestList.size() <= j) // No element yet
                    {
                        widestList.add(w);
                    }
                    else
                    {
                        Integer iw = widestList.get(j);
                        if (w > iw)
                        {
                            // Replaces the entry at index j by removing it and adding the new
                            // value at the same index.
                            widestList.remove(j);
                            widestList.add(j, w);
                        }
                    }
                }
            }
        }
        
        // The header must have no more cells than the longest body row, or get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < lapHeaderRow.getChildCount(); i++)
        {
            View cell = lapHeaderRow.getChildAt(i);
            TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) cell.getLayoutParams();
            layoutParams.width = widestList.get(i);
        }
    }
}
