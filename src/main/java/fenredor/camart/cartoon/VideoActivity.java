/*
 * Plays a video picked by the user through a live image-processing graph and records the filtered
 * result to an MP4 file. The decoded video input feeds the current effect's filter, which renders
 * to the on-screen endpoint, and also feeds a vision endpoint whose face data comes back through
 * facesDetected. Pressing the record button restarts playback, builds a muxer and video encoder,
 * and waits for onPrepared to start the muxer and screen capture. Recording stops on a second
 * press or when playback completes. The saved file is then checked, merged with the source's audio
 * by SoundTask when needed, and opened in ResultActivity. The recording flag, videoFile, lastMedia
 * and currentFilter are shared across these callbacks.
 */
package fenredor.camart.cartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.serenegiant.encoder.MediaAudioEncoder;
import com.serenegiant.encoder.MediaEncoder;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.encoder.MediaVideoEncoder;

import effects.CoolEffect;
import effects.EffectHolder;
import effects.MyEffect;

import input.VideoScaledInput;

import java.io.File;
import java.io.IOException;

import output.ImageProcessingPipeline;
import output.ImageProcessingView;
import output.ScreenEndpoint;
import output.VideoFileEndpointListener;
import output.VisionEndpoint;

import fenredor.camart.cartoon.billing.ProductManager;
import fenredor.camart.cartoon.billing.ShopActivity;
import fenredor.camart.cartoon.utils.Mp4Util;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Receives effect changes from EffectHolder, end of playback from the input player, encoder
 * lifecycle events and recording-finished events from the video file endpoint.
 */
