/*
 * Callback that receives a seek position as a float progress value.
 */
package app.player.listener;

public interface SeekListener {
    void onSeek(float progress);
}
