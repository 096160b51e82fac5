/*
 * Inflates the full-screen image layout, loads the image address from the intent into its
 * ImageView with Glide, and finishes the activity when the close button is tapped.
 */
package brivotor.general.turkuvazgeneralactivitys.ImageViewer;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.bumptech.glide.Glide;

import brivotor.general.turkuvazgeneralactivitys.R;

/**
 * One picture full screen (GlobalIntent.openImage / openNewsPaper): the "imageUrl" extra, closed
 * with its button or back.
 */
public class ImageActivity extends LocalizationActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView image = findViewById(R.id.img_fullImage);
        // Glide ties this load to the activity's lifecycle, so the request is cancelled when the
        // screen is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(image);
        findViewById(R.id.btn_imageClose).setOnClickListener(v -> finish());
    }
}
