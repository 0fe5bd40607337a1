/*
 * Sends MIDI through MidiDriveLibrary and checks the raw bytes the driver reports under the
 * MidiDriver tag, as "write" followed by hex bytes. Each test starts from a freshly set-up
 * AppActivity with the log cleared, so log indexes count from the test's first event.
 */
package org.cocos2dx.cpp;

import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinia.pianomusicgame.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MidiDriveLibraryTest {

    @Before
    public void gameScreen() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.reset();
    }

    @Test
    public void eventsReachTheDriverAsMidiBytes() throws Exception {
        MidiDriveLibrary.sendNoteOn(2, 60, 100);
        MidiDriveLibrary.sendNoteOff(2, 60, 64);
        MidiDriveLibrary.sendProgramChange(1, 40);
        MidiDriveLibrary.sendControlChange(3, 7, 90);
        MidiDriveLibrary.sendMIDIEvent(new byte[]{(byte) 0xE0, 0, 64});
        // The status byte carries the channel in its low nibble: note on 9n, note off 8n, program
        // change Cn, control change Bn. In hex, 60 is 3c, 100 is 64, 64 is 40, 40 is 28, 7 is 07
        // and 90 is 5a.
        assertEquals("write 92 3c 64", ShadowLog.getLogsForTag("MidiDriver").get(0).msg);
        assertEquals("write 82 3c 40", ShadowLog.getLogsForTag("MidiDriver").get(1).msg);
        assertEquals("write c1 28", ShadowLog.getLogsForTag("MidiDriver").get(2).msg);
        assertEquals("write b3 07 5a", ShadowLog.getLogsForTag("MidiDriver").get(3).msg);
        assertEquals("write e0 00 40", ShadowLog.getLogsForTag("MidiDriver").get(4).msg);

        MidiDriveLibrary.stop();
        MidiDriveLibrary.start();
        // Indexes 5 and 6 hold the stop and start reports, so index 7 shows that restarting
        // resends channel 1's last program, 40.
        assertEquals("write c1 28", ShadowLog.getLogsForTag("MidiDriver").get(7).msg);
    }

    @Test
    public void stopAllNotesSilencesEveryChannel() {
        MidiDriveLibrary.stopAllNotes();
        // Controller 7b (123, all notes off) with value 00 goes to each of the 16 channels, from
        // b0 up to bf.
        assertEquals(16, reports("MidiDriver", " 7b 00"));
        assertTrue(reported("MidiDriver", "write b0 7b 00"));
        assertTrue(reported("MidiDriver", "write bf 7b 00"));
    }

    @Test
    public void oneNoteIsHeldTwoSeconds() throws Exception {
        // The note on is written at once and the note off, with the same velocity, only after
        // about two seconds. So at 1 s only the note on appears, and by 2.5 s both have appeared.
        MidiDriveLibrary.playOneNote(0, 64, 90);
        Thread.sleep(1000);
        assertTrue(reported("MidiDriver", "write 90 40 5a"));
        assertFalse(reported("MidiDriver", "write 80 40 5a"));
        Thread.sleep(1500);
        assertTrue(reported("MidiDriver", "write 80 40 5a"));
    }
}
