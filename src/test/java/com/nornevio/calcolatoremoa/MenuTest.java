/*
 * Robolectric tests that pick MainActivity's toolbar menu items and check what each one brings up:
 * a titled dialog, a Snackbar, a view intent, and a tinted info icon in the toolbar. Both start()
 * and choose() idle the main looper, so posted work has run before the assertions.
 */
package com.nornevio.calcolatoremoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MainActivity activity;
    private Toolbar toolbar;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        toolbar = activity.findViewById(R.id.my_toolbar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int itemId) {
        // performIdentifierAction returns true only when an item with this id exists and its
        // selection was handled, so a missing or inert item fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void infoOpensTheTitledDialogThatItsButtonCloses() {
        choose(R.id.action_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Informazioni sul MOA", shadowOf(dialog).getTitle().toString());

        dialog.findViewById(R.id.dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsShowsTheComingSoonSnackbar() {
        choose(R.id.action_settings);
        // The Snackbar adds its text view to the activity's view tree, so the Material id finds it
        // there.
        TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("A breve nuove funzionalità...", snackbarText.getText().toString());
    }

    @Test
    public void privacyOpensTheTermsPage() {
        choose(R.id.action_privacy);
        // Robolectric records started intents instead of launching them; this takes and removes
        // the next recorded one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://moa-app.example/terms.html", intent.getDataString());
    }

    /**
     * Native graphics mode really rasterizes drawing, which reading back a pixel needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void infoIconIsTintedWithActionBarTextAndShowsInTheToolbar() {
        Menu menu = toolbar.getMenu();
        // A non-null view means the item shows as an action in the toolbar rather than in the
        // overflow.
        assertNotNull(toolbar.findViewById(R.id.action_info));
        Drawable icon = menu.findItem(R.id.action_info).getIcon();
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(bitmap));
        // The centre pixel of the 24×24 drawing must equal the colour exactly, so it has to fall
        // on an opaque part of the tinted icon.
        assertEquals(activity.getColor(R.color.actionBarText), bitmap.getPixel(12, 12));
    }
}
