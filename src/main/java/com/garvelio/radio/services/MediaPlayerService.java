/*
 * Bound service that plays a radio stream with MediaPlayer and, beside it, opens a second HTTP
 * connection to the same URL to read ICY metadata. play prepares asynchronously, and onPrepared
 * starts playback and a reader thread. That thread parses track, artist and cover URL and posts
 * changes to the listeners on the main thread. pause and errors close the metadata connection, and
 * release frees the player. setCallBacks has to run before play, because the callbacks are used
 * without null checks.
 */
package com.garvelio.radio.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.garvelio.radio.interfaces.CoverImageListener;
import com.garvelio.radio.interfaces.ServiceCallBacks;
import com.garvelio.radio.interfaces.TrackInfoListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
    private static final Pattern STREAM_URL = Pattern.compile("StreamUrl='(.*?)';");

    private final IBinder mBinder = new LocalBinder();
    /**
     * Main-looper handler that lets the reader thread hand track updates to listeners on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until release; a later play call then restarts the paused player
     * without preparing it again.
     */
    private boolean mPrepared;
    private String mStreamUrl;
    /**
     * Volatile because the reader thread checks it while the main thread replaces or clears it;
     * the loop stops once it no longer holds that thread's own connection.
     */
    private volatile HttpURLConnection mMetadataConnection;
    private ServiceCallBacks mServiceCallBacks;
    private TrackInfoListener mTrackInfoListener;
    private CoverImageListener mCoverImageListener;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setCallBacks(ServiceCallBacks serviceCallBacks, TrackInfoListener trackInfoListener, CoverImageListener coverImageListener) {
        mServiceCallBacks = serviceCallBacks;
        mTrackInfoListener = trackInfoListener;
        mCoverImageListener = coverImageListener;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void play(String streamUrl) {
        // Only the first call sets the URL. While a player exists other URLs are ignored, and a
        // call before preparation finishes does nothing.
        if (mMediaPlayer == null) {
            mStreamUrl = streamUrl;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
            try {
                mMediaPlayer.setDataSource(streamUrl);
                mMediaPlayer.prepareAsync();
                mServiceCallBacks.start();
            } catch (IOException e) {
                // Takes the same teardown path as a player error, so listeners get close and never
                // start.
                onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } else if (mPrepared) {
            // Resuming after pause goes through onPrepared again, which restarts playback and
            // reopens the metadata connection that pause closed.
            onPrepared(mMediaPlayer);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            stopMetadata();
            mServiceCallBacks.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mPrepared = true;
        mediaPlayer.start();
        // Closes any earlier metadata connection first, so only the newest reader keeps passing
        // its loop check.
        stopMetadata();
        try {
            // openConnection does no network I/O; the request is sent when the reader thread calls
            // getHeaderFieldInt, which keeps it off the main thread.
            final HttpURLConnection connection = (HttpURLConnection) new URL(mStreamUrl).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            mMetadataConnection = connection;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readMetadata(connection);
                }
            }).start();
        } catch (IOException e) {
            Log.d("MediaPlayerService", "No metadata: " + e);
        }
        mServiceCallBacks.play();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to its
        // completion listener.
        release();
        mServiceCallBacks.close();
        return true;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        stopMetadata();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    private void stopMetadata() {
        if (mMetadataConnection != null) {
            // Nulling the field also fails the reader loop's identity check, so that reader ends
            // after its current block.
            mMetadataConnection.disconnect();
            mMetadataConnection = null;
        }
    }

    // ICY metadata: after every icy-metaint bytes of audio, a length byte (x16) and "StreamTitle='...';StreamUrl='...';"
    private void readMetadata(HttpURLConnection connection) {
        try {
            // A stream without an icy-metaint header gives 0, so the loop never runs and the
            // thread ends.
            int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
            DataInputStream in = new DataInputStream(connection.getInputStream());
            byte[] audio = new byte[metaInt];
            String[] lastInfo = null;
            while (metaInt > 0 && mMetadataConnection == connection) {
                in.readFully(audio);
                // The length byte counts 16-byte units, so a byte of 2 reads 32 bytes of text
                // padded with zero bytes. A byte of 0 gives an empty block, which parses to null
                // and is skipped.
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                final String[] info = parseMetadata(new String(block, StandardCharsets.UTF_8));
                // Only changes are posted; a block equal to the previous one is dropped.
                if (info != null && !Arrays.equals(info, lastInfo)) {
                    lastInfo = info;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTrackInfoListener.infoUpdated(info[0], info[1]);
                            mCoverImageListener.coverUpdated(info[2]);
                        }
                    });
                }
            }
        } catch (IOException e) {
            Log.d("MediaPlayerService", "Metadata stopped: " + e);
        }
    }

    // {track, artist, cover URL or null}; null when the block has no title
    static String[] parseMetadata(String metadata) {
        // The lazy group stops at the first "';". "StreamTitle='Artist - Song';StreamUrl='';"
        // yields title "Artist - Song" and, because the URL is empty, a null cover.
        Matcher title = STREAM_TITLE.matcher(metadata);
        if (!title.find()) {
            return null;
        }
        Matcher url = STREAM_URL.matcher(metadata);
        String coverUrl = url.find() && !url.group(1).isEmpty() ? url.group(1) : null;
        // With a limit of 2 only the first " - " splits, so "A - B - C" gives artist "A" and track
        // "B - C". A title without " - " becomes the track, with an empty artist.
        String[] artistAndTrack = title.group(1).split(" - ", 2);
        if (artistAndTrack.length == 2) {
            return new String[]{artistAndTrack[1], artistAndTrack[0], coverUrl};
        }
        return new String[]{title.group(1), "", coverUrl};
    }
}
