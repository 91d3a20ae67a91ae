/*
 * Covers saving from the editor, the share screen and the gallery. save clicks save and polls
 * until the editor starts the share screen. openShare polls until the shared picture shows.
 * pressShare unwraps the chooser to get the ACTION_SEND intent. MobileAds' test flags and
 * StrictMode's file-Uri check are static, so reset puts both back after each test so that no test
 * carries its setup into the next.
 */
package com.MelroVan.BeardEditingApp.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.activity.HomeBeardMustacheActivity;
import com.MelroVan.BeardEditingApp.effect.activity.MyCreatePhotosActivity;
import com.MelroVan.BeardEditingApp.effect.activity.NeonBeardMustacheActivity;
import com.MelroVan.BeardEditingApp.effect.activity.ShareBeardMustacheActivity;
import com.MelroVan.BeardEditingApp.effect.custom.stickerView.StickerView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import sticker.DrawableSticker;

/** Saving the edited picture, the share screen, and the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareGalleryTest {

    @After
    public void reset() throws Exception {
        MobileAds.noFillForTests = false;
        MobileAds.failShowForTests = false;
        // Undoes the file-Uri check that the gallery test turns on.
        fileUriExposure("disableDeathOnFileUriExposure");
    }

    /** Turns the platform's death on file Uri exposure on or off, as Android does for apps targeting 24+. */
    private static void fileUriExposure(String method) throws Exception {
        // These StrictMode methods are not in the public SDK surface, so they are looked up by
        // name and invoked with no receiver because they are static. A missing name throws
        // NoSuchMethodException.
        StrictMode.class.getMethod(method).invoke(null);
    }

    /** Opens the share screen on the given intent and waits until the picture shows. */
    private static ShareBeardMustacheActivity openShare(Intent intent) throws InterruptedException {
        ShareBeardMustacheActivity share = Robolectric.buildActivity(ShareBeardMustacheActivity.class, intent).setup().get();
        ImageView preview = share.findViewById(R.id.previewImage);
        // Polls up to 250 times (about five seconds of real sleep). Each pass lets other threads
        // run, then idles the main looper so that anything they posted is applied.
        for (int i = 0; i < 250 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(preview.getDrawable());
        return share;
    }

    /** Presses SHARE and gives the ACTION_SEND intent that the chooser carries. */
    private static Intent pressShare(ShareBeardMustacheActivity share) {
        share.findViewById(R.id.cv_share).performClick();
        // This is null if pressing share started nothing.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Intent.createChooser puts the wrapped intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Saves from the editor and gives the share screen's intent once it is started. */
    private static Intent save(NeonBeardMustacheActivity editor) throws InterruptedException {
        editor.findViewById(R.id.btn_save).performClick();
        Intent next = null;
        // Each pass sleeps 20 ms and moves the looper 100 ms, for at most 250 passes. If nothing
        // has started by then, next stays null and the assert below throws.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(ShareBeardMustacheActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        return next;
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndOpensShareAfterTheInterstitial() throws Exception {
        NeonBeardMustacheActivity editor = EditorTest.openEditor(EditorTest.photo(Color.RED));
        StickerView stickers = editor.findViewById(R.id.stickerView);
        // The saved picture's centre is later checked to be blue, so this sticker must cover the
        // canvas centre.
        stickers.addSticker(new DrawableSticker(new ColorDrawable(Color.BLUE)));
        RelativeLayout canvas = editor.findViewById(R.id.canvasLayout);
        // A one-element array lets the anonymous view set a flag that the test reads afterwards.
        boolean[] drawnOffTheMainThread = {false};
        // The child fills the canvas, and its onDraw records whether any draw ran on a thread
        // other than the main looper's. The |= keeps the flag true once it has been set.
        canvas.addView(new View(editor) {
            @Override
            protected void onDraw(Canvas c) {
                drawnOffTheMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        }, new RelativeLayout.LayoutParams(-1, -1));
        // Lays out and draws the canvas with its new children before saving.
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = save(editor);
        assertFalse("the capture is drawn on the main thread", drawnOffTheMainThread[0]);
        // uriImage travels as a String and must parse to a content Uri.
        Uri uri = Uri.parse(share.getStringExtra("uriImage"));
        assertEquals("content", uri.getScheme());
        Bitmap saved;
        // Reads the saved picture back through the content resolver, the same way a receiving app
        // would.
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved picture must match the canvas size exactly.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The loose thresholds allow for JPEG loss. The centre must be mostly blue from the
        // sticker, and corner (3, 3) must be near white from the photo.
        assertTrue("the sticker", Color.blue(centre) > 200 && Color.red(centre) < 60);
        int corner = saved.getPixel(3, 3);
        assertTrue("the photo's white", Color.red(corner) > 200 && Color.blue(corner) > 200);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_done).getVisibility());
    }

    @Test
    public void saveOpensShareWithoutAnInterstitialOrWhenItFailsToShow() throws Exception {
        // Two saves, each from a fresh editor. The first runs with noFillForTests set, and the
        // second with only failShowForTests set. Both must still reach the share screen.
        MobileAds.noFillForTests = true;
        save(EditorTest.openEditor(EditorTest.photo(Color.RED)));
        MobileAds.noFillForTests = false;
        MobileAds.failShowForTests = true;
        save(EditorTest.openEditor(EditorTest.photo(Color.RED)));
    }

    @Test
    public void aFailedSaveStaysInTheEditorAndSaysSo() throws Exception {
        NeonBeardMustacheActivity editor = EditorTest.openEditor(EditorTest.photo(Color.RED));
        // A media store that gives no row for the new picture, as insert may.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        editor.findViewById(R.id.btn_save).performClick();
        // Polls for a toast instead of a started activity, since a failed save should start
        // nothing.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    private static File picture(File folder, String name, long modified) throws Exception {
        // mkdirs creates the folder if needed. The picture is an 8 x 8 magenta JPEG at quality 90.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modified times (1000, 5000 and 9000 ms) set the order the gallery is expected to
        // sort in. The boolean result of setLastModified is ignored.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void shareShowsThePictureSendsItAndGoesHomeOrBack() throws Exception {
        File file = picture(new File(Environment.getExternalStorageDirectory(), "x"), "a.jpg", 1000);
        // This hands the share screen a file Uri string, unlike the gallery test, which hands it a
        // content Uri.
        Intent intent = new Intent().putExtra("uriImage", Uri.fromFile(file).toString());
        ShareBeardMustacheActivity share = openShare(intent);
        Intent send = pressShare(share);
        // The share screen must pass the Uri it was given as the stream, unchanged.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text must be g_messages_text, then a newline, then the app's store address.
        assertEquals(share.getString(R.string.g_messages_text)
                        + "\nhttps://play.google.com/store/apps/details?id=com.MelroVan.BeardEditingApp.effect",
                send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.cv_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeBeardMustacheActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared whole, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        share.findViewById(R.id.cv_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void galleryListsNewestFirstOpensOneAndSharesItAsContentAndReloads() throws Exception {
        // With this on, putting a file Uri in an intent that leaves the app throws, so the
        // gallery-to-share path must use content Uris.
        fileUriExposure("enableDeathOnFileUriExposure");
        ActivityController<MyCreatePhotosActivity> controller = Robolectric.buildActivity(MyCreatePhotosActivity.class).setup();
        MyCreatePhotosActivity gallery = controller.get();
        // The folder holds nothing yet, so yesphoto shows. Once pictures exist, it must turn GONE.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.yesphoto).getVisibility());

        // The directory string is joined to the storage path with no separator, so save_directory
        // must begin with one.
        File folder = new File(Environment.getExternalStorageDirectory() + gallery.getString(R.string.save_directory));
        picture(folder, "old.jpg", 1000);
        File newest = picture(folder, "new.jpg", 9000);
        // Pausing and resuming makes the gallery pick up the two pictures written after it opened.
        controller.pause().resume();
        RecyclerView list = gallery.findViewById(R.id.photoList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.yesphoto).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Item 0 must be the newest picture (modified at 9000). The byte comparison below proves
        // it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareBeardMustacheActivity.class.getName(), open.getComponent().getClassName());
        Intent send = pressShare(openShare(open));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream equals the uriImage the gallery sent, so the gallery already supplies a
        // content Uri and the share screen passes it through.
        assertEquals(open.getStringExtra("uriImage"), stream.toString());
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(newest.toPath()), in.readAllBytes());
        }

        // A third picture is written (modified at 5000), and then the share screen returns
        // RESULT_OK. The list must grow to three, so the gallery reloads on that result.
        picture(folder, "third.jpg", 5000);
        shadowOf(gallery).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.photoList)).getAdapter().getItemCount());
    }
}
