/*
 * Tests MidiPlayer by running Main in a headless emulator, reading its private player array by
 * reflection, and checking each track's state after calls. Each test first re-enables playback and
 * clears the play-once flag.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.*;
import org.microemu.app.Headless;

public class MidiPlayerTest {

    static Player[] players;
    static String statesAtStart;

    @BeforeClass
    public static void startMain() throws Exception {
        // Runs the MIDlet from the system class loader, so the reflected MidiPlayer is the class
        // Main uses.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Main"});
        Field field = MidiPlayer.class.getDeclaredField("Players");
        field.setAccessible(true);
        players = (Player[]) field.get(null);
        // Captured here, before any test changes player states, because test order is not fixed.
        statesAtStart = states();
    }

    @Before
    public void reset() {
        MidiPlayer.setEnabled(true);
        MidiPlayer.resetPlayOnce();
    }

    // One digit a track: 3 for PREFETCHED, 4 for STARTED.
    static String states() {
        String states = "";
        for (int i = 0; i < 6; i++) {
            // Six tracks are assumed; STARTED is 400 and PREFETCHED 300, so dividing by 100 gives
            // 4 or 3.
            states += players[i].getState() / 100;
        }
        return states;
    }

    @Test
    public void startLoadsAllTracksAndPlaysTrackZero() {
        assertEquals("433333", statesAtStart);
    }

    @Test
    public void loadTracks() {
        Player first = players[0];
        MidiPlayer.loadTracks();
        assertNotSame(first, players[0]);
        // Reloading replaces the players and leaves every track unstarted.
        assertEquals("333333", states());
    }

    @Test
    public void playTrackStopsThePreviousTrack() {
        MidiPlayer.playTrack((byte) 1);
        MidiPlayer.playTrack((byte) 2);
        assertEquals("334333", states());
    }

    @Test
    public void playOncePlaysOnlyOnceUntilReset() {
        MidiPlayer.playOnce((byte) 3);
        MidiPlayer.playOnce((byte) 2);
        // The second call is ignored until the play-once flag is reset.
        assertEquals("333433", states());
        MidiPlayer.resetPlayOnce();
        MidiPlayer.playOnce((byte) 2);
        assertEquals("334333", states());
    }

    @Test
    public void setEnabled() {
        MidiPlayer.playTrack((byte) 4);
        MidiPlayer.setEnabled(false);
        MidiPlayer.playTrack((byte) 4);
        // Track 4 was playing before disabling, yet no track is started afterwards.
        assertEquals("333333", states());
        MidiPlayer.setEnabled(true);
        MidiPlayer.playTrack((byte) 4);
        assertEquals("333343", states());
    }

    @Test
    public void stopPlaybackStopsAndRewinds() throws Exception {
        MidiPlayer.playTrack((byte) 5);
        // Gives the media time room to advance, so the rewind to zero can be seen.
        Thread.sleep(300);
        assertTrue(players[5].getMediaTime() > 0);
        MidiPlayer.stopPlayback();
        assertEquals("333333", states());
        assertEquals(0, players[5].getMediaTime());
    }

    @Test
    public void errorPathsAreAbsorbed() {
        // Index 9 is past the six tracks and must not throw.
        MidiPlayer.playTrack((byte) 9);
        MidiPlayer.playTrack((byte) 1);
        assertEquals("343333", states());
        MidiPlayer.setEnabled(false);
        MidiPlayer.playOnce((byte) 2);
        MidiPlayer.setEnabled(true);
        MidiPlayer.playOnce((byte) 2);
        // The disabled call still used up the single play, so the enabled call does nothing.
        assertEquals("333333", states());
    }
}
