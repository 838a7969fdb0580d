/*
 * Shows a quiz result built from intent extras (an optional image, title and HTML description),
 * saves the laid-out result panel as a PNG, and lets the user send that PNG to one of several
 * external apps. onCreate sizes the views from the screen width and posts a runnable to layResult,
 * so the result panel is already laid out when that runnable runs. The image loader callbacks, or
 * a one-second delay when there is no image, then call loadResult. loadResult writes the file and
 * sets shareUri, which every share button reads, so sharing earlier only shows an error toast.
 * onDestroy deletes the file that loadResult wrote.
 */
package com.example.myquiz;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arthisoftlib.commons.AISCommon;
import com.velsalio.quizapp.R;
import com.vellevel.commons.QuizApplication;
import com.vellevel.customviews.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

public class ResultActivity extends ArthisoftActivity {

    /**
     * Package names indexed by the FACEBOOK..WHATSAPP values below; shareImage and isAppInstalled
     * use those values directly as array indexes, so the order here and those numbers must stay
     * aligned.
     */
    String[] appPackageName = {"com.facebook.katana", "com.twitter.android", "com.google.android.gm", "com.instagram.android",
            "com.whatsapp"};
    MyTextView txtResultTitle, txtResultDesc;
    RelativeLayout layResult;
    ImageView imgResult;
    /**
     * Stays null until loadResult has written the PNG successfully; shareImage treats null as
     * nothing to share and returns false.
     */
    private Uri shareUri;
    private DisplayImageOptions options;
    ImageButton btnHome;
    /**
     * PNG written by loadResult and removed in onDestroy.
     */
    File file;
    String quizId;

