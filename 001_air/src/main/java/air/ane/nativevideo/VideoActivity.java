package air.ane.nativevideo;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

import air.ane.utils.FileUtil;

/**
 * Plays the intro video of assets/intro.mp4 full screen; a tap skips it. At the end it returns
 * RESULT_OK with a fade. Without the video it returns at once.
 */
public class VideoActivity extends Activity {
	private static final String VIDEO = "intro.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File video = new File(getCacheDir(), VIDEO);
		try {
			FileUtil.copy(video, getAssets().open(VIDEO));
		} catch (Exception e) {
			Log.i("ANE", "no intro video");
			done();
			return;
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		VideoView videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		setContentView(root);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				done();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				done();
				return true;
			}
		});
		videoView.setVideoPath(video.getPath());
		videoView.start();
	}

	private void done() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
