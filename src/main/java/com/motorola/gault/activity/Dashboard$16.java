/*
 * Runnable that builds a chart from the captured dataset and renderer and stores it as the
 * dashboard's graphView. It then puts the chart into graph_layout only if the pager is on
 * graphPageIndex. graphView is replaced on every successful run even when that page is not
 * showing, so code that reads the field later gets the newest chart.
 */
package com.motorola.gault.activity;

import android.view.ViewGroup;

import com.motorola.notification.R;

import org.achartengine.GraphicalView;
import org.achartengine.a.f;
import org.achartengine.b.a_2;
import org.achartengine.c.b;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$16
    implements Runnable {

    final a_2 dataset;
    final Dashboard dashboard;
    final b renderer;

    Dashboard$16(Dashboard dashboard1, a_2 dataset1, b renderer1)
    {
        dashboard = dashboard1;
        dataset = dataset1;
        renderer = renderer1;
    }

    @Override
    public void run()
    {
        // Fails fast with IllegalArgumentException when either object is null or dataset.a()
        // differs from renderer.d(). In that case nothing on the dashboard changes, and the
        // previous graphView stays in place.
        if (dataset == null || renderer == null || dataset.a() != renderer.d())
        {
            throw new IllegalArgumentException("Dataset and renderer should be not null and the dataset number of items should be equal to the number of series renderers");
        }
        f chart = new f(dataset, renderer);
        dashboard.graphView = new GraphicalView(dashboard, chart);
        // Only swap the graph in while its page is the one being shown
        if (dashboard.pager != null && dashboard.pager.getCurrentPage() == Dashboard.graphPageIndex)
        {
            ViewGroup graphLayout = (ViewGroup)dashboard.page4Placeholder.findViewById(R.id.graph_layout);
            // graph_layout is looked up under page4Placeholder. Clearing it before adding means
            // the layout holds only the new chart, not one chart per run.
            if (graphLayout != null && dashboard.graphView != null)
            {
                graphLayout.removeAllViews();
                graphLayout.addView(dashboard.graphView);
            }
        }
    }
}
