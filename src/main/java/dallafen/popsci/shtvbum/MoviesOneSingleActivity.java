/*
 * Static helpers build a movie's stream address and start this screen with the movie's fields as
 * string extras; onCreate reads them back and fills the views. The poster is loaded twice from the
 * same logo: once into the poster view and once into a PosterTarget. The default background color
 * is used whenever there is no logo or loading fails to start. The play button gets focus at
 * start, so OK plays at once.
 */
package dallafen.popsci.shtvbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.handlers.AppConfig;
import app.handlers.PosterTarget;
import models.VodEntry;

/**
 * The details of one movie (title, rating, date added, category, plot) over its picture, and the
 * button that plays it in ExoTvSeriesPlayerActivity. The movie comes in the extras open sets.
 */
public class MoviesOneSingleActivity extends AppCompatActivity {
    public RelativeLayout backgroundView;
    public ImageView posterView;
    public TextView titleView;
    public TextView ratingView;
    public TextView addedView;
    public TextView categoryView;
    public TextView plotView;
    public Button playButton;
    public String movieTitle;
    public String movieUrl;

    // Xtream movie address: <host>/movie/<user>/<pass>/<stream_id>.<container_extension>
    public static String streamUrl(VodEntry movie) {
        // The current AppConfig values are read on each call, so the address follows whatever
        // login is active at that moment.
        return AppConfig.panelUrl + "/movie/" + AppConfig.username + "/" + AppConfig.password + "/" + movie.streamId + "." + movie.containerExtension;
    }

    // Opens the details of the movie, of the category named categoryName.
    public static void open(Context context, VodEntry movie, String categoryName) {
        Intent intent = new Intent(context, MoviesOneSingleActivity.class);
        intent.putExtra("name", movie.title);
        intent.putExtra("logo", movie.logo);
        intent.putExtra("rating", movie.rating);
        intent.putExtra("added", movie.added);
        intent.putExtra("plot", movie.plot);
        intent.putExtra("category", categoryName);
        // The address is built here, at open time, so the details screen carries it in "url" and
        // never needs AppConfig.
        intent.putExtra("url", streamUrl(movie));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one_single);
        backgroundView = (RelativeLayout) findViewById(R.id.single_background);
        posterView = (ImageView) findViewById(R.id.single_poster);
        titleView = (TextView) findViewById(R.id.single_title);
        ratingView = (TextView) findViewById(R.id.single_rating);
        addedView = (TextView) findViewById(R.id.single_added);
        categoryView = (TextView) findViewById(R.id.single_category);
        plotView = (TextView) findViewById(R.id.single_plot);
        playButton = (Button) findViewById(R.id.single_play);

        Intent intent = getIntent();
        movieTitle = intent.getStringExtra("name");
        movieUrl = intent.getStringExtra("url");
        String logo = intent.getStringExtra("logo");
        titleView.setText(movieTitle);
        // A missing extra shows as "null" after the label, because string concatenation prints a
        // null reference that way.
        ratingView.setText(getResources().getString(R.string.vod_rating) + " " + intent.getStringExtra("rating"));
        categoryView.setText(getResources().getString(R.string.vod_category) + " " + intent.getStringExtra("category"));
        plotView.setText(intent.getStringExtra("plot"));
        // A missing or non-numeric value makes parseLong throw, and then the date line is left
        // empty.
        try {
            // "added" is a Unix time in seconds.
            String added = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(Long.parseLong(intent.getStringExtra("added")) * 1000L));
            addedView.setText(getResources().getString(R.string.vod_added) + " " + added);
        } catch (Exception e) {
            addedView.setText("");
        }

        try {
            // A null or empty logo skips Glide and shows the placeholder with the default
            // background.
            if (logo != null && !logo.isEmpty()) {
                // The placeholder shows while loading, and the error image replaces it if the load
                // fails.
                Glide.with(this).load(logo).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into(posterView);
                // A second request for the same logo goes to a PosterTarget built with this
                // activity.
                Glide.with(this).load(logo).into(new PosterTarget(this));
            } else {
                posterView.setImageResource(R.drawable.placeholderblue1);
                showDefaultBackground();
            }
        } catch (Exception e) {
            // If starting Glide throws, the default background is set instead.
            e.printStackTrace();
            showDefaultBackground();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The player gets the address and title that were read from the extras.
                    ExoTvSeriesPlayerActivity.play(MoviesOneSingleActivity.this, movieUrl, movieTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        playButton.requestFocus();
    }

    public void showDefaultBackground() {
        try {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.vod_background));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
