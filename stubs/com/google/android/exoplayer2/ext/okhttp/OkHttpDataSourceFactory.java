package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.Call;

/**
 * The OkHttp extension's OkHttpDataSourceFactory (the extension is not served for ExoPlayer
 * 2.14.2, so this stand-in does its work): an HttpDataSource.Factory whose data sources
 * (OkHttpDataSource) fetch through the given OkHttp client.
 */
public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    public final Call.Factory callFactory;

    /**
     * Takes only the client, whereas the library's factory also accepts userAgent and
     * CacheControl.
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(callFactory, defaultRequestProperties);
    }
}
