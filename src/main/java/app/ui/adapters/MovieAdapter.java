/*
 * Binds ListEntry items to poster tiles that show a title, a poster from Glide, a favourite marker
 * and a watch-progress bar. The constructor creates per-adapter stores and a ProgressCalculator.
 * getView caches five child views in a MovieViewHolder tag, then on every call resets and
 * re-evaluates the favourite and progress state, so recycled tiles never keep another title's
 * markers. Progress is looked up by title in WatchProgressStore.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Objects;
import java.util.Vector;

import app.handlers.SessionState;
import db.FavoriteStore;
import db.WatchProgressStore;
import models.ListEntry;
import dallafen.popsci.shtvbum.R;
import utils.ProgressCalculator;

public final class MovieAdapter extends ArrayAdapter<ListEntry> {
    public Vector<ListEntry> items;
    public Context context;
    public int layoutRes;

    /**
     * Per instance, unlike ChannelListAdapter's static store; getView only tests it for null
     * before using SessionState.favoriteIds.
     */
    public FavoriteStore favoriteStore;
    public WatchProgressStore progressStore;
    public ProgressCalculator progressCalculator;

    public MovieAdapter(Context context, int resource, Vector<ListEntry> channels) {
        super(context, resource, channels);
        new Vector<>();
        this.layoutRes = resource;
        this.context = context;
        this.items = channels;

        favoriteStore = new FavoriteStore(context);
        progressStore = new WatchProgressStore(context);
        progressCalculator = new ProgressCalculator();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieViewHolder holder;

        if (convertView == null) {
            // Инфлатим только один раз
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new MovieViewHolder();
            holder.titleView = convertView.findViewById(R.id.label);
            holder.logoView = convertView.findViewById(R.id.movie_logo);
            holder.favIcon = convertView.findViewById(R.id.fav_icon);
            holder.progressBar = convertView.findViewById(R.id.movie_progressBar);
            holder.progressLayout = convertView.findViewById(R.id.movie_progress_layout);

            convertView.setTag(holder);
        } else {
            holder = (MovieViewHolder) convertView.getTag();
        }

        ListEntry item = items.get(position);

        holder.titleView.setText(item.title);

        if(!"null".equals(item.subtitle)) {
            String subtitle = item.subtitle;
            if(subtitle != null) {
                Objects.requireNonNull(subtitle);
            }
        }

        try {
            // A null or empty posterUrl shows placeholderblue1 directly; a URL that fails to load
            // also falls back to it through error.
            if(item.posterUrl != null && !item.posterUrl.isEmpty()) {
                Glide.with(context)
                        .load(item.posterUrl)
                        .placeholder(R.drawable.placeholderblue1)
                        .error(R.drawable.placeholderblue1)
                        .into(holder.logoView);
            } else {
                Glide.with(context)
                        .load(R.drawable.placeholderblue1)
                        .into(holder.logoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Favourites match on item.id against SessionState.favoriteIds; a null or empty list hides
        // the icon.
        if (favoriteStore != null && SessionState.favoriteIds != null && !SessionState.favoriteIds.isEmpty() && SessionState.favoriteIds.contains(item.id)) {
            // показывать
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }

        // Watch progress bar for titles that were partly played
        try {
            // Cleared before the lookup so a recycled tile never shows the previous title's
            // progress; if anything below throws, the bar stays hidden.
            holder.progressLayout.setVisibility(View.GONE);
            holder.progressBar.setProgress(0);
            holder.progressBar.setPadding(0, 0, 0, 0);

            if (progressStore != null) {
                // Progress is stored by title, so entries with equal titles share one bar.
                if (progressStore.getTitles().contains(item.title)) {
                    // Position and duration are stored as strings; a null or non-numeric value
                    // throws a NumberFormatException, which is caught and leaves the bar hidden.
                    long mPosition = Long.parseLong(progressStore.getPosition(item.title));
                    long tPosition = Long.parseLong(progressStore.getDuration(item.title));
                    // ProgressCalculator turns the played position and total duration into the
                    // percentage the SeekBar displays.
                    int pPosition = progressCalculator.getProgressPercentage(mPosition, tPosition);

                    holder.progressBar.setProgress(pPosition);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setProgress(0);
                    holder.progressLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    // Оптимизированный ViewHolder
    public static final class MovieViewHolder {
        public TextView titleView;
        public RelativeLayout progressLayout;
        public ImageView logoView;
        public ImageView favIcon;
        public SeekBar progressBar;
    }
}
