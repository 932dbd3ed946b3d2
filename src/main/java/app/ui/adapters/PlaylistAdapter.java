/*
 * Drives a RecyclerView of playlists, where each row shows the playlist name and an online or
 * offline status. onCreateViewHolder picks a TV, new or mobile layout; onBindViewHolder sets the
 * name and compares it with the activated playlist name read from SharedPreferences on every bind.
 * Each PlaylistViewHolder adds focus zoom animations and a click handler that reports the adapter
 * position through the listener.
 */
package app.ui.adapters;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

import models.PlaylistItem;
import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class PlaylistAdapter extends RecyclerView.Adapter {

    public Vector<PlaylistItem> items;
    public Context context;
    public PlaylistListener listener;
    public UiModeManager uiModeManager;
    public int screenType;
    public boolean useNewLayout;

    /**
     * The listener must be a HomeActivity at click time, because the click handler casts it.
     */
    public PlaylistAdapter(Context context, Vector items, PlaylistListener listener, UiModeManager uiModeManager, int screenType, boolean useNewLayout) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.uiModeManager = uiModeManager;
        this.screenType = screenType;
        this.useNewLayout = useNewLayout;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A TV device always gets the TV layout; otherwise useNewLayout picks between the new and
        // mobile layouts; viewType is not consulted.
        if (HomeActivity.isTvDevice(uiModeManager, screenType)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_new_tv, parent, false);
        } else {
            if (useNewLayout) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_new, parent, false);
            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_new_mobile, parent, false);
            }
        }
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
        try {
            // Both statuses are hidden first, so when no activated name is stored, neither shows.
            holder.onlineStatusView.setVisibility(View.GONE);
            holder.offlineStatusView.setVisibility(View.GONE);

            PlaylistItem item = items.get(position);

            holder.playlistNameView.setText(item.playlistName);

            // The activated playlist is shown online, every other one offline
            String Server_Activated_Playlist_Pref_Name = context.getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE).getString("Server_Activated_Playlist_Pref_Name", "");
            if (!Server_Activated_Playlist_Pref_Name.isEmpty()) {
                // Matched on the playlist name HomeActivity stores when it activates one.
                if (item.playlistName.equals(Server_Activated_Playlist_Pref_Name)) {
                    holder.onlineStatusView.setVisibility(View.VISIBLE);
                    holder.offlineStatusView.setVisibility(View.GONE);
                } else {
                    holder.onlineStatusView.setVisibility(View.GONE);
                    holder.offlineStatusView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // A null items Vector throws here.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView keeps a separate recycled pool per
        // position and never reuses one position's holder for another.
        return position;
    }


    /**
     * Non-static, so the listeners can read the adapter's context, uiModeManager and screenType.
     */
    public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView playlistNameView, onlineStatusView, offlineStatusView;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            playlistNameView = itemView.findViewById(R.id.playlist_name_tv);
            onlineStatusView = itemView.findViewById(R.id.server_online_status);
            offlineStatusView = itemView.findViewById(R.id.server_offline_status);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    try {
                        Animation animation;
                        // Focus gains zoom_in, is drawn above its siblings and gets elevation 10;
                        // losing focus plays zoom_out and drops elevation to 0. The TV check loads
                        // the same animation in both branches.
                        if (hasFocus) {
                            if (HomeActivity.isTvDevice(uiModeManager, screenType)) {
                                animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                            } else {
                                animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                            }
                            itemView.startAnimation(animation);
                            itemView.bringToFront();

                            itemView.setElevation(10f);

                        } else {
                            if (HomeActivity.isTvDevice(uiModeManager, screenType)) {
                                animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                            } else {
                                animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                            }
                            itemView.startAnimation(animation);

                            itemView.setElevation(0f);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // NO_POSITION is returned while the item is removed or the data change has
                        // not been laid out yet, so those clicks are ignored.
                        int position = getAdapterPosition();
                        // A listener that is not a HomeActivity throws a ClassCastException here,
                        // which is caught and printed.
                        if (position != RecyclerView.NO_POSITION) {
                            ((HomeActivity) listener).onPlaylistSelected(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Declares the row click callback; the click handler casts the listener to HomeActivity.
     */
    public interface PlaylistListener {
        /**
         * Receives the adapter position of the clicked row.
         */
        void onPlaylistSelected(int position);
    }
}