    /**
     * Indexes into appPackageName; GMAIL has an entry there, but no button in this screen uses it.
     */
    public static int FACEBOOK = 0,
            TWITTER = 1,
            GMAIL = 2,
            INSTAGRAM = 3,
            WHATSAPP = 4;
    /**
     * Screen width in pixels from AISCommon; every size computed in onCreate is derived from it.
     */
    private int width;
    private ArthisoftActivity context;
    Animation clickAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_result);
        ((QuizApplication) getApplicationContext()).loadInterstitial(this);
        context = this;
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_click);
        width = new AISCommon(context).getScreenSizeInPixels()[0];

        final ImageView temp = findViewById(R.id.temp);
        // Posting defers the work until temp has been laid out, so getWidth and getHeight return
        // measured sizes.
        temp.post(new Runnable() {

            @Override
            public void run() {
                int imgh = temp.getHeight();
                int imgw = temp.getWidth();
                Log.e("imgh:" + imgh, "imgw:" + imgw);
                // Scales temp to the full screen width while keeping its laid-out aspect ratio:
                // width 1080 with a measured 540x300 view gives h = 1080 * 300 / 540 = 600.
                // Multiplying before dividing keeps integer precision; a measured width of zero
                // would throw ArithmeticException.
                int h = width * imgh / imgw;
                temp.getLayoutParams().width = width;
                temp.getLayoutParams().height = h;
                Log.e("h:" + h, "w:" + width);
            }
        });

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loading)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        layResult = findViewById(R.id.layResult);

        imgResult = findViewById(R.id.imgResult);
        // Makes the result panel a square whose side is the screen width, which also fixes the
        // size of the bitmap that getSnap takes from it.
        layResult.getLayoutParams().height = width;
        txtResultTitle = findViewById(R.id.txtTitle);

        txtResultDesc = findViewById(R.id.txtDesc);
        btnHome = findViewById(R.id.btnBack);

        final ImageView top = findViewById(R.id.top_image);
        top.post(new Runnable() {

            @Override
            public void run() {
                int h = top.getHeight();
                findViewById(R.id.topPanel).getLayoutParams().height = h;
                // The top image's laid-out height drives both the panel and the home button: for h
                // = 90 the button becomes 60x60 with a 15 px left margin.
                btnHome.getLayoutParams().width = h * 2 / 3;
                btnHome.getLayoutParams().height = h * 2 / 3;
                // The cast requires btnHome's parent to be a RelativeLayout; these are the same
                // params object already resized above.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnHome.getLayoutParams();
                params.leftMargin = h / 6;
            }
        });

        // The key comes from a string resource rather than a literal, so the sender must use that
        // same resource string.
        quizId = getIntent().getStringExtra(getString(R.string.prefQuizId));
        final String resultImgPath = getIntent().getStringExtra(
                "image");
        String strTitle = getIntent().getStringExtra("title");
        String strDesc = getIntent().getStringExtra("description");
        // A missing extra hides its view instead of leaving empty text; the description is parsed
        // as HTML.
        if (strTitle != null)
            txtResultTitle.setText(strTitle);
        else
            txtResultTitle.setVisibility(View.GONE);

        if (strDesc != null)
            txtResultDesc.setText(Html.fromHtml(strDesc));
        else
            txtResultDesc.setVisibility(View.GONE);

        // The result snapshot is taken once the image has loaded (or failed), or after a delay when there is no image
        layResult.post(new Runnable() {

            @Override
            public void run() {
                // This runs after layResult is laid out, so getSnap later sees a non-zero size.
                if (resultImgPath != null) {
                    ImageLoader.getInstance().displayImage(resultImgPath,
                            imgResult, options, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {
                                    // A failed load still takes the snapshot, so shareUri gets set
                                    // and the title and description can be shared.
                                    loadResult();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    // The snapshot is taken only after the bitmap is in imgResult,
                                    // so the picture appears in the PNG.
                                    loadResult();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {
                                }
                            });
                } else {
                    // The image view is hidden first so it takes no space in the snapshot; the
                    // Handler posts to the main thread's looper because this code already runs
                    // there.
                    imgResult.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadResult();
                        }
                    }, 1000);
                }
            }
        });

        // The share row's height is a quarter of the screen width, e.g. 270 px on a 1080 px
        // screen.
        findViewById(R.id.shareLayout).getLayoutParams().height = width / 4;

        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                ResultActivity.this.finish();
            }
        });

        ImageView btnFacebook = findViewById(R.id.facebook);
        ImageView btnInstagram = findViewById(R.id.instagram);
        ImageView btnWhatsapp = findViewById(R.id.whatsapp);
        ImageView btnTwitter = findViewById(R.id.twitter);

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                // shareUri is still null if the snapshot has not run yet or failed to write;
                // shareImage then returns false and the toast below is shown. The other share
                // buttons work the same way.
                boolean isSharingDone = shareImage(shareUri, FACEBOOK);

                if (!isSharingDone)
                    showToast(context,
                            getString(R.string.facebook_error));
            }
        });

        btnInstagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                boolean isSharingDone = shareImage(shareUri, INSTAGRAM);

                if (!isSharingDone)
                    showToast(context,
                            getString(R.string.instagram_eeror));
            }
        });

        btnTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                boolean isSharingDone = shareImage(shareUri, TWITTER);

                if (!isSharingDone)
                    showToast(context,
                            getString(R.string.twitter_error));
            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                boolean isSharingDone = shareImage(shareUri, WHATSAPP);

                if (!isSharingDone)
                    showToast(context,
                            getString(R.string.whatsapp_error));
            }
        });

    }

    /**
     * Draws layResult into a bitmap and writes it as temp.png in a folder named after app_name
     * under external storage, replacing any earlier file. shareUri is set only when compress
     * reports success. Every call overwrites the same file, so a repeated callback just replaces
     * it.
     */
    private void loadResult() {
        showLogError("asdf", "loadresult");
        showLogError("layResult w:" + layResult.getWidth(), "layResult h:" + layResult.getHeight());
        Bitmap bm = getSnap(layResult);
        String root = Environment.getExternalStorageDirectory()
                .toString();
        File myDir = new File(root + "/" + getString(R.string.app_name));
        myDir.mkdirs();
        String fname = "temp.png";
        file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // If compress returns false or an exception is thrown, shareUri keeps its previous
            // value, which is null on the first run.
            if (written)
                shareUri = Uri.parse("file:///" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This second close covers the exception path, where the close inside try was skipped;
            // any error from it is ignored.
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
            }
        }

        // Only the file is used after this point, so recycling frees the snapshot's pixel memory
        // right away.
        if (bm != null)
            bm.recycle();

    }

    /**
     * Returns true only when image is non-null, the target app is installed and enabled, and
     * startActivity did not throw. The intent is limited to that one package, and any exception,
     * such as no matching activity, is swallowed and gives false.
     */
    public boolean shareImage(Uri image, int index) {
        boolean shared = false;
        if (image != null && isAppInstalled(index)) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, image);
                share.setPackage(appPackageName[index]);
                startActivity(share);
                shared = true;
            } catch (Exception e) {
            }
        }
        return shared;

    }

    /**
     * A package that exists but is disabled counts as not installed, because the result is
     * ApplicationInfo.enabled. Only NameNotFoundException is caught, so an index outside
     * appPackageName throws.
     */
    private boolean isAppInstalled(int index) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(appPackageName[index], 0);
            installed = appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            showLogError("AISShare Error:",
                    "Application is not installed on this device.");
            installed = false;
        }
        return installed;
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of v's current size, so v must already be laid out; a
     * zero width or height makes createBitmap throw. A 1080x1080 panel uses 1080 * 1080 * 4 =
     * 4,665,600 bytes.
     */
    Bitmap getSnap(View v) {

        Bitmap snapshotBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);

        final Canvas c = new Canvas(snapshotBitmap);
        v.draw(c);

        showLogError("bitmap w:" + snapshotBitmap.getWidth(), "bitmap h:" + snapshotBitmap.getHeight());
        return snapshotBitmap;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // file is null if loadResult never ran, and then nothing is deleted.
        if (file != null && file.exists())
            file.delete();
    }

}
