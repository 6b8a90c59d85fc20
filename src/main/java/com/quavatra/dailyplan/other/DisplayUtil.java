/*
 * Plays the end-of-session sound and vibration according to two settings switches, turns a view
 * into a bitmap by drawing it onto a canvas, and writes a bitmap as a PNG file into a folder.
 */
package com.quavatra.dailyplan.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;

import com.hjq.base.manager.SPUtil;
import com.quavatra.dailyplan.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The end-of-session alert, and views saved as pictures.
 */
public class DisplayUtil {

    /** Plays the sound when the sound switch ("isClock") is on, and vibrates when "isVibrator" is. */
    public static void playSound(int rawId) {
        // Both switches default to off, so with no saved setting there is neither sound nor
        // vibration.
        Context context = MyApplication.context;
        if (SPUtil.getInstance().getBoolean("isClock", false)) {
            MediaPlayer player = MediaPlayer.create(context, rawId);
            // MediaPlayer.create gives null when the sound can't be loaded; otherwise the player
            // releases itself once playback completes.
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
        if (SPUtil.getInstance().getBoolean("isVibrator", false)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }
    }

    public static Bitmap viewToBitmap(View view) {
        // Width and height are raised to at least 1 because createBitmap rejects zero, so a view
        // not yet laid out gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmap(String folder, String name, Bitmap bitmap) {
        File dir = new File(folder);
        // Creates the folder and any missing parents.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality 100 has no effect; a file of that name is
            // overwritten, and write errors are printed rather than thrown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
