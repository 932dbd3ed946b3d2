package w3;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * ExoPlayer's DefaultDataSourceFactory under its short name (the real class is final, so this hands
 * on to one): (context, bandwidth meter, base factory for http(s) data).
 */
public class o_2 implements DataSource.Factory {
    public final DefaultDataSourceFactory factory;

    public o_2(Context context, m bandwidthMeter, DataSource.Factory baseDataSourceFactory) {
        this.factory = new DefaultDataSourceFactory(context, bandwidthMeter.meter, baseDataSourceFactory);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
