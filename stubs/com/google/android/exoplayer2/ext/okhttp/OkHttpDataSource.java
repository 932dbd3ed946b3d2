package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The OkHttp extension's OkHttpDataSource (the extension is not served for ExoPlayer 2.14.2, so
 * this stand-in does its work): one HTTP(S) read through an OkHttp Call.Factory. The DataSpec's
 * range goes out as a Range header, a non-2xx reply is an InvalidResponseCodeException, and a
 * server that ignores the range is skipped forward.
 */
public final class OkHttpDataSource extends BaseDataSource implements HttpDataSource {
    public final Call.Factory callFactory;
    public final RequestProperties defaultRequestProperties;
    public final RequestProperties requestProperties = new RequestProperties();
    public DataSpec dataSpec;
    public Response response;
    public InputStream stream;
    public long bytesToRead;
    public long bytesRead;
    public boolean opened;

    /**
     * Takes no user agent or CacheControl, so neither header is sent unless it is set as a request
     * property, whereas the library's OkHttpDataSource can add both.
     */
    public OkHttpDataSource(Call.Factory callFactory, RequestProperties defaultRequestProperties) {
        super(true);
        this.callFactory = callFactory;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        transferInitializing(dataSpec);
        Map<String, String> headers = new HashMap<>(defaultRequestProperties.getSnapshot());
        headers.putAll(requestProperties.getSnapshot());
        headers.putAll(dataSpec.httpRequestHeaders);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // DataSpec flags are ignored here: when FLAG_ALLOW_GZIP is not set, the library adds
        // Accept-Encoding: identity, and this stub does not.
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String end = dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
            request.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        // A POST without httpBody gets a null body here, whereas the library sends an empty body
        // in that case.
        request.method(dataSpec.getHttpMethodString(), dataSpec.httpBody == null ? null : RequestBody.create(null, dataSpec.httpBody));
        try {
            response = callFactory.newCall(request.build()).execute();
            stream = response.body().byteStream();
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect", e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        int code = response.code();
        if (!response.isSuccessful()) {
            Map<String, List<String>> responseHeaders = response.headers().toMultimap();
            String message = response.message();
            close();
            throw new InvalidResponseCodeException(code, message, responseHeaders, dataSpec);
        }
        long skip = code == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        long contentLength = response.body().contentLength();
        bytesToRead = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                : (contentLength != -1 ? contentLength - skip : C.LENGTH_UNSET);
        opened = true;
        transferStarted(dataSpec);
        try {
            while (skip > 0) {
                long skipped = stream.skip(skip);
                if (skipped <= 0) {
                    throw new java.io.EOFException();
                }
                skip -= skipped;
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        if (length == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            if (bytesRead == bytesToRead) {
                return C.RESULT_END_OF_INPUT;
            }
            length = (int) Math.min(length, bytesToRead - bytesRead);
        }
        int read;
        try {
            read = stream.read(buffer, offset, length);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }
}
