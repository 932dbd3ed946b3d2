/*
 * Builds the TV catch-up screen from categories already held in SessionState, with no network
 * request. The category list and the channel list sit side by side: selecting a category fills
 * channels from it and marks its row as checked, and picking a channel opens the guide. The static
 * helpers openGuide and listGroups are shared with the phone screen, so both screens send the same
 * extras and show the same categories.
 */
package dallafen.popsci.shtvbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.handlers.SessionState;
import app.livetv.CatchupCategory;
import app.ui.adapters.ChannelListAdapter;
import app.ui.adapters.LabelAdapter;
import models.CatchupChannel;
import models.LabelItem;

/**
 * Catch-up on TV boxes and tablets: the live categories that hold channels with an archive
 * (tv_archive 1, loaded by HomeActivity's SaveCatchUpTask into SessionState.catchupCategories), their
 * channels, and for a channel its programmes by day in EpgListingsActivity, where a past
 * programme plays.
 */
public class CatchUpTvActivity extends AppCompatActivity {
    public TextView headerView;
    public TextView emptyView;
    public ListView categoryList;
    public ListView channelList;
    public Vector<CatchupCategory> groups = new Vector<>();
    public Vector<LabelItem> groupLabels = new Vector<>();
    public Vector<CatchupChannel> channels = new Vector<>();
    public LabelAdapter groupAdapter;
    public ChannelListAdapter channelAdapter;
    public String categoryName = "";

    /**
     * Opens the guide of a catch-up channel.
     */
    public static void openGuide(Context context, CatchupChannel channel, String categoryName) {
        try {
            Intent intent = new Intent(context, EpgListingsActivity.class);
            // These extra keys must match the ones EpgListingsActivity reads in its onCreate.
            intent.putExtra("chid", channel.streamId);
            intent.putExtra("logo", channel.logoUrl);
            intent.putExtra("chNameIs", channel.name);
            intent.putExtra("chCategory", categoryName);
            intent.putExtra("chNumberIs", channel.number);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the live categories that hold catch-up channels (Favourite and History hold none) to
     * groups, and their labels, "name (channels)", to labels.
     */
    public static void listGroups(Vector<CatchupCategory> groups, Vector<LabelItem> labels) {
        // Appends without clearing, so callers must clear both vectors first. The two vectors stay
        // index-aligned because each kept group adds exactly one label; for example, a category
        // named News with 12 channels is labelled "News (12)".
        for (CatchupCategory group : SessionState.catchupCategories) {
            if (!group.channels.isEmpty()) {
                groups.add(group);
                labels.add(new LabelItem(group.categoryName + " (" + group.channels.size() + ")"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_tv);
        headerView = (TextView) findViewById(R.id.catchup_header);
        emptyView = (TextView) findViewById(R.id.catchup_empty);
        categoryList = (ListView) findViewById(R.id.catchup_cat_list);
        channelList = (ListView) findViewById(R.id.catchup_channel_list);

        // Filled once at creation, so this screen does not change if the shared categories change
        // while it is open.
        listGroups(groups, groupLabels);
        groupAdapter = new LabelAdapter(this, R.layout.vod_label_row, groupLabels);
        categoryList.setAdapter(groupAdapter);
        channelAdapter = new ChannelListAdapter(this, R.layout.vod_catchup_channel_row, channels);
        channelList.setAdapter(channelAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
                channelList.requestFocus();
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGuide(CatchUpTvActivity.this, channels.get(position), categoryName);
            }
        });
        // When any category exists, the first one is shown at once, so the channel pane is filled
        // on entry.
        if (groups.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            showGroup(0);
        }
        // Focus starts on the categories for D-pad navigation, after showGroup(0) has already
        // filled the channel pane.
        categoryList.requestFocus();
    }

    public void showGroup(int position) {
        try {
            // Marks the row as checked so the current category stays highlighted while focus moves
            // to the channel list.
            categoryList.setItemChecked(position, true);
            CatchupCategory group = groups.get(position);
            categoryName = group.categoryName;
            headerView.setText(getResources().getString(R.string.vod_catch_up) + " - " + categoryName);
            channels.clear();
            // The channels are copied, so clearing channels on the next selection leaves the
            // category's own list untouched.
            channels.addAll(group.channels);
            channelAdapter.notifyDataSetChanged();
            // Scrolls back to the top so that a new category does not open at the previous one's
            // scroll position.
            channelList.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
