/*
 * Attaches click, long-click and focus handling to the rows of one RecyclerView and routes each
 * event into a TvBoxModernExoTvPlayerActivity. The instance is stored as a tag on the list, so
 * from returns the existing one. The child-attach listener sets a handler on each row as it is
 * attached, and only for listener fields that are non-null at that moment. Each handler casts its
 * listener to the matching Player listener class and switches on its type. Type 0 drives the
 * category list and any other value drives the channel list. The handlers read and write the
 * activity's fields and the global AppConfig.reArrangeMode directly.
 */
package app.livetv;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

import models.CategoryEntry;
import models.ChannelEntry;

import java.util.ArrayList;

import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

import handlers.PlayerItemClickListener;
import handlers.PlayerItemFocusListener;
import handlers.PlayerItemLongClickListener;
import helpers.LiveTvData;
import app.handlers.AppConfig;

public final class ItemClickSupport {
    public final RecyclerView recyclerView;
    /**
     * These listener fields are set by callers after construction. A row attached before a
     * listener is set gets no handler for it, because the attach listener checks these fields only
     * at attach time.
     */
    public ItemClickSupport.OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnItemFocusListener itemFocusListener;

    /**
     * Storing the tag lets from find this instance later. The attach listener covers rows attached
     * from now on, not rows already on screen.
     */
    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(recyclerListener);
    }

    /**
     * Returns the instance already tagged on the view, or creates and tags a new one. Repeated
     * calls therefore share one set of listener fields.
     */
    public static ItemClickSupport from(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support == null ? new ItemClickSupport(view) : support;
    }

    /**
     * Each click finds the row's holder and adapter position. Because of the cast to
     * PlayerItemClickListener, any other OnItemClickListener implementation throws here.
     */
    public View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row that is being
                // removed. In the channel branch, that makes the list read throw into the catch.
                int position = holder.getAdapterPosition();
                PlayerItemClickListener listener = (PlayerItemClickListener) itemClickListener;
                // type 0 is the category list, any other value the channel list
                switch (listener.type) {
                    case 0: {
                        TvBoxModernExoTvPlayerActivity activity = listener.activity;
                        // A click while the category list is rearranging ends that mode. It does
                        // not select a category, and nothing else in this branch runs.
                        if (activity.categoryList.reArrangeMode) {
                            activity.hideCategoryReArrange();
                            break;
                        }
                        try {
                            // A blocked click on a category is dropped silently. On a channel it
                            // goes to toggleInfoLayer.
                            if (activity.fullScreen) {
                                break;
                            }
                            // The clicked category's name is read back from the row's cat_name
                            // view, not from the adapter's vector.
                            TextView nameView = (TextView) view.findViewById(R.id.cat_name);
                            if (nameView != null) {
                                if (activity.categoryNameView != null) {
                                    // currentCategory changes only when both views exist. Otherwise
                                    // the lookup below uses the previous label.
                                    activity.categoryNameView.setText("" + nameView.getText().toString());
                                    activity.currentCategory = nameView.getText().toString();
                                }
                            }
                            // The channel list is cleared before the category is resolved. If
                            // findCategory returns null, reading its id throws into the outer
                            // catch and the list stays empty.
                            activity.channels.clear();
                            CategoryEntry category = LiveTvData.findCategory(activity.currentCategory);
                            activity.currentCategoryId = category.id;
                            activity.currentCategoryName = category.name;
                            // Favourite and History are matched by exact name and have their own
                            // loaders, which also set favouriteMode. Every other name goes through
                            // the filter below.
                            if (category.name != null) {
                                if (category.name.equals("Favourite")) {
                                    activity.favouriteMode = true;
                                    activity.reloadFavourites();
                                } else if (category.name.equals("History")) {
                                    activity.favouriteMode = false;
                                    activity.loadHistory();
                                } else {
                                    activity.favouriteMode = false;
                                    Log.d("TvBoxModernExoTvPlay", "run: else called...");
                                    // Case-insensitive substring match on the name. Matching
                                    // categories go to showPinDialog instead of being loaded.
                                    if (!category.name.toLowerCase().contains("adults")
                                            && !category.name.toLowerCase().contains("adult")
                                            && !category.name.toLowerCase().contains("xxx")
                                            && !category.name.toLowerCase().contains("18+")
                                            && !category.name.toLowerCase().contains("porn")) {
                                        // The key is playlistKey, "_", then the id with spaces
                                        // removed. For example, id "12 A" gives playlistKey +
                                        // "_12A".
                                        activity.loadChannelsForCategory(AppConfig.playlistKey + "_"
                                                + category.id.replace(" ", "").trim(), true);
                                    } else {
                                        // No load happens here. The selection and counter below
                                        // see whatever activity.channels holds when showPinDialog
                                        // returns.
                                        activity.showPinDialog(category);
                                    }
                                }
                            }
                            try {
                                // The list is read straight after the load call. If it is still
                                // empty, selectedChannel keeps its old value.
                                if (!activity.channels.isEmpty()) {
                                    activity.selectedChannel = activity.channels.get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The count is taken right after loading, and the text always
                                // starts at 1. For example, 30 channels show "(1 / 30)". The focus
                                // handler later changes only the first number.
                                activity.channelsCount = activity.channels.size();
                                if (activity.channelsCountView != null) {
                                    activity.channelsCountView.setText("(1 / " + activity.channelsCount + ")");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default: {
                        TvBoxModernExoTvPlayerActivity activity = listener.activity;
                        // This mirrors the category branch: a click during channel rearrangement
                        // only ends that mode.
                        if (activity.channelList.reArrangeMode) {
                            activity.hideChannelReArrange();
                            break;
                        }
                        try {
                            if (activity.fullScreen) {
                                // In full screen a row click toggles the info layer and never
                                // changes the channel.
                                TvBoxModernExoTvPlayerActivity.toggleInfoLayer(activity);
                                break;
                            }
                            // The holder position indexes channels directly. Out of range, it
                            // throws and the catch swallows it.
                            ChannelEntry channel = activity.channels.get(position);
                            // channelIndex is updated before the same-channel check. It therefore
                            // follows the clicked row even when playback is not restarted.
                            activity.channelIndex = position;
                            if (channel != null) {
                                if (activity.currentChannel != null) {
                                    // && binds tighter than ||, so this matches either case: the
                                    // same number with the current name containing the clicked
                                    // name, or names equal ignoring case. For example, playing
                                    // "News HD" number "5" and clicking "News" number "5" matches.
                                    // A null current name throws into the catch.
                                    if (activity.currentChannel.number != null && activity.currentChannel.number.equalsIgnoreCase(channel.number)
                                            && activity.currentChannel.name.toLowerCase().contains(channel.name.toLowerCase())
                                            || activity.currentChannel.name.equalsIgnoreCase(channel.name)) {
                                        // Clicking the playing channel never restarts it. It only
                                        // calls enterFullScreen when the player is in Player.STATE_READY.
                                        if (activity.player.getPlaybackState() == Player.STATE_READY) {
                                            activity.enterFullScreen();
                                        }
                                        break;
                                    }
                                }
                            }
                            // This is reached only when no match above broke out. The clicked
                            // entry is read again by position and handed to playChannel.
                            activity.playChannel(activity.channels.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * A long press puts the matching list into rearrange mode, shows the rearrange info layout and
     * sets the global flag that both adapters read when binding. Only the pressed row is rebound
     * here, so other rows pick up the activated state when they are next bound.
     */
    public View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                int position = holder.getAdapterPosition();
                PlayerItemLongClickListener listener = (PlayerItemLongClickListener) itemLongClickListener;
                switch (listener.type) {
                    case 0: {
                        TvBoxModernExoTvPlayerActivity activity = listener.activity;
                        activity.rearrangeInfoLayout.setVisibility(View.VISIBLE);
                        activity.categoryList.setReArrangeMode(true);
                        AppConfig.reArrangeMode = true;
                        // Rebinding the pressed row applies setActivated(true), which marks it as
                        // the row being moved.
                        activity.categoryAdapter.notifyItemChanged(position);
                        break;
                    }
                    default: {
                        TvBoxModernExoTvPlayerActivity activity = listener.activity;
                        activity.rearrangeInfoLayout.setVisibility(View.VISIBLE);
                        activity.channelList.setReArrangeMode(true);
                        AppConfig.reArrangeMode = true;
                        activity.channelAdapter.notifyItemChanged(position);
                        break;
                    }
                }
                // Returning true consumes the press, so the click handler does not also fire for
                // it.
                return true;
            }
            // With no long-click listener set, the press is left unconsumed and normal click
            // handling continues.
            return false;
        }
    };

    /**
     * This runs on both focus gain and focus loss. The activity updates happen only on gain, while
     * each row's name view tracks hasFocus in both directions.
     */
    public View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (itemFocusListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                int position = holder.getAdapterPosition();
                PlayerItemFocusListener listener = (PlayerItemFocusListener) itemFocusListener;
                switch (listener.type) {
                    case 0: {
                        TvBoxModernExoTvPlayerActivity activity = listener.activity;
                        if (hasFocus) {
                            try {
                                Log.d("TvBoxModernExoTvPlay", "categoryItemSelected: " + position);
                                TextView nameView = (TextView) view.findViewById(R.id.cat_name);
                                if (nameView != null) {
                                    if (activity.categoryNameView != null) {
                                        activity.categoryNameView.setText("" + nameView.getText().toString());
                                        activity.currentCategory = nameView.getText().toString();
                                    }
                                }
                                // the first focus event only marks the list as ready
                                if (activity.reloadPending) {
                                    // On later focus changes, if sampleImage is already visible,
                                    // only the move time is refreshed. Otherwise categoryLoaded is
                                    // reset, stateListener is posted for 100 ms later and
                                    // sampleImage is shown. While it stays visible, further moves
                                    // only push categoryMoveTime forward without posting again.
                                    if (activity.sampleImage.getVisibility() == View.VISIBLE) {
                                        activity.categoryMoveTime = SystemClock.uptimeMillis();
                                    } else {
                                        activity.categoryLoaded = false;
                                        // new Handler() binds to the current thread's looper,
                                        // which is the UI thread that delivers focus events.
                                        new Handler().postDelayed(activity.stateListener, 100L);
                                        activity.categoryMoveTime = SystemClock.uptimeMillis();
                                        activity.sampleImage.setVisibility(View.VISIBLE);
                                    }
                                }
                                activity.reloadPending = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Selection follows focus on both gain and loss. Unlike the block above,
                        // this lookup is not inside a try.
                        TextView nameView = (TextView) view.findViewById(R.id.cat_name);
                        nameView.setSelected(hasFocus);
                        break;
                    }
                    default: {
                        TvBoxModernExoTvPlayerActivity activity = listener.activity;
                        if (hasFocus) {
                            try {
                                // The focused entry becomes selectedChannel. The click handler
                                // also sets selectedChannel to the first channel after a category
                                // load.
                                ChannelEntry channel = activity.channels.get(position);
                                activity.selectedChannel = channel;
                                // The counter is 1-based. Position 4 of 20 shows "(5 / 20)".
                                // channelsCount is set on category click, not here.
                                int number = position + 1;
                                try {
                                    activity.channelPosition = number;
                                    if (activity.channelsCountView != null) {
                                        activity.channelsCountView.setText("(" + activity.channelPosition + " / "
                                                + activity.channelsCount + ")");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The label joins number and name. For example, number "7" and
                                // name "Sports" give "7. Sports".
                                activity.currentChannelView.setText(channel.number + ". " + channel.name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ((TextView) view.findViewById(R.id.chan_name)).setSelected(hasFocus);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Handlers are set on each row whenever it is attached to the window, so recycled rows get
     * them again. Nothing is removed on detach.
     */
    public RecyclerView.OnChildAttachStateChangeListener recyclerListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null)
                view.setOnClickListener(clickHandler);
            if (itemLongClickListener != null)
                view.setOnLongClickListener(longClickHandler);
            if (itemFocusListener != null)
                view.setOnFocusChangeListener(focusHandler);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {  }
    };

    /**
     * The three listener interfaces declare no methods. The handlers work only by casting to
     * PlayerItemClickListener, PlayerItemLongClickListener and PlayerItemFocusListener and reading
     * their type and activity fields.
     */
    public interface OnItemClickListener {
    }

    public interface OnItemLongClickListener {
    }
    public interface OnItemFocusListener {
    }
}
