/*
 * Stand-in for the MIDI driver library: no synthesizer. The native library "midi" (stubs/native/midi.c)
 * takes the events and reports each one in hex.
 */
package org.billthefarmer.mididriver;

public class MidiDriver {

    public interface OnMidiStartListener {
        void onMidiStart();
    }

    private OnMidiStartListener listener;

    public void setOnMidiStartListener(OnMidiStartListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (init() && listener != null) {
            listener.onMidiStart();
        }
    }

    public void stop() {
        shutdown();
    }

    public native boolean write(byte[] msg);

    private native boolean init();

    private native boolean shutdown();
}
