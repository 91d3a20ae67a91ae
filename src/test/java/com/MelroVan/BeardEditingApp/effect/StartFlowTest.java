/*
 * Follows the app's start: the splash with consent and the app-open ad, both onboardings, and
 * home. The tests toggle the static test flags on MobileAds and ConsentInformation, and the After
 * method turns them back off so that no test sees another's values. idle runs the main looper's
 * due tasks without moving its clock. Only idleFor advances time.
 */
package com.MelroVan.BeardEditingApp.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.MelroVan.BeardEditingApp.effect.activity.HomeBeardMustacheActivity;
import com.MelroVan.BeardEditingApp.effect.activity.MyCreatePhotosActivity;
import com.MelroVan.BeardEditingApp.effect.activity.NeonBeardMustacheActivity;
import com.MelroVan.BeardEditingApp.effect.activity.SplashBeardMustacheActivitySaAppOpen;
import com.MelroVan.BeardEditingApp.effect.activity.WellcomeActivity;
import com.MelroVan.BeardEditingApp.effect.activity.WellcomeWithReklamActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The splash with consent and the app-open ad, both onboardings, and home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @After
    public void resetStandIns() {
        MobileAds.noFillForTests = false;
        ConsentInformation.refuseAdsForTests = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherGoesThroughConsentAndAppOpenAdToOnboardingWithNativeAd() {
        // Checks that Robolectric built the manifest's application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = Robolectric.buildActivity(SplashBeardMustacheActivitySaAppOpen.class).setup().get();
        idle();
        // Before the clock moves, the splash starts nothing.
        assertNull("waits 5.5 s first", shadowOf(splash).getNextStartedActivity());
        // Moving the clock 5.5 s lets the splash's wait run out. The idle that follows runs what
        // the timeout posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WellcomeWithReklamActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity onboarding = Robolectric.buildActivity(WellcomeWithReklamActivity.class, next).setup().get();
        idle();
        // When the native ad loads, the placeholder text is GONE and the template is VISIBLE.
        assertEquals(View.GONE, onboarding.findViewById(R.id.placeholderText).getVisibility());
        View template = onboarding.findViewById(R.id.native_template);
        assertEquals(View.VISIBLE, template.getVisibility());
    }

    @Test
    public void withoutAdConsentTheOnboardingOpensAtOnceAndWithoutFillKeepsPlaceholder() {
        // With both flags set, the splash must start the onboarding after one idle, with no wait.
        // The onboarding then keeps its placeholder visible.
        ConsentInformation.refuseAdsForTests = true;
        MobileAds.noFillForTests = true;
        Activity splash = Robolectric.buildActivity(SplashBeardMustacheActivitySaAppOpen.class).setup().get();
        idle();
        assertEquals(WellcomeWithReklamActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Activity onboarding = Robolectric.buildActivity(WellcomeWithReklamActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.placeholderText).getVisibility());
    }

    @Test
    public void nextStepsToStartAndSkipJumpsToTheLastPageOnBothOnboardings() {
        // Both onboardings must share the same view ids and page behaviour.
        for (Class<? extends Activity> screen : new Class[]{WellcomeActivity.class, WellcomeWithReklamActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewPager pager = activity.findViewById(R.id.view_pager);
            TextView next = activity.findViewById(R.id.btn_next);
            // Each tap on next moves the pager one page. After three taps it is on page index 3
            // and the label reads START. One more tap opens home.
            for (int page = 1; page <= 3; page++) {
                next.performClick();
                assertEquals(page, pager.getCurrentItem());
            }
            assertEquals("START", next.getText().toString());
            next.performClick();
            assertOpenedHome(activity);

            activity = Robolectric.buildActivity(screen).setup().get();
            pager = activity.findViewById(R.id.view_pager);
            // The first skip only jumps to page index 3. A second skip opens home.
            activity.findViewById(R.id.btn_skip).performClick();
            assertEquals(3, pager.getCurrentItem());
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.findViewById(R.id.btn_skip).performClick();
            assertOpenedHome(activity);
        }
    }

    private static void assertOpenedHome(Activity activity) {
        // The target must be home, and the onboarding must be finishing.
        assertEquals(HomeBeardMustacheActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homePicksAPhotoForTheEditorAndOpensTheGallery() throws Exception {
        ActivityController<HomeBeardMustacheActivity> controller =
                Robolectric.buildActivity(HomeBeardMustacheActivity.class).setup();
        HomeBeardMustacheActivity home = controller.get();
        home.findViewById(R.id.btn_edit_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        File photo = new File(home.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 30 x 20 green PNG is returned as a file Uri. The editor must start, and the bitmap in
        // its static source must still be 30 wide.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(NeonBeardMustacheActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, NeonBeardMustacheActivity.getSourceBitmap().getWidth());

        // My photos opens the gallery.
        home.findViewById(R.id.btn_my_photos).performClick();
        assertEquals(MyCreatePhotosActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
