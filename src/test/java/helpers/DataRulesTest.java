/*
 * Checks two shared data rules under Robolectric. The first is that PlaylistParser files #EXTINF
 * entries into the live category index and the series collections, which are held as static fields
 * of SessionState. The second is that ProgressCalculator turns elapsed and total milliseconds into
 * a whole percentage.
 */
package helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.handlers.SessionState;
import models.ChannelLogoItem;
import utils.ProgressCalculator;

/** Rules of the shared data layer that the screens rest on, beyond what the home jobs already reach. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    @Test
    public void m3uEntryNameFollowsLastAttributeAndEpisodesGroupBySeries() {
        // The collections are static, so entries left by other tests would shift the positions
        // read below, such as seriesChannels.get(1); clearing them first keeps the assertions
        // exact.
        SessionState.liveCategoryIndex.clear();
        SessionState.seriesChannelIndex.clear();
        SessionState.seriesChannels.clear();
        PlaylistParser parser = new PlaylistParser();
        // The group title itself holds a comma, yet the expected name is BBC One: the name is the
        // text after the comma that follows the last attribute, not after the first comma.
        parser.addEntry("#EXTINF:-1 tvg-logo=\"http://h/l.png\" group-title=\"News, World\",BBC One", "http://h/live/u/p/7.ts");
        // Nothing follows the final comma here, so the expected name comes from tvg-name instead.
        parser.addEntry("#EXTINF:-1 tvg-name=\"Late Show\" group-title=\"Talk\",", "http://h/u/p/8");
        // S01E02 and s2 e1 differ in case and spacing but must both land under City Lights, giving
        // two episodes. The second one's id, 7021, is the file name of its URL without .mp4.
        parser.addEntry("#EXTINF:-1 group-title=\"Drama\",City Lights S01E02", "http://h/series/u/p/7012.mp4");
        parser.addEntry("#EXTINF:-1 group-title=\"Drama\",City Lights s2 e1", "http://h/series/u/p/7021.mp4");
        ChannelLogoItem bbc = SessionState.liveCategoryIndex.get("News, World").channels.get(0);
        assertEquals("BBC One", bbc.name);
        assertEquals("http://h/l.png", bbc.logoUrl);
        assertEquals("Late Show", SessionState.liveCategoryIndex.get("Talk").channels.get(0).name);
        assertEquals(2, SessionState.seriesChannelIndex.get("City Lights").episodes.size());
        assertEquals("7021", SessionState.seriesChannels.get(1).id);
    }

    @Test
    public void progressIsElapsedOverTotalInWholePercent() {
        ProgressCalculator calculator = new ProgressCalculator();
        assertEquals(50, calculator.getProgressPercentage(2700000L, 5400000L));
        assertEquals(100, calculator.getProgressPercentage(5400000L, 5400000L));
        // 1000 of 3000 is 33.3 percent, and the expected result is the whole number 33.
        assertEquals(33, calculator.getProgressPercentage(1000L, 3000L));
        assertEquals(0, calculator.getProgressPercentage(0L, 5400000L));
        assertEquals(0, calculator.getProgressPercentage(500L, 999L));
    }
}
