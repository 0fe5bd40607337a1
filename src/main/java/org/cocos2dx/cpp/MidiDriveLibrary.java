/*
 * Static front end to a MidiDriver that packs raw MIDI channel messages and writes them to it.
 * init must run first, since every send does nothing while the driver is null. The last program
 * change is remembered so start can resend it once the driver is running. Loading the class also
 * loads the native "midi" library.
 */
package org.cocos2dx.cpp;

import org.billthefarmer.mididriver.MidiDriver;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MidiDriveLibrary {

    private static MidiDriver midiDriver;

    private static Cocos2dxActivity mActivity;

    /**
     * Both stay 0 until a program change is sent, so the first start resends program 0 on channel
     * 0.
     */
    private static int mProgramChannel;
    private static int mProgramCode;

    public static void init(Cocos2dxActivity activity) {
        mActivity = activity;
        midiDriver = new MidiDriver();

        if (midiDriver != null)  {
            // The activity must implement MidiDriver.OnMidiStartListener, or this cast throws
            // ClassCastException.
            midiDriver.setOnMidiStartListener((MidiDriver.OnMidiStartListener)mActivity);
        }
    }

    public static void start() {
        if (midiDriver != null)  {
            midiDriver.start();

            sendProgramChange(mProgramChannel, mProgramCode);
        }
    }

    public static void stop() {
        if (midiDriver != null)  {
            midiDriver.stop();
        }
    }

    public static void playOneNote(int channel, int note, int velocity) {
        if (midiDriver != null)  {
            // Each note runs on its own new thread that sends note-on, sleeps two seconds and
            // sends note-off, so the caller never blocks. A burst of notes starts one thread per
            // note.
            new Thread(new PlayNoteRunnable(channel, note, velocity)).start();
        }
    }

    public static void stopAllNotes() {
        // All Notes Off (control change 123) on each of the 16 channels.
        for (int channel = 0; channel < 16; channel++) {
            sendControlChange(channel, 123, 0);
        }
    }

    public static void sendNoteOn(int channel, int note, int velocity) {
        if (midiDriver != null)  {
            // The channel is added to the status byte unchecked, so it must be 0 to 15; for
            // example, channel 2 gives 0x92.
            byte[] event = new byte[3];
            event[0] = (byte) (0x90 + channel);  // 0x90 = note on, plus the channel
            event[1] = (byte) note;
            event[2] = (byte) velocity;
            sendMIDIEvent(event);
        }
    }

    public static void sendNoteOff(int channel, int note, int velocity) {
        if (midiDriver != null)  {
            byte[] event = new byte[3];
            event[0] = (byte) (0x80 + channel);  // 0x80 = note off, plus the channel
            event[1] = (byte) note;
            event[2] = (byte) velocity;
            sendMIDIEvent(event);
        }
    }

    public static void sendProgramChange(int channel, int progCode) {
        if (midiDriver != null)  {
            // Saved only when the driver exists, so a program change sent before init is not
            // replayed by start.
            mProgramChannel = channel;
            mProgramCode = progCode;

            byte[] event = new byte[2];
            event[0] = (byte) (0xC0 + channel);  // 0xC0 = program change, plus the channel
            event[1] = (byte) progCode;
            sendMIDIEvent(event);
        }
    }

    public static void sendControlChange(int channel, int controlCode, int parameter) {
        if (midiDriver != null)  {
            byte[] event = new byte[3];
            event[0] = (byte) (0xB0 + channel);  // 0xB0 = control change, plus the channel
            event[1] = (byte) controlCode;
            event[2] = (byte) parameter;
            sendMIDIEvent(event);
        }
    }

    public static void sendMIDIEvent(byte[] event) {
        if (midiDriver != null)  {
            midiDriver.write(event);
        }
    }

    static {
        System.loadLibrary("midi");
    }

    static class PlayNoteRunnable implements Runnable {
        int mChannel;
        int mKey;
        int mVelocity;
        public PlayNoteRunnable(int channel, int key, int velocity) {
            mChannel = channel;
            mKey = key;
            mVelocity = velocity;
        }

        @Override
        public void run() {
            try {
                byte[] on = {(byte) (0x90 + mChannel), (byte) mKey, (byte) mVelocity};
                // Note-off reuses the note-on velocity, and every note lasts the fixed 2000 ms
                // sleep.
                byte[] off = {(byte) (0x80 + mChannel), (byte) mKey, (byte) mVelocity};
                MidiDriveLibrary.sendMIDIEvent(on);
                Thread.sleep(2000);
                MidiDriveLibrary.sendMIDIEvent(off);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
