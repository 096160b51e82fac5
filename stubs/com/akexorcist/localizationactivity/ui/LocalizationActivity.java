// Stand-in for the LocalizationActivity library's LocalizationActivity: not served. The app's screens
// extend it and call none of its language members, only the AppCompatActivity API (attachBaseContext,
// onCreate, ...), so it adds nothing to AppCompatActivity.
package com.akexorcist.localizationactivity.ui;

import androidx.appcompat.app.AppCompatActivity;

public class LocalizationActivity extends AppCompatActivity {
}
