/*
 * The caller passes the resource name in the videoname extra; the activity finishes without
 * setResult, so a caller waiting for a result gets RESULT_CANCELED.
 */
package demo.xkl;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 全屏播放 res/raw/<videoname>，播完或出错时关闭
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the video gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                finish();
                return true;
            }
        });
        String videoName = getIntent().getStringExtra("videoname");
        // Example: videoname intro resolves to raw/intro in this app's package.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + videoName));
        videoView.start();
    }
}
