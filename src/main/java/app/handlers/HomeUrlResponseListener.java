/*
 * Volley listener in HomeActivity's startup chain that picks the next step from the domain lookup
 * reply: device registration at the returned URL, or the playlist fetch.
 */
package app.handlers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Reads the domain lookup reply, a JSON object whose "url" is the activation URL, stores it in
 * baseUrl and sends the device details there. A reply without a URL falls back to the playlist
 * source (fetchChannelsFromDatabase).
 */
public final class HomeUrlResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public HomeUrlResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            Log.d("HomeUrlResponseListener", "onResponse: " + response);
            // optString does not throw when "url" is missing, so only a non-empty value counts as
            // a found URL.
            String url = new JSONObject(response).optString("url");
            if (!url.isEmpty()) {
                this.activity.baseUrl = url;
                HomeActivity.sendDeviceInfo(this.activity, url);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an empty URL and on unparsable JSON alike, so every reply leads to exactly
        // one of the two calls.
        HomeActivity.fetchChannelsFromDatabase(this.activity);
    }
}
