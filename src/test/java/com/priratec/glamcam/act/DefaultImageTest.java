/*
 * Opens the default-image picker for one gender, waits for its grid to load, and taps the first
 * image. It then checks that the screen finishes with RESULT_OK and returns the image URL under
 * "data". In debug mode that URL must be on the dev content host, in the "woman" folder.
 */
package com.priratec.glamcam.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.priratec.glamcam.Peer;
import com.priratec.glamcam.R;
import com.priratec.glamcam.config.BuildVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.Backend;

/** Default profile images: the gender's images are offered and the picked one's URL is the result. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DefaultImageTest {

    @Test
    public void pickedDefaultImageIsReturned() throws Exception {
        Backend.start();
        BuildVars.IS_DEBUG = true;
        RuntimeEnvironment.getApplication();
        // EXTRA.DATA 2 is the gender value that, as the assertion below shows, yields the
        // "/woman/" images.
        ActDefaultImage screen = Peer.open(ActDefaultImage.class, new Intent().putExtra("EXTRA.DATA", 2));
        GridView grid = screen.findViewById(R.id.grid);
        // Waits for both the adapter count and the laid-out children, because performItemClick
        // needs an actual child view at position 0.
        Peer.waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String url = shadowOf(screen).getResultIntent().getStringExtra("data");
        // The URL is the assertion message, so a failure shows which address came back.
        assertTrue(url, url.startsWith("http://dev.example/content/") && url.contains("/woman/"));
        assertTrue(screen.isFinishing());
    }
}
