/*
 * Robolectric tests that drive ImageEditingActivity as a user would and check what it shows.
 * Before each test, open() fills the static Utility fields: a green shape bitmap, CheckActivity,
 * and a background that is half red and half blue. It then creates the activity and lets the main
 * looper run. Tests click tool buttons by id, send touches through Screens, and read the
 * background picture, the child count of rl_screen_shot and the number of painted pixels. Screens
 * that the editor starts are answered with answer(), which clicks the tool and hands a result back
 * for the intent that click started.
 */
package com.pelrorex.smokeeffecteditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelrorex.smokeeffecteditor.Activity.ImageEditingActivity;
import com.pelrorex.smokeeffecteditor.Activity.ShareActivity;
import com.pelrorex.smokeeffecteditor.Activity.StickerActivity;
import com.pelrorex.smokeeffecteditor.Activity.TextActivity;
import com.pelrorex.smokeeffecteditor.Utility.Utility;
import com.pelrorex.smokeeffecteditor.stickerview.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editing screen as BackgroundActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class EditingTest {
    private ImageEditingActivity editing;
    /**
     * The layout that stickers join as children. Tests count its children to see stickers added or
     * removed, and the saved picture has its width.
     */
    private RelativeLayout screenShot;

    @Before
    public void open() throws Exception {
        // The Utility statics are set before setupActivity, which runs creation through resume in
        // one call, so they already hold their values while the screen starts.
        Utility.shapBitmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Green lets the save test find the front picture at the centre of the saved image.
        Utility.shapBitmp.eraseColor(Color.GREEN);
        Utility.CheckActivity = "2";
        // Screens.picture makes columns 0 to 49 red and 50 to 99 blue; the blur test depends on
        // that split.
        Utility.gallery_bitmap = BitmapFactory.decodeFile(Screens.picture("bg.png", 100, 100).getPath());
        editing = Robolectric.setupActivity(ImageEditingActivity.class);
        screenShot = editing.findViewById(R.id.rl_screen_shot);
        // Runs the work the activity posted during start-up, so views and lists are ready before a
        // test acts.
        Screens.idle();
    }

    /**
     * performClick runs the listener at once on this thread; any work the listener posts runs only
     * at the next idle.
     */
    private void click(int id) {
        editing.findViewById(id).performClick();
    }

    /**
     * Null when the view shows no drawable; a drawable that is not a BitmapDrawable fails the cast
     * in Screens.shown.
     */
    private Bitmap background() {
        return Screens.shown((ImageView) editing.findViewById(R.id.img_image_bg));
    }

    /**
     * Counts the pixels with any alpha in what the view draws, so an empty transparent overlay
     * gives 0 and each stroke adds its pixels. A 200 by 100 view costs 20,000 getPixel calls.
     */
    private static int painted(View view) {
        Bitmap drawn = Screens.drawn(view);
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                count += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return count;
    }

    /** Gives the result of the screen that the tool opened, as the phone would. */
    private void answer(int tool, int resultCode, Intent data) {
        // The click must start an activity. Screens.next takes that intent off the started queue,
        // and receiveResult routes the code and data to onActivityResult as if that screen had
        // finished.
        click(tool);
        shadowOf(editing).receiveResult(Screens.next(editing), resultCode, data);
        // Lets work posted from onActivityResult run before the caller checks the result.
        Screens.idle();
    }

    @Test
    public void textureShowsBehindThePhoto() {
        // Opens the texture panel, whose list holds 31 textures. Position 2, the third item, must
        // put colorfulltexture3 in the background view.
        click(R.id.rl_bg_click);
        RecyclerView textures = editing.findViewById(R.id.recyler_view_bg);
        assertEquals(View.VISIBLE, editing.findViewById(R.id.rl_bg).getVisibility());
        assertEquals(31, textures.getAdapter().getItemCount());
        Screens.tapItem(textures, 2);
        assertTrue(background().sameAs(BitmapFactory.decodeResource(editing.getResources(), R.drawable.colorfulltexture3)));
        // Done hides the panel as INVISIBLE, not GONE, and shows the main frame again.
        click(R.id.img_done);
        assertEquals(View.INVISIBLE, editing.findViewById(R.id.rl_bg).getVisibility());
        assertEquals(View.VISIBLE, editing.findViewById(R.id.rl_main_frame).getVisibility());
    }

    @Test
    public void blurSoftensTheBackgroundPicture() {
        click(R.id.rl_blur);
        SeekBar seekBar = editing.findViewById(R.id.seekBar);
        seekBar.setProgress(4);
        // setProgress called from code does not call onStopTrackingTouch, so the test calls the
        // listener by hand, as lifting the finger would. The check below expects the blur after
        // this call.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Pixel (50, 50) lies on the border between the red and blue halves, so a blurred picture
        // mixes both colours there.
        int edge = background().getPixel(50, 50);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
        // The left edge is 50 pixels from the border and must stay pure red at this strength.
        assertEquals(Color.RED, background().getPixel(0, 50));
        click(R.id.img_done_seek_bar);
        assertEquals(View.INVISIBLE, editing.findViewById(R.id.rl_seek_bar).getVisibility());
    }

    @Test
    public void magicBrushPaintsTakesBackAndStops() {
        // Opens the brush list; position 0 picks the first of 7 brushes before drawing on the
        // overlay.
        click(R.id.rl_magic_brush_click);
        RecyclerView brushes = editing.findViewById(R.id.recyler_view_magic);
        assertEquals(7, brushes.getAdapter().getItemCount());
        Screens.tapItem(brushes, 0);
        View overlay = editing.findViewById(R.id.magicburshOverlay);
        // One stroke from (20, 20) to (120, 20) must paint some pixels, and a second, lower stroke
        // must add more.
        Screens.swipe(overlay, 20, 20, 120, 20);
        int oneStroke = painted(overlay);
        assertTrue(oneStroke > 0);
        Screens.swipe(overlay, 20, 80, 120, 80);
        assertTrue(painted(overlay) > oneStroke);
        // img_redo must take back only the last stroke, leaving the first stroke's pixel count.
        click(R.id.img_redo);
        assertEquals(oneStroke, painted(overlay));
        // img_cancel must clear every stroke.
        click(R.id.img_cancel);
        assertEquals(0, painted(overlay));

        // After img_yes the overlay refuses ACTION_DOWN, so swipe returns false and nothing more
        // is painted.
        click(R.id.img_yes);
        assertFalse(Screens.swipe(overlay, 20, 20, 120, 20));
        assertEquals(0, painted(overlay));
    }

    @Test
    public void stickerLandsOnThePhotoAndItsDeleteMarkRemovesIt() {
        // StickerActivity runs on its own here, with 4 columns and 24 stickers. Its result is
        // given to the editor later through answer().
        StickerActivity stickers = Robolectric.setupActivity(StickerActivity.class);
        RecyclerView grid = stickers.findViewById(R.id.recyler_view_sticker);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(24, grid.getAdapter().getItemCount());
        // rl_sticker_love picks a set. Tapping position 1 must return RESULT_OK and leave
        // stick_love_2 in Utility.sticker.
        stickers.findViewById(R.id.rl_sticker_love).performClick();
        Screens.tapItem(grid, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertTrue(Utility.sticker.sameAs(BitmapFactory.decodeResource(stickers.getResources(), R.drawable.stick_love_2)));

        // The number of children before any sticker is added; the new StickerView is expected at
        // this index.
        int before = screenShot.getChildCount();
        // A canceled result must add no view.
        answer(R.id.rl_sticker, Activity.RESULT_CANCELED, null);
        assertEquals(before, screenShot.getChildCount());
        answer(R.id.rl_sticker, Activity.RESULT_OK, new Intent());
        StickerView sticker = (StickerView) screenShot.getChildAt(before);
        // The sticker picture is centred in its view, so (left, top) is the picture's top-left
        // corner. With a 300-wide view and a 100-wide picture, left is 100.
        float left = (sticker.getWidth() - Utility.sticker.getWidth()) / 2f, top = (sticker.getHeight() - Utility.sticker.getHeight()) / 2f;
        // Drags from 32 pixels inside that corner by 18 each way. The corner, where the delete
        // mark is tapped below, moves to (left + 18, top + 18).
        Screens.swipe(sticker, left + 32, top + 32, left + 50, top + 50);
        // A touch at (2, 2), outside the picture, must not be taken.
        assertFalse(Screens.touch(sticker, MotionEvent.ACTION_DOWN, 2, 2));
        // Adds a second sticker, which becomes the edited one.
        answer(R.id.rl_sticker, Activity.RESULT_OK, new Intent());
        // The new sticker is the edited one: a tap on the first makes it edited, then its mark deletes it.
        Screens.touch(sticker, MotionEvent.ACTION_DOWN, left + 18, top + 18);
        // The first tap only selects the first sticker, so both stickers remain.
        assertEquals(before + 2, screenShot.getChildCount());
        Screens.touch(sticker, MotionEvent.ACTION_DOWN, left + 18, top + 18);
        // The second tap, on the mark, removes the first sticker and leaves the second at the same
        // index.
        assertEquals(before + 1, screenShot.getChildCount());
        assertTrue(screenShot.getChildAt(before) instanceof StickerView);
        assertNotSame(sticker, screenShot.getChildAt(before));
    }

    @Test
    public void typedTextLandsAsStickerAndNoTextAddsNone() {
        // The number of children before the text sticker, which must land at this index.
        int before = screenShot.getChildCount();
        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        ((EditText) text.findViewById(R.id.edt_text)).setText("Hello");
        // Done must write the typed text to a file and put that file's path in the text_path
        // extra.
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(new File(shadowOf(text).getResultIntent().getStringExtra("text_path")).isFile());
        // The text screen's own result code and intent go to the editor, which must add a
        // StickerView.
        answer(R.id.rl_text, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertTrue(screenShot.getChildAt(before) instanceof StickerView);

        TextActivity empty = Robolectric.setupActivity(TextActivity.class);
        // With no text typed, whatever result Done leaves is handed on, and the editor must add no
        // child.
        empty.findViewById(R.id.btn_done).performClick();
        answer(R.id.rl_text, shadowOf(empty).getResultCode(), shadowOf(empty).getResultIntent());
        assertEquals(before + 1, screenShot.getChildCount());
    }

    @Test
    public void galleryPhotoReplacesTheFrontScaledTo600() throws Exception {
        // The gallery button must first ask for WRITE_EXTERNAL_STORAGE.
        click(R.id.rl_gallery);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editing).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the test calls the callback with the
        // grant itself. The pick intent is expected after that.
        editing.onRequestPermissionsResult(786, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = Screens.next(editing);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 1200 by 800 picture is offered as the picked photo.
        shadowOf(editing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Screens.picture("big.png", 1200, 800)));
        // Robolectric's MediaStore hands back a stand-in picture of its own size, not the file's.
        Bitmap front = Screens.shown((ImageView) editing.findViewById(R.id.img_image_front));
        // The front view must hold a new bitmap, not the shape bitmap from open().
        assertNotSame(Utility.shapBitmp, front);
        assertEquals(600, Math.max(front.getWidth(), front.getHeight()));
    }

    @Test
    public void frontPhotoMovesScalesTurnsAndBackClosesPanelFirst() {
        View front = editing.findViewById(R.id.img_image_front);
        // A one-finger drag from (10, 10) to (40, 30) must move the view 30 across and 20 down.
        Screens.swipe(front, 10, 10, 40, 30);
        assertEquals(30, front.getTranslationX(), 0.5);
        assertEquals(20, front.getTranslationY(), 0.5);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The fingers start 50 pixels apart on a level line, at (10, 10) and (60, 10). The second
        // finger then moves to (10, 110), 100 pixels straight below the first. The gap doubles and
        // turns from 0 to 90 degrees, which must give scale 2 and rotation 90.
        float[][] moves = {{10, 10, 60, 10}, {10, 10, 10, 110}};
        // The first event is the pointer at index 1 going down, with its index shifted into the
        // action; the second event moves both pointers. No ACTION_DOWN is sent before them.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = moves[i][0]; a.y = moves[i][1]; b.x = moves[i][2]; b.y = moves[i][3];
            // After the coordinates come: no meta or button state, precision 1, device 0, and no
            // edge flags, source or flags.
            front.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(2, front.getScaleX(), 0.01);
        assertEquals(90, front.getRotation(), 0.5);

        click(R.id.rl_bg_click);
        // Back with the texture panel open must only hide the panel; the next back must finish the
        // screen.
        editing.onBackPressed();
        assertEquals(View.INVISIBLE, editing.findViewById(R.id.rl_bg).getVisibility());
        assertFalse(editing.isFinishing());
        editing.onBackPressed();
        assertTrue(editing.isFinishing());
    }

    @Test
    public void saveWritesTheScreenAndOpensShare() {
        // Save must write the screen to IMG_ plus digits .png in the app-named folder of external
        // storage, and store its path in Utility.str_file_path.
        click(R.id.rl_save);
        File saved = new File(Utility.str_file_path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), editing.getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName().matches("IMG_\\d+\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the layout's width. Its centre is the green front picture and its
        // corner is not, so more than the front picture is in it.
        assertEquals(screenShot.getWidth(), picture.getWidth());
        assertEquals(Color.GREEN, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        assertNotEquals(Color.GREEN, picture.getPixel(0, 0));
        assertEquals("Successfully Saved Image..", ShadowToast.getTextOfLatestToast());
        // Share must open next.
        assertEquals(ShareActivity.class.getName(), Screens.next(editing).getComponent().getClassName());
    }
}