public class VideoActivity extends Activity implements
        EffectHolder.ChangeFilterCallback, MediaPlayer.OnCompletionListener, MediaEncoder.MediaEncoderListener, VideoFileEndpointListener{
    MyEffect currentEffect;
    private VideoScaledInput input;
	private BasicFilter currentFilter = null;
	private ScreenEndpoint screen;
	MediaPlayer mp;
	String filter_name = null;
	LinearLayout btnLO,controlsLO;
	LinearLayout effect_settings,effect_layout;
	HorizontalScrollView effect_scroll;
	RotateImageView recordBtn;
	private ImageProcessingView view;
	private MediaMuxerWrapper mMuxer;
	MediaVideoEncoder videoEncoder;
	MediaAudioEncoder audioEncoder;
	private ImageProcessingPipeline pipeline;
	/**
	 * Handed unchanged to the video encoder as its rotation in onPrepared.
	 */
	private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	private int mOrientationCompensation = 0;
	/**
	 * While recording is true, back press, sharing, the shop and requestRender do nothing.
	 */
	boolean recording = false, play_sound=true, settings_visible = false;
    /**
     * Displayed width and height of the source after applying its rotation metadata, set by
     * setViewSize; they start at 1.
     */
    float width = 1 ,height = 1;
    /**
     * Never above 1, as adjustSpeed clamps it; the encoder is given its inverse.
     */
    float playback_speed = 1;
	/**
	 * inputFile is the source path, videoFile the raw recording, and lastMedia the finished file
	 * the share button sends.
	 */
	String inputFile, lastMedia, videoFile;
	VisionEndpoint visionOutput;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CamartApplication.STATE = CamartApplication.APPSTATE.VIDEO;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.movie_layout);
		// Banner ads load only when the product manager says ads are shown.
		if(ProductManager.getInstance().showAds()){
			AdView adView = (AdView)findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		effect_layout = (LinearLayout) findViewById(R.id.effects_menu);
		effect_settings = (LinearLayout) findViewById(R.id.effect_settings);
		effect_scroll = (HorizontalScrollView) findViewById(R.id.effects_scroll);
		controlsLO = (LinearLayout) findViewById(R.id.controls);
		// The controls stay hidden and the preview half transparent until adjustSpeed reveals
		// them.
		controlsLO.setVisibility(View.INVISIBLE);
		view = (ImageProcessingView)findViewById(R.id.preview);
		view.setAlpha(0.5f);
		recordBtn = (RotateImageView) findViewById(R.id.video);
		
		pipeline = new ImageProcessingPipeline();
		view.setPipeline(pipeline);
		Intent videoIntent = getIntent();
        Uri uri = videoIntent.getParcelableExtra("uri");
        // The filesystem path is needed because metadata reads and the audio merge work on paths,
        // not URIs.
        inputFile = Util.getRealPath(uri , this);
        ThumbnailUtils.createVideoThumbnail(inputFile, MediaStore.Video.Thumbnails.MICRO_KIND);
		// Effect buttons call back into filterChanged when tapped.
		EffectHolder effectholder = new EffectHolder(this, true);
        effectholder.populateEffectView(effect_layout);
		
		
		input = new VideoScaledInput(view , this , uri);
		// Must run after the preview view is found, since it resizes that view to the video's
		// aspect ratio.
		setViewSize(inputFile);
		screen = new ScreenEndpoint(this, pipeline);
		visionOutput = new VisionEndpoint(this);
		currentEffect = new CoolEffect(this);
		currentFilter = currentEffect.getFilter(this);
		// Graph wiring: input to filter to screen, plus input to the vision endpoint; the input is
		// the pipeline's only root.
		currentFilter.addTarget(screen);
		input.addTarget(currentFilter);
		input.addTarget(visionOutput);
		pipeline.addRootRenderer(input);
		pipeline.startRendering();
		// If the player could not open the source, the activity closes right away.
		if(input.playerOk()){
			input.startWhenReady();
		}else{
			Toast.makeText(this, "could not load video", Toast.LENGTH_LONG).show();
			this.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// A back press first closes the settings panel, if open, without leaving.
		if(settings_visible){
			effect_settings.setVisibility(View.GONE);
			effect_scroll.setVisibility(View.VISIBLE);
			settings_visible = false;
			return;
		}
		if(!recording){
			// The player is released before leaving; leaving is refused while recording.
			input.releasePlayer();
			if(ProductManager.getInstance().showAds()){
				Appodeal.show(this, 3);
			}
			super.onBackPressed();
		}else{
			Toast.makeText(this, "Stop recording first", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		Appodeal.hide(this, 4);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every resume so a sound setting changed elsewhere applies here.
        play_sound = prefs.getBoolean("play_sounds", true);
	}
	
	public void buttonClicked(View view) {
		if(view.getId() == R.id.share){
			// Share works only when idle and a finished file exists; otherwise the tap is ignored.
			if(!recording)
				if(lastMedia != null){
					share(lastMedia);
					return;
				}	
		}else if(view.getId() == R.id.adjustments){
			// The adjustments button toggles between the effect list and the current effect's
			// settings panel.
			if(settings_visible){
				effect_settings.setVisibility(View.GONE);
				effect_scroll.setVisibility(View.VISIBLE);
				settings_visible = false;
				return;
			}
			
			// Old settings views are cleared so the current effect builds its controls into an
			// empty panel.
			if(effect_settings.getChildCount()>0)
				effect_settings.removeAllViews();
			currentEffect.setupSettings(effect_settings, this);
			effect_scroll.setVisibility(View.GONE);
			effect_settings.setVisibility(View.VISIBLE);
			settings_visible = true;
		}else if(view.getId() == R.id.video){
			// The encoder speed is the inverse of playback speed, so playback at 0.5 gives an
			// encoder speed of 2 and the saved clip plays at normal speed.
			MediaEncoder.speed = 1/playback_speed;
			// Playback restarts on every press, whether it starts or stops recording, and
			// completion is routed to onCompletion.
			input.startWhenReady(playback_speed);
			input.addCompletionListener(VideoActivity.this);
			if (!recording) {
				recording = true;
				if (play_sound) {
					mp = MediaPlayer.create(this, R.raw.open);
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
				}

				((RotateImageView) view).setImageResource(R.drawable.rec);
				videoFile = FileUtils.getNextVideoFile(this);
				// Polls every 100 ms on the calling thread until the player is running, so
				// encoding starts with frames flowing.
				while (!input.isPlaying()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				startRecording();
				Toast.makeText(this, "Recording ... press again to cancel", Toast.LENGTH_SHORT).show();

			} else {
				stopRecording();
			}
		}
		
		
	}
    
	public void adjustSpeed(float speed) {
		input.stop();
		// The slider value is divided by 24: a value of 12 gives 0.5, while 30 gives 1.25, which
		// is clamped to 1, so playback is never faster than normal.
		speed /= 24f;
		if(speed < 1){
			playback_speed = speed;
		}else{
			playback_speed = 1;
		}
		// Posted to the UI thread because view changes must run there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setAlpha(1);
				controlsLO.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void share(String file) {
		try{
	        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file));
	        // Files ending in jpg are sent as JPEG images; anything else is sent as MP4 video.
	        if(file.endsWith("jpg")) {
	        	sendIntent.setType("image/jpeg");
	        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A photo");
	        } else {
	        	sendIntent.setType("video/mp4");
	        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "A video");
	        }
	        sendIntent.putExtra(Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id=com.example.cartoonvideo");
	        startActivity(Intent.createChooser(sendIntent , "share"));
		}catch(Exception ex) {
			Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
		}
    }
	
    public void startRecording() {
		recording = true;
		// Both encoders are cleared so onPrepared only counts encoders created for this recording.
		videoEncoder = null;
		audioEncoder = null;
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(this);
        // The resolution preference defaults to false and is passed to the video encoder.
        boolean full_resolution = prefs.getBoolean("hd_resolution", false);
		try {
			mMuxer = new MediaMuxerWrapper(videoFile);
			// The encoder is not stored here; it reaches this activity through onPrepared as the
			// listener.
			new MediaVideoEncoder(mMuxer, this, input.getWidth(),input.getHeight(), full_resolution);
			mMuxer.prepare();
		}catch (final IOException e) {
		}
    }
    
  	public void stopRecording() {
		// Shutdown order: clear the flag, stop screen capture, stop the input, then stop the
		// muxer.
		recording = false;
		Log.e("asking", "stopRecording");
		screen.stopRecording();
		input.stop();
		if(mMuxer != null)
			mMuxer.stopRecording();
		
		// Blocks the calling thread in 100 ms steps until the muxer reports it has stopped.
		while(mMuxer != null && mMuxer.isStarted()){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		mMuxer = null;
		// Restores the encoder speed so later recordings start at normal speed.
		MediaEncoder.speed = 1;
		recordBtn.setImageResource(R.drawable.video);
		int saved_width;
		try{
			Log.e("MediaMetadataRetriever","");
		    // A readable video width shows the file was written; any failure deletes the file and
		    // sets the width to 0, which skips all later steps.
		    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		    retriever.setDataSource(videoFile);
		    String str_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		    retriever.release();
		    saved_width = Integer.parseInt(str_width);
		}catch(Exception ex){
			toast("Problem saving file" , Toast.LENGTH_LONG);
			new File(videoFile).delete();
			saved_width = 0;
		}
		if(saved_width>0) {
            // When the source has an audio track and the recording lacks one, SoundTask merges
            // them; otherwise the recording itself is the final file.
            if(hasAudio(inputFile) && !hasAudio(videoFile)){
                    new SoundTask(this).execute();
            }else{
            	if(play_sound){
    				mp = MediaPlayer.create(this, R.raw.success);
    				mp.setOnCompletionListener(MediaPlayer::release);
    				mp.start();
    			}
    	    	MediaScannerConnection.scanFile(this, new String[] { videoFile }, null, null);
    	    	lastMedia = videoFile;
    	    	Intent viewIntent = new Intent(getApplicationContext(), ResultActivity.class);
    	        viewIntent.putExtra("path", videoFile);
    	        startActivity(viewIntent);
            }
		}
	}
	
    private boolean hasAudio(String path){
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                retriever.release();
                // The key yields "yes" when an audio track exists; a null value or any exception,
                // such as an unreadable path, counts as no audio.
                return "yes".equals(audio);
            } catch (Exception ex) {
                return false;
            }
    }
    
   
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	if(resultCode == RESULT_OK) {
    	    // Request code 1 carries a picked image; its path and orientation are read from the
    	    // first row and passed to ImageviewActivity.
    	    if(requestCode == 1) {
    	    	Uri originalUri = data.getData();
    	    	String path = null;
    	    	String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION };
    	    	Cursor cursor = this.getContentResolver().query(originalUri, projection, null, null, null);
    	    	
    	    	if(cursor != null) {
    	    	    cursor.moveToFirst();
    	    	    path = cursor.getString(cursor.getColumnIndex(projection[0]));
    	    	    int orientation = cursor.getInt(cursor.getColumnIndex(projection[1]));
    	    	    cursor.close();
    	    	    
    	    	    Intent viewIntent = new Intent(getApplicationContext(), ImageviewActivity.class);
    	    	    viewIntent.putExtra("path", path);
    	    	    viewIntent.putExtra("orientation", orientation);
    	    	    startActivity(viewIntent);
    	    	    
    	    	} else {
    	    	    Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
    	    	}
    	    }
    	}else if(resultCode == ShopActivity.MORE_FILTERS){
    		this.recreate();
    	}
    }

	/**
     * エンコーダーからのコールバックリスナー実装
     */
    @Override
	public void onPrepared(final MediaEncoder encoder) {		
		// Each encoder is stored by type; the muxer and screen capture start only once a video
		// encoder is known, so an audio encoder alone starts nothing.
		if (encoder instanceof MediaVideoEncoder){
			videoEncoder = (MediaVideoEncoder)encoder;
			videoEncoder.setRotation(mOrientation);
			view.setVideoEncoder(videoEncoder, -1);
		} else {
			audioEncoder = (MediaAudioEncoder)encoder;
		}
		if(videoEncoder != null) {
			mMuxer.startRecording();
			screen.startRecording(videoEncoder);
		}
	}

	@Override
	public void onVideoRecorded(String outputFile) {
		recording = false;
		// The view change is posted to the UI thread because this callback may arrive from
		// elsewhere.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recordBtn.setImageResource(R.drawable.video);
			}
		});
	}
	
    @Override
	public void onStopped(MediaEncoder encoder) {
		Log.e("Stopped",encoder.getClass().getName());
	}

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Registered in buttonClicked, so the end of playback ends the recording.
        stopRecording();
    }
    
    public static int roundOrientation(int orientation) {
        // Snaps to the nearest multiple of 90 by integer division: 100 gives 145/90 = 1, so 90;
        // 350 gives 4 * 90 = 360, so 0; -1 (unknown) gives 0.
        return ((orientation + 45) / 90 * 90) % 360;
    }
    
    public void facesDetected(float[][] faces){
    	float[] unknown_face = {0f , 0f , 0f , 0f}; 
		if(faces != null) {
			// Index i maps to FaceUtil.FACEATRIB[i], so faces must not be longer than that array;
			// null slots send all zeros and a null array changes nothing.
			for(int i = 0 ; i < faces.length ; i++) {
				if(faces[i] == null){
					this.currentFilter.setParameter(FaceUtil.FACEATRIB[i], unknown_face);
				}else{
					this.currentFilter.setParameter(FaceUtil.FACEATRIB[i], faces[i]);
				}
			}
		}
	}

	@Override
	public void filterChanged(MyEffect eff) {
		currentEffect = eff;
		// Rendering is paused while the old filter is unlinked from both ends and queued for
		// destruction in the pipeline, then the new filter is linked in the same places.
		pipeline.pauseRendering();
		input.removeTarget(currentFilter);
    	currentFilter.removeTarget(screen);
    	pipeline.addFilterToDestroy(currentFilter);
    	currentFilter = currentEffect.getNewFilter(this);
    	filter_name = eff.getName();
    	currentFilter.addTarget(screen);
    	input.addTarget(currentFilter);
    	pipeline.startRendering();
		view.requestRender();
	}
	

	public void onResolutionChanged() {
		// Same swap as filterChanged, but it keeps the current effect and its name and only builds
		// a fresh filter.
		pipeline.pauseRendering();
		input.removeTarget(currentFilter);
    	currentFilter.removeTarget(screen);
    	pipeline.addFilterToDestroy(currentFilter);
    	currentFilter = currentEffect.getNewFilter(this);
    	currentFilter.addTarget(screen);
    	input.addTarget(currentFilter);
    	pipeline.startRendering();
		view.requestRender();
	}
	
    private void toast(String text, int duration) {
    	Toast toast = Toast.makeText(getApplicationContext(), text, duration);
    	// Shown at the top of the screen.
    	toast.setGravity(Gravity.TOP, 0, 0);
    	toast.show();
    }
    
	public void setViewSize(String path){
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    retriever.setDataSource(path);
	    String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
	    String str_height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
	    String str_width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
	    try {
	    	// release is wrapped because it may throw IOException.
	    	retriever.release();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    Log.e("Rotation",rotation);
	    // Rotations of 90 or 270 swap the stored dimensions: 1920x1080 rotated 90 becomes 1080
	    // wide by 1920 high, so on a 1080-pixel-wide screen the view is 1080 * 1920 / 1080 = 1920
	    // high.
	    if(rotation.equals("90") || rotation.equals("270")) {
	    	width = Integer.parseInt(str_height);
	    	height = Integer.parseInt(str_width);
	    } else {
	    	height = Integer.parseInt(str_height);
	    	width = Integer.parseInt(str_width);
	    }
		WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float screen_width = size.x;
		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = (int) screen_width;
		lp.height = (int) (height * screen_width / width);
		view.setLayoutParams(lp);
	}

	public void requestRender() {
		// While recording, this request does nothing.
		if (!recording) {
			view.requestRender();
		}
	}
	
	@Override
	public void onPhotoTaken(String outputFile) {
		
	}

	@Override
	public void shopping() {
		// The shop opens only when idle; its result comes back to onActivityResult.
		if (!recording) {
			Intent shop = new Intent(getApplicationContext(), ShopActivity.class);
			startActivityForResult(shop, CameraActivity.SHOP_ACTION);
		}
	}
	
	/**
	 * Joins the source's audio with the silent recording off the UI thread, showing a progress
	 * dialog meanwhile.
	 */
	public class SoundTask extends AsyncTask<Void, String, Boolean> {
		ProgressDialog dialog;
		private Context context;
		String finalFile;

		public SoundTask(final Context context) {
			super();
			this.context = context;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				long time = System.currentTimeMillis();
				// Writes to a fresh output path and logs the join time in milliseconds; any
				// exception makes the result false.
				finalFile = FileUtils.getNextVideoFile(VideoActivity.this);
				Mp4Util.join(inputFile, videoFile, finalFile);
				Log.e("join", "" + (System.currentTimeMillis() - time));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}


		@Override
		protected void onPreExecute() {
			dialog.setTitle("Please wait");
			dialog.setMessage("Merging audio and video");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			dialog.dismiss();
			// The raw recording is deleted after the merge whether or not it succeeded.
			new File(videoFile).delete();
			if (success) {
				MediaScannerConnection.scanFile(context,
						new String[] { finalFile }, null, null);
				// On success the merged file becomes the shared file and is opened in
				// ResultActivity.
				lastMedia = finalFile;
				if (play_sound) {
					mp = MediaPlayer.create(VideoActivity.this, R.raw.success);
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
				}

				MediaScannerConnection.scanFile(
						VideoActivity.this,
						new String[] { finalFile }, null, null);
				Intent viewIntent = new Intent(getApplicationContext(), ResultActivity.class);
				viewIntent.putExtra("path", finalFile);
				startActivity(viewIntent);
			} else {
				Toast.makeText(VideoActivity.this, "There was an ERROR",
						Toast.LENGTH_SHORT).show();
			}
		}
	}





}
