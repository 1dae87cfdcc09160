/*
 * Tests of the stream's metadata handling. parseMetadata turns an ICY metadata string into track,
 * artist and cover URL, or null for empty input. A song set on the local station through its admin
 * URL must reach the now-playing tab's track, artist and cover views.
 */
package com.garvelio.radio.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.garvelio.radio.R;
import com.garvelio.radio.RadioHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    @Test
    public void icyMetadataGivesTrackArtistAndCover() {
        assertArrayEquals(new String[]{"Night Drive", "The Band", "http://covers.example/1.jpg"},
                MediaPlayerService.parseMetadata("StreamTitle='The Band - Night Drive';StreamUrl='http://covers.example/1.jpg';"));
        assertArrayEquals(new String[]{"Station jingle", "", null}, MediaPlayerService.parseMetadata("StreamTitle='Station jingle';"));
        // Only the first " - " splits, so "A - B - C" gives artist "A" and track "B - C". An empty
        // StreamUrl gives null, and the trailing NUL padding is left out.
        assertArrayEquals(new String[]{"B - C", "A", null}, MediaPlayerService.parseMetadata("StreamTitle='A - B - C';StreamUrl='';\0\0"));
        assertNull(MediaPlayerService.parseMetadata(""));
    }

    @Test
    public void theStreamsSongReachesTheNowPlayingTab() throws Exception {
        HttpServer server = RadioHost.startStation("[]");
        String admin = "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/metadata?mode=updinfo&song=";
        new URL(admin + "The%20Band%20-%20Night%20Drive").openStream().close();
        View window = RadioHost.launch().getWindow().getDecorView();

        assertEquals("Night Drive", RadioHost.idleUntil(() -> {
            String track = RadioHost.text(window, R.id.radioTrack);
            return track.isEmpty() ? null : track;
        }));
        assertEquals("The Band", RadioHost.text(window, R.id.radioArtist));
        ImageView cover = window.findViewById(R.id.radioLogo);
        // With no cover URL, the logo stays the app icon and no Glide request is tagged on it.
        assertEquals(R.drawable.playstore_icon, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertNull(cover.getTag());

        // The url parameter gives a cover address on port 1. The test checks only that a Glide
        // request is attached, not that the image loads.
        new URL(admin + "Solo&url=http://127.0.0.1:1/cover.jpg").openStream().close();
        RadioHost.idleUntil(() -> RadioHost.text(window, R.id.radioTrack).equals("Solo"));
        // A title with no " - " gives an empty artist.
        assertEquals("", RadioHost.text(window, R.id.radioArtist));
        assertTrue(cover.getTag() instanceof Request); // Glide's request for the cover URL
        server.stop(0);
    }
}
