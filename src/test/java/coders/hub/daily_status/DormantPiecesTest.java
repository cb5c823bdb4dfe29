/*
 * Robolectric tests that call helper classes directly, with no test server: an ad request factory,
 * a set of string helpers and the like button with its reaction icons. Each test builds its own
 * objects and checks returned values, extras or the resource ids of drawables, so the tests share
 * no state.
 */
package coders.hub.daily_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import app.ads.AdRequestFactory;
import app.config.AdConfig;
import app.reaction.LikeActionListener;
import app.reaction.LikeUtils;
import app.reaction.ReactionItem;
import app.reaction.ReactionType;
import daily.status.earn.money.R;
import db.g_2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.like.LikeButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first commit's pieces that no screen calls, through their own public calls: the ad request
 * factory, the string helpers of db.g_2 and the reactions shown by the LikeButton. (CustomWebView is
 * used by WebviewActivity, see DrawerTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class DormantPiecesTest {

    /**
     * The application context the like button and the drawables are created with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adRequestsCarryTheConfigsAgentAndNonPersonalisedExtras() {
        AdConfig config = new AdConfig();
        // Both kinds of request come from one factory built on a default AdConfig.
        AdRequestFactory factory = new AdRequestFactory(config);

        AdRequest plain = factory.buildRequest();
        assertEquals(config.getRequestAgent(), plain.getRequestAgent());
        // The "npa" extra set to "1" in the AdMob adapter bundle asks for non-personalised ads;
        // both kinds of request must carry it.
        assertEquals("1", plain.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // A request without a query has no ad string; the query variant sets the query as its ad
        // string.
        assertNull(plain.getAdString());

        AdRequest searched = factory.buildRequestWithQuery("birthday");
        assertEquals("birthday", searched.getAdString());
        assertEquals(config.getRequestAgent(), searched.getRequestAgent());
        assertEquals("1", searched.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void stringHelpersFollowKotlinsStringFunctions() throws IOException {
        // Each line calls one helper with fixed inputs, passing the trailing int and null
        // arguments as they stand, and compares it with a fixed expected value.
        assertEquals(3, g_2.K("a.b.c", ".", 0, false, 2, null));
        assertEquals(2, g_2.E("hello", 'l', 0, false, 6, null));
        assertEquals(2, g_2.F("HeLLo", "ll", 0, true, 2, null));
        assertEquals(Arrays.asList("a", "b", "", "c"), g_2.V("a, b,,c", new String[]{", ", ","}, false, 0, 6, null));
        assertEquals(Long.valueOf(12), g_2.h("12"));
        assertEquals(Integer.valueOf(-3), g_2.f("-3"));
        assertNull(g_2.f("9999999999"));
        assertEquals("a\n  b", g_2.e("\n    a\n      b\n    "));
        assertTrue(g_2.u("Status", "TAT", true, 0, null));
        assertTrue(g_2.r("https://x.org", "HTTP", true, 0, null));
        assertEquals("a", g_2.i0("a=b=c", "=", "none", 0, null));
        assertEquals("abc", g_2.i0("abc", "=", "none", 2, null));
        assertEquals("a", g_2.h0("a=b", '=', "none", 0, null));
        assertEquals("file.mp4", g_2.e0("path/to/file.mp4", '/', "none", 0, null));
        assertEquals("b=c", g_2.c0("a=b=c", "=", "none", 0, null));
        assertEquals("b", g_2.b0("a=b", '=', "none", 0, null));
        assertEquals("hi", g_2.j0(" \t hi \n").toString());
        assertEquals("a-b", g_2.k0("--a-b--", '-'));
        assertEquals("FF0000", g_2.R("#FF0000", "#"));
        assertTrue(g_2.l(null, null, false));
        assertFalse(g_2.l("MP4", "mp4", false));
        assertTrue(g_2.k("video.MP4", ".mp4", true, 0, null));
        assertEquals("a+b+c", g_2.p("a-b-c", "-", "+", false, 0, null));
        assertTrue(g_2.m(" \t\u00a0"));
        StringBuilder out = new StringBuilder();
        // Three appends go into one builder in order; the third passes a function that wraps the
        // value in brackets, so the expected text is "5x[y]".
        g_2.a(out, 5, null);
        g_2.a(out, 'x', null);
        g_2.a(out, "y", value -> "[" + value + "]");
        assertEquals("5x[y]", out.toString());
    }

    @Test
    public void theLikeButtonShowsTheHeartReactionAndTellsItsListener() {
        List<ReactionItem> reactions = LikeUtils.createDefaultReactions();
        // The heart is expected first among the default reactions, with distinct plain and
        // selected icons.
        ReactionItem heart = reactions.get(0);
        assertSame(ReactionType.Heart, heart.getType());
        assertEquals(R.drawable.ic_love, heart.getIconRes());
        assertEquals(R.drawable.ic_love_selected, heart.getActiveIconRes());

        LikeButton button = new LikeButton(app);
        List<String> told = new ArrayList<>();
        button.setOnLikeListener(new LikeActionListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                told.add("liked");
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                told.add("unliked");
            }
        });
        // getCreatedFromResId tells which resource the button's drawable came from: the plain
        // heart before any click.
        assertEquals(R.drawable.ic_love, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.ic_love_selected, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Each click toggles the icon, and the listener records the two events in order.
        button.performClick();
        assertEquals(R.drawable.ic_love, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("liked", "unliked"), told);

        Drawable resized = LikeUtils.resizeDrawable(app, app.getDrawable(heart.getIconRes()), 20, 30);
        // Resizing the heart icon gives a BitmapDrawable of exactly the requested 20 by 30 pixels.
        assertEquals(20, ((BitmapDrawable) resized).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) resized).getBitmap().getHeight());
        // A vector drawable is rendered at the given width, here 40.
        assertEquals(40, LikeUtils.toBitmap(new VectorDrawable(), 40, 10).getWidth());
        try {
            LikeUtils.toBitmap(new ColorDrawable(), 4, 4);
            // The AssertionError is not an IllegalArgumentException, so the catch below does not
            // swallow it and the test fails if no exception is thrown.
            throw new AssertionError("a colour is not drawn as a reaction");
        } catch (IllegalArgumentException expected) {
            // only bitmaps and vectors are reactions' icons
        }
    }
}
