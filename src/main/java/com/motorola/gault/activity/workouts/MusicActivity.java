/*
 * Lists the stored per-song audio activity records, sorted so the songs with the most calories
 * burned come first. Each time the screen resumes, a SafeAsyncTask queries all records and sorts
 * them in the background. It then binds them to the list through an ArrayAdapter whose rows show
 * title, artist/album, average heart rate and calories. Progress dialog id 0 is shown in
 * onPreExecute and dismissed in onFinally, and onCreateDialog builds it. The options menu opens
 * the manual-workout screen.
 */
package com.motorola.gault.activity.workouts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboListActivity;
import com.motorola.gault.dao.AudioActivityMetaDao;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.AudioActivityMeta;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class MusicActivity extends GaultRoboListActivity {

    @Inject
    AudioActivityMetaDao audioActivityMetaDao;

    @Inject
    MetricTypeHelper metricTypeHelper;

    @InjectView(R.id.calories)
    TextView caloriesView;

    @InjectView(R.id.average_heart_rate)
    TextView averageHeartRateView;

    // Sorts by total calories burned, highest first
    class CustomCalorieComparator implements Comparator {
        /**
         * A negative result puts object1 first, so comparing 120 with 80 calories returns -1 and
         * 120 is listed first. Equal totals, including two null totals, return 0.
         */
        public int compare(Object object1, Object object2) {
            AudioActivityMeta audioActivityMeta1 = (AudioActivityMeta) object1;
            AudioActivityMeta audioActivityMeta2 = (AudioActivityMeta) object2;

            // A song without a calorie total counts as 0.
            float calories1 = audioActivityMeta1.getCaloriesBurnTotal() == null ? 0 : audioActivityMeta1.getCaloriesBurnTotal();
            float calories2 = audioActivityMeta2.getCaloriesBurnTotal() == null ? 0 : audioActivityMeta2.getCaloriesBurnTotal();
            if (calories1 > calories2) {
                return -1;
            } else if (calories1 < calories2) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * call runs off the UI thread and only fills the metas field. onSuccess then reads that field
     * on the UI thread, so the field is the only channel between the two.
     */
    public class GetNewListTask extends SafeAsyncTask {

        ListView listView;

        List<AudioActivityMeta> metas;

        public GetNewListTask() {
            super();
            listView = getListView();
        }

        @Override
        protected final void onPreExecute() {
            // Id 0 is the one id that onCreateDialog turns into a ProgressDialog.
            showDialog(0);
        }

        @Override
        public Object call() {
            // The return value is null; the loaded list reaches onSuccess through the metas field
            // instead.
            return loadSortedMetas();
        }

        private Void loadSortedMetas() {
            try {

                // When the query throws SQLException, the exception is only logged and metas keeps
                // its previous value.
                metas = audioActivityMetaDao.queryAll();
            } catch (SQLException e) {
                GaultLn.logException(e);
            }
            Comparator comparator = new CustomCalorieComparator();
            // Collections.sort is stable, so records with equal calorie totals keep the order the
            // query returned them in.
            Collections.sort(metas, comparator);
            return null;
        }

        @Override
        protected final void onSuccess(Object results) {

            ListView listView = getListView();

            try {
                // The adapter wraps the metas list, so the row order matches the calorie sort.
                listView.setAdapter(new ArrayAdapter<AudioActivityMeta>(MusicActivity.this,
                        R.layout.list_music_tab, metas) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        AudioActivityMeta audioActivityMeta = this
                                .getItem(position);
                        // A new row is inflated only when there is no row to recycle; a recycled
                        // row is reused as it is.
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(
                                    R.layout.list_music_tab, null);
                        }
                        // A recycled row is cleared first. Each field is written only when its
                        // value is non-null; artist and album are shown together only when both
                        // are present.
                        ((TextView) convertView.findViewById(R.id.music_title)).setText("");
                        ((TextView) convertView.findViewById(R.id.music_average_heartrate)).setText("");
                        ((TextView) convertView.findViewById(R.id.music_calories_burned)).setText("");
                        ((TextView) convertView.findViewById(R.id.music_artist_album)).setText("");
                        if (audioActivityMeta.getSongTitle() != null) {
                            TextView songTitle = (TextView) convertView
                                    .findViewById(R.id.music_title);
                            songTitle.setText(audioActivityMeta.getSongTitle());
                        }
                        if (audioActivityMeta.getHeartRateAverage() != null) {
                            TextView averageHeartRate = (TextView) convertView
                                    .findViewById(R.id.music_average_heartrate);
                            // The heart rate is truncated to an int, formatted without units, and
                            // then given a literal " bpm" suffix.
                            averageHeartRate.setText(metricTypeHelper.formatValue(audioActivityMeta
                                    .getHeartRateAverage().intValue(), MetricType.HEARTRATEAVERAGE,
                                    false)
                                    + " bpm");
                        }
                        if (audioActivityMeta.getCaloriesBurnTotal() != null) {
                            TextView calorieBurn = (TextView) convertView
                                    .findViewById(R.id.music_calories_burned);
                            calorieBurn.setText(metricTypeHelper.formatValue(audioActivityMeta
                                    .getCaloriesBurnTotal().floatValue(),
                                    MetricType.CALORIEBURN, false));
                        }
                        if (audioActivityMeta.getAlbumName() != null
                                && audioActivityMeta.getArtistName() != null) {
                            TextView artist_album = (TextView) convertView
                                    .findViewById(R.id.music_artist_album);
                            artist_album.setText(audioActivityMeta.getArtistName() + " / "
                                    + audioActivityMeta.getAlbumName());
                        }

                        return convertView;

                    }
                });
            } catch (Exception e) {
                // Any failure while setting the adapter is rethrown unchecked, which lets the
                // task's exception handling take over.
                throw new RuntimeException(e);
            }
            listView.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object[] returnObjs = {
                            position, parent.getItemAtPosition(position)
                    };
                }
            });

        }

        @Override
        protected final void onException(Exception e) {

            // Failures are only logged, so the list stays as it was before this load.
            GaultLn.logException(e);
        }

        @Override
        protected final void onFinally() {
            // onFinally runs after both success and failure, so the progress dialog shown in
            // onPreExecute is always dismissed.
            dismissDialog(0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu XML resource.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_manual_workout_menu, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout_music_main);
        // The column captions come from MetricTypeHelper display names; the calories caption uses
        // AVG_CALORIE_BURN_RATE even though the rows format CALORIEBURN values.
        averageHeartRateView
                .setText(metricTypeHelper.getDisplayName(MetricType.HEARTRATEAVERAGE));
        caloriesView
        .setText(metricTypeHelper.getDisplayName(MetricType.AVG_CALORIE_BURN_RATE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created on every resume, so the list is queried and sorted again each time
        // the screen returns to the foreground.
        new GetNewListTask().execute();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0: {
                // The dialog is created on the parent activity's context. Any id other than 0
                // returns null.
                dialog = new ProgressDialog(getParent());
                ((ProgressDialog) dialog).setMessage(getString(R.string.MyActivity_dialog_message));
                break;
            }
            default: {
                dialog = null;
            }
        }
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case (R.id.add_manual_workout): {
                Intent intent = new Intent().setClass(MusicActivity.this,
                        AddManualWorkoutActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts AddManualWorkoutActivity as a new task rather than
                // stacking it on this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            default:
                break;
        }

        return true;
    }
}
