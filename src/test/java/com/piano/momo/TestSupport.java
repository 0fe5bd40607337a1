package com.piano.momo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: reading the stand-ins' reports, waiting for work on other threads, and
 * image files for the ads that the tests hand in.
 */
public class TestSupport {

    public static int reports(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    public static boolean reported(String tag, String text) {
        return reports(tag, text) > 0;
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A PNG file of one colour and the given size, as a file: address.
     */
    public static String png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.toURI().toString();
    }
}
