/*
 * A MIDlet whose lifecycle drives MidiPlayer: construction records the instance and loads tracks,
 * start plays track zero, and pause or destroy stop playback.
 */
import javax.microedition.midlet.MIDlet;

public final class Main extends MIDlet {

    public Main() {
        instance = this;
        MidiPlayer.loadTracks();
    }

    protected final void startApp() {
        MidiPlayer.playTrack((byte) 0);
    }

    protected final void pauseApp() {
        MidiPlayer.stopPlayback();
    }

    protected final void destroyApp(boolean unconditional) {
        MidiPlayer.stopPlayback();
    }

    public static Main instance;
}
