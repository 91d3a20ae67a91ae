/*
 * Runs a photo editor over a bitmap handed in through the static setSourceBitmap before the
 * activity starts. After layout, refreshPreview scales that bitmap to the preview and sizes
 * canvasLayout to match. It also shows a BitmapFilter copy at the strength seek bar's value and
 * starts an ImageProcessTask whose result fills previewImage. Five tab panels add DrawableStickers
 * to stickerView; clicks in grids one to four go through the Sticker listener classes, which put a
 * rewarded ad first while rewardedAdLoaded is true. Spiral items set front and back overlay images
 * that share one opacity. Saving captures canvasLayout to a gallery JPEG, then shows a loaded
 * interstitial or the share screen.
 */
package com.MelroVan.BeardEditingApp.effect.activity;

import adapter.SpiralAdapter;
import adapter.StickerAdapter;
import base.BaseActivity;
import listener.OnItemClickListener;
import listener.OnSpiralSelectedListener;
import sticker.DrawableSticker;
import sticker.Sticker;
import task.ImageProcessTask;
import task.OnImageProcessedListener;
import touch.TouchListener;
import util.BitmapFilter;
import util.BitmapUtils;
import util.UriUtils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelroVan.BeardEditingApp.effect.R;
import com.MelroVan.BeardEditingApp.effect.custom.CustomTextView;
import com.MelroVan.BeardEditingApp.effect.custom.stickerView.StickerView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public  class NeonBeardMustacheActivity extends BaseActivity implements OnSpiralSelectedListener, View.OnClickListener {
  /**
   * Set to this in onCreate before initViews runs, because setupSpiralAdapter and refreshPreview
   * both read it.
   */
  private Context context;
  private RecyclerView spiralRecycler;
  private RelativeLayout canvasLayout;
  private ImageView filteredImageView;
  /**
   * Static, so the one field is shared by every instance and is overwritten each time initViews
   * runs; the opacity seek bar sets its alpha together with backOverlayView's.
   */
  public static ImageView frontOverlayView;
  private ImageView backOverlayView;
  private ImageView previewImage;
  StickerView stickerView;
  private Sticker selectedSticker;
  LinearLayout stickerPanel1;
  private LinearLayout spiralPanel;
  private LinearLayout shapePanel;
  LinearLayout stickerPanel2;
  LinearLayout stickerPanel3;
  LinearLayout stickerPanel4;
  private LinearLayout stickerPanel5;
  /**
   * Set true when a rewarded ad finishes loading and false when that ad is dismissed or fails to
   * show. The Sticker click listeners for tabs one to four read it to decide whether to open the
   * reward dialog, and being static it is shared by every instance.
   */
  public static boolean rewardedAdLoaded = false;

  private TabLayout tabLayout;
  private TextView toggleButton;
  /**
   * The bitmap shown in previewImage, written by the ImageProcessTask callback or by
   * onActivityResult from resultBitmap.
   */
  private Bitmap processedBitmap;
  /**
   * Starts as the same object as sourceBitmap in onCreate, so the delayed preview check sees a
   * non-null value, and is replaced by the resized copy in refreshPreview; the filter and the
   * processing callback both read it.
   */
  private Bitmap scaledBitmap;
  /**
   * Written by SaveImageTask and read by openShareScreen, which calls toString on it, so it must
   * hold a value by the time the share screen opens.
   */
  private Uri savedImageUri;
  /**
   * On older Android versions the file written by this instance's previous save is deleted before
   * the next one is written, so saving twice leaves only the second timestamped file in the
   * folder.
   */
  private String lastSavedFileName;
  /**
   * Counts progress timer ticks and is only incremented in this class, so a second processing run
   * continues from the earlier count.
   */
  public int progressTicks = 0;
  /**
   * Lets the one-second delayed callback in onCreate call refreshPreview at most once.
   */
  boolean previewPending = true;
  /**
   * Static; onActivityResult shows it when an OK result for request code 1024 comes back.
   */
  public static Bitmap resultBitmap;
  private SpiralAdapter spiralAdapter;
  private InterstitialAd interstitialAd;
  RecyclerView stickerRecycler1;
  RecyclerView stickerRecycler2;
  RecyclerView stickerRecycler3;
  RecyclerView stickerRecycler4;
  private RecyclerView stickerRecycler5;
  private Animation fadeInAnimation;
  private Animation fadeOutAnimation;
  RewardedAd rewardedAd;
  /**
   * spiralNames gets a leading "none" plus b_1 to b_57, 58 entries in all, so any list position i
   * above zero names b_i.
   */
  private int spiralCount = 57;
  private int shapeCount = 35;
  private ArrayList spiralNames = new ArrayList<>();
  private ArrayList shapeNames = new ArrayList<>();
  SeekBar strengthSeekBar;
  /**
   * Drawable ids for the first sticker grid, filled by loadSticker1Grid. Sticker1ClickListener and
   * Sticker1AdResultListener look stickers up in it by adapter position, so it must stay in the
   * adapter's order.
   */
  final ArrayList stickerIds = new ArrayList<>();

  /**
   * Input image for the editor; while it is null refreshPreview does nothing, so no preview or
   * processing starts.
   */
  private static Bitmap sourceBitmap;
  public static void setSourceBitmap(Bitmap bitmap) {
    sourceBitmap = bitmap;
  }

  public static Bitmap getSourceBitmap() {
    return sourceBitmap;
  }
  /**
   * Captures the canvas on the UI thread and writes it to the gallery off it. Exceptions are
   * returned rather than thrown; on one the editor stays open, else it goes on to the ad or share
   * screen.
   */
  private class SaveImageTask extends AsyncTask<String, Void, Exception> {
    private Bitmap combinedBitmap;
    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap; createBitmap rejects a zero
     * width or height, so the view must already be laid out.
     */
    private Bitmap captureView(View view) {
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);
      return bitmap;
    }
    @Override
    protected Exception doInBackground(String... voids) {
      // The name joins a string-resource prefix with the current time in milliseconds, so saves
      // made in different milliseconds get different names.
      String imageName = getString(R.string.save_file_prefix) + System.currentTimeMillis() + ".jpg";

      try {
        // From Android 10 the image is inserted as a MediaStore row under Pictures plus the folder
        // name and written through the resolver's stream; earlier versions write a file on
        // external storage directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          ContentResolver resolver = getContentResolver();
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
          values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
          values.put(MediaStore.Images.Media.RELATIVE_PATH,
              Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.save_folder_name));

          // insert can return null; requireNonNull then throws, and the catch below turns that
          // into a failed save.
          Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(uri));
          combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          Objects.requireNonNull(fos);
          fos.flush();
          fos.close();
          savedImageUri = uri;
        } else {
          // Older Android versions: save into a folder on external storage
          File folder = new File(Environment.getExternalStorageDirectory().toString()
              + getString(R.string.save_folder_path));
          if (!folder.exists()) folder.mkdirs();

          File newImage = new File(folder, imageName);
          if (lastSavedFileName != null) {
            File oldFile = new File(folder, lastSavedFileName);
            if (oldFile.exists()) oldFile.delete();
          }
          lastSavedFileName = imageName;

          FileOutputStream fos = new FileOutputStream(newImage);
          combinedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
          fos.close();

          // Get a Uri for the saved file
          Uri uri = UriUtils.getUri(NeonBeardMustacheActivity.this, newImage.getAbsolutePath());
          // If no Uri comes back, savedImageUri keeps whatever an earlier save stored.
          if (uri != null) savedImageUri = uri;
        }

        return null;
      } catch (Exception e) {
        // Every exception is handed to onPostExecute instead of escaping the background thread.
        return e;
      }
    }
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The done control is hidden for the length of the save and shown again in onPostExecute
      // whatever the outcome.
      findViewById(R.id.img_done).setVisibility(View.GONE);
      stickerView.setLocked(true);
      canvasLayout.setDrawingCacheEnabled(true);
      combinedBitmap = captureView(canvasLayout);
    }
    @Override
    protected void onPostExecute(Exception e) {
      super.onPostExecute(e);
      findViewById(R.id.img_done).setVisibility(View.VISIBLE);
      canvasLayout.setDrawingCacheEnabled(false);
      // On failure the stickers are unlocked and a toast shown; on success the lock stays because
      // the flow moves on to the ad or the share screen.
      if (e != null) {
        stickerView.setLocked(false);
        Toast.makeText(NeonBeardMustacheActivity.this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        return;
      }
      // The interstitial's content callback, set in loadInterstitialAd, opens the share screen
      // when the ad is dismissed or fails to show, so both branches end there.
      if (interstitialAd != null)
        interstitialAd.show(NeonBeardMustacheActivity.this);
      else openShareScreen();
    }
  }
  private void setupButtons() {
    TextView textView = findViewById(R.id.txt_title);
    textView.setText(getResources().getString(R.string.editor_title));

    findViewById(R.id.btn_back).setOnClickListener(v -> showExitDialog());
    // Each tap starts a new SaveImageTask, since an AsyncTask instance can be executed only once.
    findViewById(R.id.btn_save).setOnClickListener(v -> new SaveImageTask().execute());
  }
  /**
   * Called after a sticker is deleted: removes selectedSticker from the view, then selects the
   * last remaining sticker, or leaves the selection null when none remain.
   */
  private void updateSelectedSticker() {
    stickerView.remove(selectedSticker);
    selectedSticker = null;
    if (stickerView.getStickerCount() == 0) return;
    selectedSticker = stickerView.getLastSticker();
  }
  private void showExitDialog() {
    Dialog dialog = new Dialog(this);
    dialog.setCancelable(true);

    dialog.setContentView(R.layout.dialog_exit);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    TextView exitText = dialog.findViewById(R.id.txt_exit);
    TextView stayText = dialog.findViewById(R.id.txt_stay);

    // Exit finishes the activity; stay only closes the dialog, and tapping outside also closes it
    // because the dialog is cancelable.
    exitText.setOnClickListener(view -> {
      finish();
      dialog.dismiss();
    });

    stayText.setOnClickListener(view -> dialog.dismiss());
    dialog.setOnDismissListener(dialog1 -> {
    });
    dialog.show();
  }

  /**
   * Needs previewImage to be measured, so it is only called from posted runnables. Both the post
   * in initViews and the delayed callback in onCreate can reach it, and previewPending guards only
   * the latter.
   */
  private void refreshPreview() {
    if (sourceBitmap != null) {
      // The source is fitted to the preview's measured size and canvasLayout takes the scaled
      // size, so overlays, stickers and the saved capture cover the same area as the image.
      scaledBitmap = BitmapUtils.resize(context, sourceBitmap, previewImage.getWidth(), previewImage.getHeight());

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          scaledBitmap.getWidth(), scaledBitmap.getHeight());
      canvasLayout.setLayoutParams(layoutParams);

      if (scaledBitmap != null && filteredImageView != null) {
        // A strength of 0 is passed as 1, so progress 0 becomes 1 while progress 40 stays 40.
        Bitmap result = new BitmapFilter().apply(
            scaledBitmap, 1.0f, strengthSeekBar.getProgress() == 0? 1:strengthSeekBar.getProgress());
        filteredImageView.setImageBitmap(result);
      }

      // Processing runs on every refresh and writes its output to previewImage.
      showProgressAndProcess();
    }
  }
  private void initViews() {
    findViewById(R.id.img_done).setVisibility(View.GONE);

    stickerView = findViewById(R.id.stickerView);
    canvasLayout = findViewById(R.id.canvasLayout);
    frontOverlayView = findViewById(R.id.frontOverlay);
    backOverlayView = findViewById(R.id.backOverlay);
    filteredImageView = findViewById(R.id.filteredImageView);
    previewImage = findViewById(R.id.previewImage);
    // Tapping the filtered image deselects the current sticker, if there is one.
    filteredImageView.setOnClickListener(v -> {
      if (stickerView.getCurrentSticker() != null)
        stickerView.getCurrentSticker().deselect();
    });
    spiralPanel = findViewById(R.id.spiralPanel);
    tabLayout = findViewById(R.id.tabLayout);
    // Tabs are added before the selection listener exists, so the automatic selection of the first
    // added tab does not open a panel.
    addTabs();

    // A height of 0 hides the tab selection indicator.
    tabLayout.setSelectedTabIndicatorHeight(0);

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        NeonBeardMustacheActivity.this.onTabSelected(tab);
      }
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab opens its panel again, which is how a panel hidden by its close
        // control comes back.
        NeonBeardMustacheActivity.this.onTabSelected(tab);
      }
      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }
    });

    spiralRecycler = findViewById(R.id.spiralList);
    spiralRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    shapePanel = findViewById(R.id.shapePanel);

    // The adapter has to exist before the toggleButton click below, whose handler calls
    // spiralAdapter.setItems.
    setupSpiralAdapter();

    AppCompatImageView imgSticker1 = findViewById(R.id.imgSticker1);
    // Each plain and a-suffixed control goes to onClick; onBackPressed clicks the a-suffixed ones
    // to close the visible sticker panel.
    imgSticker1.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker1a = findViewById(R.id.imgSticker1a);
    imgSticker1a.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker2 = findViewById(R.id.imgSticker2);
    imgSticker2.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker2a = findViewById(R.id.imgSticker2a);
    imgSticker2a.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker3 = findViewById(R.id.imgSticker3);
    imgSticker3.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker3a = findViewById(R.id.imgSticker3a);
    imgSticker3a.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker4 = findViewById(R.id.imgSticker4);
    imgSticker4.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker4a = findViewById(R.id.imgSticker4a);
    imgSticker4a.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker5 = findViewById(R.id.imgSticker5);
    imgSticker5.setOnClickListener(this::onClick);
    AppCompatImageView imgSticker5a = findViewById(R.id.imgSticker5a);
    imgSticker5a.setOnClickListener(this::onClick);

    stickerRecycler1 = findViewById(R.id.stickerGrid1);
    stickerRecycler1.setLayoutManager(new GridLayoutManager(this, 3));

    stickerRecycler2 = findViewById(R.id.stickerGrid2);
    stickerRecycler2.setLayoutManager(new GridLayoutManager(this, 3));

    stickerRecycler3 = findViewById(R.id.stickerGrid3);
    stickerRecycler3.setLayoutManager(new GridLayoutManager(this, 3));

    stickerRecycler4 = findViewById(R.id.stickerGrid4);
    stickerRecycler4.setLayoutManager(new GridLayoutManager(this, 3));

    stickerRecycler5 = findViewById(R.id.stickerGrid5);
    stickerRecycler5.setLayoutManager(new GridLayoutManager(this, 3));

    stickerPanel1 = findViewById(R.id.stickerPanel1);
    stickerPanel2 = findViewById(R.id.stickerPanel2);
    stickerPanel3 = findViewById(R.id.stickerPanel3);
    stickerPanel4 = findViewById(R.id.stickerPanel4);
    stickerPanel5 = findViewById(R.id.stickerPanel5);

    setupStickerListener();

    // Grid sizes are the number of drawables per tab, looked up by name, for example
    // sticker3_roki_1 to sticker3_roki_91; getIdentifier returns 0 for a name that does not exist.
    loadSticker1Grid(64);
    loadSticker2Grid(36);
    loadSticker3Grid(91);
    loadSticker4Grid(36);
    loadSticker5Grid(30);

    tabLayout.setVisibility(View.VISIBLE);
    spiralPanel.setVisibility(View.GONE);
    shapePanel.setVisibility(View.GONE);

    // The done control behaves like the back key, closing the innermost open panel.
    findViewById(R.id.img_done).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    toggleButton = findViewById(R.id.toggleButton);
    toggleButton.setOnClickListener(this);
    // The simulated click runs the toggle branch of onClick, reloading the spiral list and
    // highlighting the toggle.
    toggleButton.performClick();
    filteredImageView.setRotationY(0);
    // Posted so that refreshPreview runs after previewImage has been laid out and has a size.
    previewImage.post(new Runnable() {
      @Override
      public void run() {
        refreshPreview();
      }
    });
    SeekBar seekBar = findViewById(R.id.opacitySeekBar);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (backOverlayView != null && frontOverlayView != null) {
          // Progress maps to alpha in hundredths, so a progress of 50 gives 0.5 on both overlays.
          float alpha = progress * 0.01f;
          backOverlayView.setAlpha(alpha);
          frontOverlayView.setAlpha(alpha);
        }
      }
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    strengthSeekBar = findViewById(R.id.strengthSeekBar);
    strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter is reapplied only when the thumb is released and always starts from
        // scaledBitmap, so strengths do not stack; progress 0 is passed as 1, as in
        // refreshPreview.
        if (scaledBitmap != null && filteredImageView != null) {
          Bitmap result = new BitmapFilter().apply(
              scaledBitmap, 1.0f, seekBar.getProgress() == 0? 1: seekBar.getProgress());
          filteredImageView.setImageBitmap(result);
        }
      }
    });
  }

  private void setupStickerListener() {
    // Stickers start unlocked and constrained; a touch-down makes the touched sticker current, and
    // a delete moves the selection to the last remaining sticker.
    stickerView.setLocked(false);
    stickerView.setConstrained(true);
    stickerView.setOnStickerListener(new StickerView.OnStickerListener() {
      @Override
      public void onStickerZoomFinished(Sticker sticker) {
        Log.e("TAG", "onStickerZoomFinished");
      }

      @Override
      public void onStickerDoubleTapped(Sticker sticker) {
        Log.e("TAG", "onDoubleTapped: double tap will be with two click");
      }

      @Override
      public void onStickerTouchedDown(Sticker sticker) {
        onStickerTouched(sticker);
      }

      @Override
      public void onStickerDeleted(Sticker sticker) {
        updateSelectedSticker();
        Log.e("TAG", "onStickerDeleted");
      }

      @Override
      public void onStickerClicked(Sticker sticker) {
        Log.e("TAG", "onStickerClicked");
      }

      @Override
      public void onStickerDragFinished(Sticker sticker) {
        Log.e("TAG", "onStickerDragFinished");
      }

      @Override
      public void onStickerAdded(Sticker sticker) {
        Log.e("TAG", "onStickerAdded");
      }
    });
  }
  /**
   * Tabs are added in call order, so positions 0 to 4 are beard, mustache, hair, glasses and hats,
   * whatever the view variables are numbered; onTabSelected relies on that order.
   */
  private void addTabs() {
    View view1 = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
    CustomTextView tv1 = view1.findViewById(R.id.tab_label);
    ImageView icon1 = view1.findViewById(R.id.tab_icon);

    tv1.setText(getString(R.string.tab_beard));
    icon1.setImageResource(R.drawable.tab_icon_1);
    tabLayout.addTab(tabLayout.newTab().setCustomView(view1));

    View view2 = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
    CustomTextView tv2 = view2.findViewById(R.id.tab_label);
    ImageView icon2 = view2.findViewById(R.id.tab_icon);

    tv2.setText(getString(R.string.tab_mustache));
    icon2.setImageResource(R.drawable.tab_icon_2);
    tabLayout.addTab(tabLayout.newTab().setCustomView(view2));

    View view5 = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
    CustomTextView tv5 = view5.findViewById(R.id.tab_label);
    ImageView icon5 = view5.findViewById(R.id.tab_icon);

    tv5.setText(getString(R.string.tab_hair));
    icon5.setImageResource(R.drawable.tab_icon_3);
    tabLayout.addTab(tabLayout.newTab().setCustomView(view5));

    View view3 = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
    CustomTextView tv3 = view3.findViewById(R.id.tab_label);
    ImageView icon3 = view3.findViewById(R.id.tab_icon);

    tv3.setText(getString(R.string.tab_glasses));
    icon3.setImageResource(R.drawable.tab_icon_4);
    tabLayout.addTab(tabLayout.newTab().setCustomView(view3));

    View view4 = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
    CustomTextView tv4 = view4.findViewById(R.id.tab_label);
    ImageView icon4 = view4.findViewById(R.id.tab_icon);

    tv4.setText(getString(R.string.tab_hats));
    icon4.setImageResource(R.drawable.tab_icon_5);
    tabLayout.addTab(tabLayout.newTab().setCustomView(view4));
  }

  /**
   * Positions 0 to 4 open sticker panels one to five with a fade-in and scroll their grid to the
   * top.
   */
  private void onTabSelected(TabLayout.Tab tab) {
    if (tab.getPosition() == 0)
      animatePanel(stickerPanel1, stickerRecycler1, true);
    else if (tab.getPosition() == 1)
      animatePanel(stickerPanel2, stickerRecycler2, true);
    else if (tab.getPosition() == 2)
      animatePanel(stickerPanel3, stickerRecycler3, true);
    else if (tab.getPosition() == 3)
      animatePanel(stickerPanel4, stickerRecycler4, true);
    else if (tab.getPosition() == 4)
      animatePanel(stickerPanel5, stickerRecycler5, true);
    else if (tab.getPosition() == 5) {
      findViewById(R.id.img_done).setVisibility(View.VISIBLE);
      switchPanels(shapePanel, tabLayout);
    }
  }

  /**
   * Shows the progress bar, starts a five-second timer that advances it, and starts an
   * ImageProcessTask whose callback fills previewImage.
   */
  public void showProgressAndProcess() {
    ProgressBar progressBar = findViewById(R.id.progressBar);
    progressBar.setVisibility(View.VISIBLE);
    new CountDownTimer(5000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {

        progressTicks++;
        // Each tick sets progress to five times the tick count while progress is at most 90; from
        // a count of 0 the ticks give 5, 10, 15 and so on.
        if (progressBar.getProgress() <= 90)
          progressBar.setProgress(progressTicks * 5);

      }

      @Override
      public void onFinish() {
      }

    }.start();
    new ImageProcessTask(new OnImageProcessedListener() {
      @Override
      public void onProcessed(Bitmap originalColor, Bitmap b, int x, int y) {

        // A blank ARGB_8888 bitmap of scaledBitmap's size is built and handed, together with
        // scaledBitmap, to processBitmap.
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        int[] pixels = new int[width * height];

        scaledBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] result = new int[pixels.length];
        Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        res.setPixels(result, 0, width, 0, 0, width, height);

        processedBitmap = BitmapUtils.processBitmap(context, scaledBitmap, res, width, height);
        // Only the size of processBitmap's output is kept: the image shown is originalColor
        // rescaled to that width and height without filtering.
        processedBitmap = Bitmap.createScaledBitmap(originalColor, processedBitmap.getWidth(), processedBitmap.getHeight(), false);

        // View work is posted with runOnUiThread so that the callback may run on any thread.
        NeonBeardMustacheActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // When Palette finds no dominant swatch a toast is shown, but the bitmap is still
            // displayed.
            if (Palette.from(processedBitmap).generate().getDominantSwatch() == null) {
              Toast.makeText(NeonBeardMustacheActivity.this, getString(R.string.no_color_left), Toast.LENGTH_SHORT).show();
            }
            previewImage.setImageBitmap(processedBitmap);
          }
        });
      }
    }, this, progressBar).execute(new Void[0]);
  }

  /**
   * Showing makes the panel visible at once, fades it in and scrolls its grid to the top. Hiding
   * fades it out and sets GONE only when the animation ends, so the panel keeps its space during
   * the fade. The recyclerView argument is only used when showing.
   */
  public void animatePanel(LinearLayout panel, RecyclerView recyclerView, boolean show) {
    if (show) {
      // Show panel with animation
      panel.setVisibility(View.VISIBLE);
      fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
      panel.startAnimation(fadeInAnimation);
      recyclerView.scrollToPosition(0);
    } else {
      // Hide panel once its animation ends
      fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
      panel.startAnimation(fadeOutAnimation);
      fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          panel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
    }
  }

  /**
   * Passes savedImageUri as a string under "uriImage", then finishes the editor so it is no longer
   * on the back stack behind the share screen.
   */
  public void openShareScreen() {
    Intent shareIntent = new Intent(this, ShareBeardMustacheActivity.class);
    shareIntent.putExtra("uriImage", savedImageUri.toString());
    startActivity(shareIntent);
    finish();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  /**
   * Ids go into the stickerIds field, which Sticker1ClickListener and Sticker1AdResultListener
   * read from the activity; they are appended, so the list lines up with the adapter when this
   * method runs once.
   */
  public void loadSticker1Grid(int count) {
    for (int i = 1; i <= count; i++) {
      int resId = getResources().getIdentifier("sticker1_roki_" + i, "drawable", getPackageName());
      stickerIds.add(resId);
    }
    stickerRecycler1 = findViewById(R.id.stickerGrid1);
    stickerRecycler1.setLayoutManager(new GridLayoutManager(this, 3));

    StickerAdapter adapter = new StickerAdapter(this, stickerIds,
        new Sticker1ClickListener(this));

    stickerRecycler1.setAdapter(adapter);
  }

  public void loadSticker2Grid(int count) {
    // The same local list goes to the adapter and to Sticker2ClickListener, so a clicked position
    // indexes the id that cell shows.
    ArrayList stickerList = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      int resId = getResources().getIdentifier("sticker2_roki_" + i, "drawable", getPackageName());
      stickerList.add(resId);
    }
    stickerRecycler2 = findViewById(R.id.stickerGrid2);
    stickerRecycler2.setLayoutManager(new GridLayoutManager(this, 3));

    StickerAdapter adapter2 = new StickerAdapter(this, stickerList,
        new Sticker2ClickListener(this,stickerList));

    stickerRecycler2.setAdapter(adapter2);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request code 1024 with a non-null resultBitmap replaces the shown
    // image.
    if (requestCode == 1024 && resultCode == RESULT_OK) {
      if (resultBitmap != null) {
        processedBitmap = resultBitmap;
        previewImage.setImageBitmap(processedBitmap);
      }
    }
  }

  /**
   * Closes the innermost visible layer: the spiral or shape panel first, then the open sticker
   * panel through its a-suffixed control, and only with nothing open shows the exit dialog. It
   * does not call super, so the back key itself never finishes the activity.
   */
  @Override
  public void onBackPressed() {
    findViewById(R.id.img_done).setVisibility(View.GONE);
    if (spiralPanel.getVisibility() == View.VISIBLE)
      switchPanels(tabLayout, spiralPanel);
    else if (shapePanel.getVisibility() == View.VISIBLE)
      switchPanels(tabLayout, shapePanel);
    else if (stickerPanel1.getVisibility() == View.VISIBLE) {
      findViewById(R.id.imgSticker1a).performClick();
    } else if (stickerPanel2.getVisibility() == View.VISIBLE) {
      findViewById(R.id.imgSticker2a).performClick();
    } else if (stickerPanel3.getVisibility() == View.VISIBLE) {
      findViewById(R.id.imgSticker3a).performClick();
    } else if (stickerPanel4.getVisibility() == View.VISIBLE) {
      findViewById(R.id.imgSticker4a).performClick();
    } else if (stickerPanel5.getVisibility() == View.VISIBLE) {
      findViewById(R.id.imgSticker5a).performClick();
    } else
      showExitDialog();
  }

  @Override
  public void onClick(View v) {

    // The toggle also resets the spiral list to spiralNames and highlights itself before the
    // panel-one check.
    if (v.getId() == R.id.imgSticker1 || v.getId() == R.id.imgSticker1a || v.getId() == R.id.toggleButton) {
      if (v.getId() == R.id.toggleButton) {
        spiralAdapter.setItems(spiralNames);
        updateTabColor(1);
      }
      // Each branch acts only when its panel is visible. It records the current sticker as
      // selectedSticker if none is set, and it fades the panel out if its grid is showing. A click
      // on a hidden panel's control does nothing.
      if (stickerPanel1.getVisibility() == View.VISIBLE) {
        if (selectedSticker == null) {
          selectedSticker = stickerView.getCurrentSticker();
        }
        if (stickerRecycler1.getVisibility() == View.VISIBLE)
          animatePanel(stickerPanel1, stickerRecycler1, false);
      }
    }
    if (v.getId() == R.id.imgSticker2 || v.getId() == R.id.imgSticker2a) {
      if (stickerPanel2.getVisibility() == View.VISIBLE) {
        if (selectedSticker == null) {
          selectedSticker = stickerView.getCurrentSticker();
        }
        if (stickerRecycler2.getVisibility() == View.VISIBLE)
          animatePanel(stickerPanel2, stickerRecycler2, false);
      }
    }
    if (v.getId() == R.id.imgSticker3 || v.getId() == R.id.imgSticker3a) {
      if (stickerPanel3.getVisibility() == View.VISIBLE) {
        if (selectedSticker == null) {
          selectedSticker = stickerView.getCurrentSticker();
        }
        if (stickerRecycler3.getVisibility() == View.VISIBLE)
          animatePanel(stickerPanel3, stickerRecycler3, false);
      }
    }
    if (v.getId() == R.id.imgSticker4 || v.getId() == R.id.imgSticker4a) {
      if (stickerPanel4.getVisibility() == View.VISIBLE) {
        if (selectedSticker == null) {
          selectedSticker = stickerView.getCurrentSticker();
        }
        if (stickerRecycler4.getVisibility() == View.VISIBLE)
          animatePanel(stickerPanel4, stickerRecycler4, false);
      }
    }

    if (v.getId() == R.id.imgSticker5 || v.getId() == R.id.imgSticker5a) {
      if (stickerPanel5.getVisibility() == View.VISIBLE) {
        if (selectedSticker == null) {
          selectedSticker = stickerView.getCurrentSticker();
        }
        if (stickerRecycler5.getVisibility() == View.VISIBLE)
          animatePanel(stickerPanel5, stickerRecycler5, false);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Ad setup starts before super.onCreate; the load callbacks later write interstitialAd,
    // rewardedAd and rewardedAdLoaded.
    initMobileAds();
    loadInterstitialAd();
    loadRewardedAd();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_neon_beard_mustache);
    context = this;

    // Copying sourceBitmap here lets the delayed check below see a non-null image before
    // refreshPreview has run.
    scaledBitmap = sourceBitmap;
    setupContainer(findViewById(R.id.container));

    // After one second, and then after the next layout pass, refreshPreview runs once if
    // previewPending is still set.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        previewImage.post(new Runnable() {
          @Override
          public void run() {
            if (previewPending && scaledBitmap != null) {
              previewPending = false;
              refreshPreview();
            }
          }
        });
      }
    }, 1000);
    // Names are built before initViews because setupSpiralAdapter and the toggle click both load
    // spiralNames; index 0 is "none".
    spiralNames.add("none");
    shapeNames.add("none");
    for (int i = 1; i <= spiralCount; i++) {
      spiralNames.add("b_" + i);
    }
    for (int i = 1; i <= shapeCount; i++) {
      shapeNames.add("shape_" + i);
    }
    initViews();
    setupButtons();
  }
  /**
   * Like loadSticker2Grid, one local list is shared by the adapter and Sticker3ClickListener, so
   * positions match.
   */
  public void loadSticker3Grid(int count) {
    ArrayList stickerList = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      int resId = getResources().getIdentifier("sticker3_roki_" + i, "drawable", getPackageName());
      stickerList.add(resId);
    }
    stickerRecycler3 = findViewById(R.id.stickerGrid3);
    stickerRecycler3.setLayoutManager(new GridLayoutManager(this, 3));

    StickerAdapter adapter3 = new StickerAdapter(this, stickerList,
        new Sticker3ClickListener(this,stickerList));

    stickerRecycler3.setAdapter(adapter3);
  }

  /**
   * The same pattern for tab four, with Sticker4ClickListener.
   */
  public void loadSticker4Grid(int count) {
    ArrayList stickerList = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      int resId = getResources().getIdentifier("sticker4_roki_" + i, "drawable", getPackageName());
      stickerList.add(resId);
    }
    stickerRecycler4 = findViewById(R.id.stickerGrid4);
    stickerRecycler4.setLayoutManager(new GridLayoutManager(this, 3));
    StickerAdapter adapter4 = new StickerAdapter(this, stickerList,
        new Sticker4ClickListener(this,stickerList));

    stickerRecycler4.setAdapter(adapter4);
  }
  /**
   * Tab five has no reward gate: a click hides the panel and adds the sticker from this grid's own
   * list at once.
   */
  public void loadSticker5Grid(int count) {
    ArrayList stickerList = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      int resId = getResources().getIdentifier("sticker5_roki_" + i, "drawable", getPackageName());
      stickerList.add(resId);
    }
    stickerRecycler5 = findViewById(R.id.stickerGrid5);
    stickerRecycler5.setLayoutManager(new GridLayoutManager(this, 3));

    StickerAdapter adapter5 = new StickerAdapter(this, stickerList,
        new OnItemClickListener() {

          @Override
          public void onItemClick(View view, int position) {
            animatePanel(stickerPanel5, stickerRecycler5, false);
            Drawable drawable = getResources().getDrawable(
                (Integer) stickerList.get(position));
            stickerView.addSticker(new DrawableSticker(drawable));
          }
        });
    stickerRecycler5.setAdapter(adapter5);
  }

  /**
   * Unlocks the view and makes the touched sticker both selectedSticker and the view's selected
   * index.
   */
  public void onStickerTouched(Sticker sticker) {
    stickerView.setLocked(false);
    selectedSticker = sticker;
    stickerView.selectAt(stickerView.indexOf(selectedSticker));
    Log.e("TAG", "onStickerTouchedDown");
  }

  @Override
  public void onSpiralSelected(View view, int position) {
    // Position 0 is the "none" entry and clears both overlays. Other positions load a back and a
    // front asset from the item's name; for example position 3, b_3, loads
    // spiral/back/b_3_back.png and spiral/front/b_3_front.png.
    if (position == 0) {
      frontOverlayView.setImageResource(0); // Unset any previous resource
      backOverlayView.setImageResource(0);
    } else {
      Bitmap bmpBack = BitmapUtils.loadAsset(
          this, "spiral/back/" + spiralAdapter.getItems().get(position) + "_back.png");
      Bitmap bmpFront = BitmapUtils.loadAsset(
          this, "spiral/front/" + spiralAdapter.getItems().get(position) + "_front.png");
      backOverlayView.setImageBitmap(bmpBack);
      frontOverlayView.setImageBitmap(bmpFront);
    }
    // A new TouchListener is attached to the back overlay on every selection, position 0 included.
    backOverlayView.setOnTouchListener(new TouchListener(this, true));
  }

  /**
   * Shows the first view at once with a fade-in and sets the second to GONE only when its fade-out
   * ends.
   */
  public void switchPanels(View showPanel, View hidePanel) {
    showPanel.setVisibility(View.VISIBLE);
    fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
    showPanel.startAnimation(fadeInAnimation);
    fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
    hidePanel.startAnimation(fadeOutAnimation);
    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        hidePanel.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * Resets the toggle to its normal look, then applies the selected look only when selectedIndex
   * is 1.
   */
  private void updateTabColor(int selectedIndex) {
    toggleButton.setBackground(ContextCompat.getDrawable(this, R.drawable.toggle_bg_normal));
    toggleButton.setTextColor(ContextCompat.getColor(this, R.color.toggle_text_normal));
    if (selectedIndex == 1) {
      toggleButton.setTextColor(ContextCompat.getColor(this, R.color.toggle_text_selected));
      toggleButton.setBackground(ContextCompat.getDrawable(this, R.drawable.toggle_bg_selected));
    }
  }

  private void setupSpiralAdapter() {
    spiralAdapter = new SpiralAdapter(context);
    // The adapter reports taps to this activity's onSpiralSelected.
    spiralAdapter.setListener(this);
    spiralRecycler.setAdapter(spiralAdapter);
    spiralAdapter.setItems(spiralNames);
  }

  private void initMobileAds() {

    // The completion callback is empty, and the ad loads in onCreate do not wait for it.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });
  }

  private void loadInterstitialAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(
        this,
        getString(R.string.admob_interstitial_id),
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failed load leaves interstitialAd null, so saving goes straight to the share
            // screen.
            Log.i("NeonActivity", loadAdError.getMessage());
            interstitialAd = null;
          }

          @Override
          public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            Log.i("NeonActivity", "onAdLoaded");

            // Dismissal or a failure to show opens the share screen, so a save waits for the ad.
            // Once the ad is shown the field is cleared, and loadInterstitialAd runs only from
            // onCreate, so later saves go straight to the share screen.
            interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    Log.d("TAG", "The ad was dismissed.");
                    openShareScreen();
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                    openShareScreen();
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                  }
                });
          }
        });
  }
  private void loadRewardedAd() {

    RewardedAd.load(
        this,
        getString(R.string.admob_rewarded_id),
        new AdRequest.Builder().build(),
        new RewardedAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            Log.d("NeonActivity", adError.toString());
            rewardedAd = null;

          }

          @Override
          public void onAdLoaded(RewardedAd ad) {
            Log.d("NeonActivity", "REWARDED Ad was loaded.");
            rewardedAd = ad;
            // The flag lets the Sticker click listeners offer the reward dialog.
            rewardedAdLoaded = true;

            rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                  @Override
                  public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("NeonActivity", "REWARDED Ad was clicked.");
                  }

                  @Override
                  public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("NeonActivity", "REWARDED Ad dismissed fullscreen content.");
                    // After a dismissal or a show failure the flag is cleared and a new ad is
                    // requested, so the reward dialog comes back once that ad loads.
                    rewardedAd = null;
                    rewardedAdLoaded = false;
                    loadRewardedAd();
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e("NeonActivity", "REWARDED Ad failed to show fullscreen content.");
                    rewardedAd = null;
                    rewardedAdLoaded = false;
                    loadRewardedAd();
                  }

                  @Override
                  public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("NeonActivity", "REWARDED Ad recorded an impression.");
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("NeonActivity", "REWARDED Ad showed fullscreen content.");
                  }
                });
          }
        });
  }
}
