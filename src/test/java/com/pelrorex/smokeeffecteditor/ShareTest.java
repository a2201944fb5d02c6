/*
 * Tests of ShareActivity, AlbumActivity and ShareWithDeleteActivity, which hand the chosen picture
 * to each other through the static Utility.str_file_path. Pictures are written as real PNG files
 * in the app-named folder of external storage, so each screen reads and shares actual files.
 * Sharing is checked by opening the sent content URI through the content resolver. After
 * appsMustBeInstalled(), an intent that nothing handles fails to start, and the screens show their
 * toasts.
 */
package com.pelrorex.smokeeffecteditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.pelrorex.smokeeffecteditor.Activity.AlbumActivity;
import com.pelrorex.smokeeffecteditor.Activity.ShareActivity;
import com.pelrorex.smokeeffecteditor.Activity.ShareWithDeleteActivity;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing, the album, and sharing or deleting a saved picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** FileProvider keeps the storage folder of the test that shared first; each test has its own. */
    @Before
    public void forgetSharedFolders() throws Exception {
        // Reflection reaches FileProvider's private static map. Once the map is empty, the next
        // getUriForFile builds its paths again from this test's context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The receiving app is granted a content URI that opens the saved picture. */
    private static void assertReadable(Activity sender, Intent sent) throws Exception {
        // The picture must go as a content URI, not a file URI, with the read grant flag set, and
        // the resolver must open it into a bitmap that decodes.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = sender.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    /**
     * After this, Robolectric throws ActivityNotFoundException for an intent that no installed
     * activity handles; before it, every started intent is only recorded.
     */
    private static void appsMustBeInstalled() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void shareSendsToTheAppOrSaysItIsMissing() throws Exception {
        // The path is set before ShareActivity is created, since its picture view must show this
        // file.
        Utility.str_file_path = savedPictures()[0].getPath();
        // The main screen runs first because img_back must finish it as well as the share screen.
        Activity main = Robolectric.setupActivity(MainActivityIqbal.class);
        ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
        assertNotNull(Screens.shown((ImageView) share.findViewById(R.id.img_share)));

        // Before apps are required, the first share button's intent is recorded and aimed at one
        // package, and the more button wraps its intent in a chooser.
        share.findViewById(R.id.txt_whatsapp).performClick();
        Intent sent = Screens.next(share);
        assertEquals("com.whatsapp", sent.getPackage());
        assertReadable(share, sent);
        share.findViewById(R.id.txt_more).performClick();
        Intent chooser = Screens.next(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertReadable(share, (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));

        // From here both share buttons must report the missing app with a toast instead of
        // starting it.
        appsMustBeInstalled();
        share.findViewById(R.id.txt_facebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.txt_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        // Back alone must leave the share screen open; img_back must finish both it and the main
        // screen.
        share.onBackPressed();
        assertFalse(share.isFinishing());
        share.findViewById(R.id.img_back).performClick();
        assertTrue(share.isFinishing());
        assertTrue(main.isFinishing());
    }

    private static File[] savedPictures() throws Exception {
        // Two 30 by 30 pictures, IMG_1 and IMG_2, go in the folder the editor saves into: external
        // storage, then the app's name.
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        File[] pictures = {new File(folder, "IMG_1.png"), new File(folder, "IMG_2.png")};
        for (File picture : pictures) {
            Screens.picture(picture, 30, 30);
        }
        return pictures;
    }

    @Test
    public void albumShowsSavedPicturesAndOpensTheTappedOne() throws Exception {
        File[] pictures = savedPictures();
        AlbumActivity album = Robolectric.setupActivity(AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.recyler_view_);
        // Three columns and one item per saved picture. Tapping position 1 must open
        // ShareWithDeleteActivity with that item's path in Utility.str_file_path.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        Screens.tapItem(grid, 1);
        assertEquals(ShareWithDeleteActivity.class.getName(), Screens.next(album).getComponent().getClassName());
        assertEquals(AlbumActivity.arrayList_file_path.get(1), Utility.str_file_path);
        album.findViewById(R.id.txt_back).performClick();
        assertTrue(album.isFinishing());

        // Once the pictures are gone, the album shows none of their paths.
        for (File picture : pictures) {
            assertTrue(picture.delete());
        }
        // A new album must rebuild the static path list rather than add to it.
        Robolectric.setupActivity(AlbumActivity.class);
        assertTrue(AlbumActivity.arrayList_file_path.isEmpty());
    }

    /** Opens the saved picture, taps delete and gives the dialog this answer. */
    private static ShareWithDeleteActivity deleteAnswering(String path, int answer) {
        // The delete button must show a dialog, and either answer must close it; the caller checks
        // whether the screen finished.
        Utility.str_file_path = path;
        ShareWithDeleteActivity screen = Robolectric.setupActivity(ShareWithDeleteActivity.class);
        screen.findViewById(R.id.rl_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(answer).performClick();
        assertFalse(dialog.isShowing());
        return screen;
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileFromTheAlbum() throws Exception {
        File[] pictures = savedPictures();
        AlbumActivity album = Robolectric.setupActivity(AlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.recyler_view_);
        Screens.tapItem(grid, 0);
        // The path the album chose for position 0.
        String tapped = Utility.str_file_path;

        // Declining must close the screen and keep the file.
        assertTrue(deleteAnswering(tapped, R.id.txtnothanks).isFinishing());
        assertTrue(new File(tapped).exists());

        // Confirming must delete the file, show a toast, and remove it from the album that is
        // still open beneath, leaving one item that still exists.
        assertTrue(deleteAnswering(tapped, R.id.rl_yes).isFinishing());
        assertFalse(new File(tapped).exists());
        assertEquals("Delete Image Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(new File(AlbumActivity.arrayList_file_path.get(0)).exists());

        // The remaining picture must still share through the chooser with a readable URI.
        Utility.str_file_path = AlbumActivity.arrayList_file_path.get(0);
        ShareWithDeleteActivity left = Robolectric.setupActivity(ShareWithDeleteActivity.class);
        left.findViewById(R.id.txt_more).performClick();
        assertReadable(left, (Intent) Screens.next(left).getParcelableExtra(Intent.EXTRA_INTENT));

        // A folder that still holds a picture can't be deleted.
        ShareWithDeleteActivity kept = deleteAnswering(pictures[0].getParent(), R.id.rl_yes);
        // When the delete fails, the screen stays open and reports it with a toast.
        assertFalse(kept.isFinishing());
        assertEquals("Delete image not successfully..", ShadowToast.getTextOfLatestToast());

        appsMustBeInstalled();
        kept.findViewById(R.id.txt_facebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
    }
}
