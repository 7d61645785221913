import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiPlayer {

    static {
        playOnceAllowed = true;
        currentTrack = -1;
        enabled = true;
        Players = new Player[6];
    }

    public static final void resetPlayOnce() {
        playOnceAllowed = true;
    }

    // Loads and prefetches the tracks /0.mid to /5.mid; tracks that fail to load stay null.
    public static final void loadTracks() {
        for (int i = 0; i < 6; i++) {
            try {
                InputStream inputstream = Main.instance.getClass().getResourceAsStream("/" + i + ".mid");
                Players[i] = Manager.createPlayer(inputstream, "audio/midi");
                Players[i].realize();
                Thread.sleep(100);
                Players[i].prefetch();
            } catch (Exception exception) {
            }
        }

    }

    public static final synchronized void setEnabled(boolean on) {
        enabled = on;
        // Enabling also stops the current track.
        stopPlayback();
    }

    // Plays the track only if playback has not already been triggered since the last reset.
    public static final void playOnce(byte track) {
        if (!playOnceAllowed) {
            return;
        }
        playTrack(track);
        // Cleared even when playback is disabled, so a call made while disabled still uses up
        // the single play until resetPlayOnce.
        playOnceAllowed = false;
    }

    public static final void playTrack(byte track) {
        if (!isEnabled()) {
            return;
        }
        // Only one track plays at a time; the previous one is stopped and rewound first.
        stopPlayback();
        try {
            Players[track].start();
        } catch (Exception exception) {
        }
        // Recorded even if start throws, for example on a track left null or an index outside
        // 0 to 5; the catch in stopPlayback absorbs the later failure.
        currentTrack = track;
    }

    // Stops the current track and rewinds it to the start.
    public static final synchronized void stopPlayback() {
        // -1 means no track is playing.
        if (currentTrack < 0) {
            return;
        }
        try {
            Players[currentTrack].stop();
            Players[currentTrack].setMediaTime(0L);
        } catch (Exception exception) {
        }
        currentTrack = -1;
    }

    private static synchronized boolean isEnabled() {
        return enabled;
    }

    private static boolean playOnceAllowed;
    private static int currentTrack;
    private static boolean enabled;
    private static final Player[] Players;
}
