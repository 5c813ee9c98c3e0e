/*
 * Computes a MOA value from a distance, an optional angle and a unit switch, and shows it with its
 * 1/2 to 1/16 stop fractions. Each input listener writes into the shared fields distance, angle or
 * inches. The two text watchers recompute result and refresh both labels, so the seek bar and the
 * unit switch work by rewriting the distance text. onCreate wires the views and posts one delayed
 * task that either asks once for a store rating or shows an interstitial ad. onStart loads the
 * saved flag and the ads that this task reads, while the other lifecycle methods forward pause,
 * resume and destroy to the banner ad.
 */
package com.nornevio.calcolatoremoa;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity {
    /**
     * Distance in the units chosen by the switch; it starts at 100 and also sets the seek bar's
     * initial position.
     */
    protected int distance = 100;
    /**
     * Angle in degrees; 0 skips the cosine step in calculateMoa.
     */
    protected int angle = 0;
    /**
     * Upper end of the seek bar range: the bar runs 0 to maxDistance - 10 and its progress is
     * shifted by 10, giving 10 to 300.
     */
    protected int maxDistance = 300;
    /**
     * True when the switch selects the inch branch of calculateMoa and the " in" suffix.
     */
    protected boolean inches = false;
    /**
     * Last computed value, shared by the text watchers and updateStops.
     */
    protected double result = 0;
    public SharedPreferences preferences;
    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 29.0888 becomes 29.09 and 14.5
     * stays 14.5.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    protected TextView stopsText;
    /**
     * Set once the rating snackbar has appeared; read from and saved to preferences so the prompt
     * shows only once across launches.
     */
    protected boolean loveShown;
    private CoordinatorLayout rootLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Runs the delayed rating/ad task on the main thread; its queue is cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * Scales distance by cos(angle) when an angle is set, then applies 2π/21.6, with extra factors
     * in the inch branch. Example: 100 at angle 0 gives 100·2π/21.6 ≈ 29.09; at angle 60 the
     * cosine is 0.5, so it gives ≈ 14.54; with inches true, 100 gives ≈ 1.05. The angle comes from
     * the field, not from a parameter.
     */
    public double calculateMoa(int distance, boolean inches) {
        double result;
        //Con angolo
        if (angle != 0) {
            // Math.cos takes radians, so the degree value is converted first; angles past 90 make
            // the cosine negative.
            result = distance * (Math.cos(Math.toRadians(angle)));
        } else {
            result = distance;
        }
        //distanza*2pigreco/21.6
        if (inches) {
            //Se la distanza è calcolata in pollici dobbiamo mediare il valore in yard e convertirlo in pollici
            result = (result * 0.9144 * 2 * Math.PI / 21.6 * 0.0393701);
        } else {
            result = ((result * 2 * Math.PI) / 21.6);
        }
        // abs turns those negative results positive, so 120 degrees gives the same value as 60.
        return Math.abs(result);
    }

    /**
     * Divides the current result field by 2, 4, 8 and 16 and writes them as four lines. It must
     * run after result is updated and after stopsText is set in onCreate. Example: result 29.0888
     * gives 14.54, 7.27, 3.64 and 1.82.
     */
    public void updateStops() {
        double onetwo = result / 2;
        double onefour = result / 4;
        double oneeight = result / 8;
        double onesixteen = result / 16;
        String measure;
        if (inches) {
            measure = " in";
        } else {
            measure = " mm";
        }
        stopsText.setText(""
                .concat("1/2 stop\t\t→ ")
                .concat(decimalFormat.format(onetwo))
                .concat(measure)
                .concat("\n")
                .concat("1/4 stop\t\t→ ")
                .concat(decimalFormat.format(onefour))
                .concat(measure)
                .concat("\n")
                .concat("1/8 stop\t\t→ ")
                .concat(decimalFormat.format(oneeight))
                .concat(measure)
                .concat("\n")
                .concat("1/16 stop \u2192 ")
                .concat(decimalFormat.format(onesixteen))
                .concat(measure)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SDK is initialized here, before onStart loads any ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        rootLayout = findViewById(R.id.linLayout);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setIcon(R.mipmap.ic_app_icon);
            ab.setDisplayShowHomeEnabled(true);
        }
        /*dichiarazione variabili*/

        final TextView unitLabel = findViewById(R.id.textView2);
        final EditText distanceInput = findViewById(R.id.editText);
        final EditText angleInput = findViewById(R.id.editText2);
        final SeekBar seekBar = findViewById(R.id.seekBar);
        final SwitchCompat switchCompat = findViewById(R.id.switch1);
        final TextView resultText = findViewById(R.id.textView4);
        stopsText = findViewById(R.id.textView5);

        /*mantenimento stato notturno*/
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        // portrait_only is a resource boolean, so it can differ per device configuration and lock
        // the orientation only where it is set.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        /*impostazioni iniziale dei componenti*/

        if (seekBar != null) {
            // With maxDistance 300 the bar runs 0 to 290, and onProgressChanged adds 10 back.
            seekBar.setMax(maxDistance - 10);
            // The listener is not attached yet, so this only positions the thumb at distance and
            // does not change distance.
            seekBar.setProgress(distance - 10);
        }
        if (distanceInput != null) {
            distanceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Empty, non-numeric or out-of-int-range text lands in the catch; distance
                        // and the shown result then keep their previous values.
                        distance = Integer.parseInt(distanceInput.getText().toString());
                        // Also reads the angle and inches fields, which is why the switch rewrites
                        // the distance text to get a refreshed result.
                        result = calculateMoa(distance, inches);
                        if (inches) {
                            resultText.setText(decimalFormat.format(result).concat(" in"));
                        } else {
                            resultText.setText(decimalFormat.format(result).concat(" mm"));
                        }
                        // Stops are refreshed only after result is reassigned above.
                        updateStops();
                    } catch (Exception exc) {
                    }
                }
            });

            // The task runs 31 seconds after onCreate. It is posted only here, so each activity
            // instance gets at most one prompt or ad from it.
            int delayMillis = 31000;
            //r è il runnable del delay
            final Runnable r = new Runnable() {
                public void run() {
                    // loveShown is loaded in onStart, which runs before this delay ends.
                    if (!loveShown) {
                        // LENGTH_INDEFINITE keeps the prompt on screen until it is dismissed or
                        // its action is pressed.
                        Snackbar snackbar = Snackbar.make(rootLayout, R.string.snackbarRateAppText, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(R.string.snackbarRateAppButton, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri forLove = Uri.parse("https://play.google.com/store/apps/details?id=com.nornevio.calcolatoremoa");
                                Intent loveActivity = new Intent(Intent.ACTION_VIEW, forLove);
                                startActivity(loveActivity);
                            }
                        });
                        snackbar.show();
                        // The flag is set in memory and saved with apply, which writes
                        // asynchronously; later runs show the interstitial instead.
                        loveShown = true;
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("loveShown", true);
                        editor.apply();

                    } else {
                        // Reads the field at run time, so it uses the interstitial most recently
                        // created in onStart; an ad still loading is skipped, not waited for.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }

                }
            };
            handler.postDelayed(r, delayMillis);
        }
        if (angleInput != null) {
            angleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Unlike the distance watcher, a parse failure resets angle to 0, but the
                        // shown result is not recomputed until the next edit.
                        angle = Integer.parseInt(angleInput.getText().toString());
                        result = calculateMoa(distance, inches);
                        if (inches) {
                            resultText.setText(decimalFormat.format(result).concat(" in"));
                        } else {
                            resultText.setText(decimalFormat.format(result).concat(" mm"));
                        }
                        updateStops();
                    } catch (Exception exc) {
                        angle = 0;
                    }
                }
            });
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Shifts progress 0..290 back to 10..300.
                    double n = progress + 10;
                    //Hack goffissimo per avere l'arrotondamento alla decina superiore, a prescindere dall'ultima cifra (per comodità d'uso)
                    int i = (int) (Math.ceil(n / 10) * 10);
                    // Only a changed value rewrites the text, so dragging within the same ten
                    // triggers no recomputation; the distance watcher does the calculation.
                    if (i != distance) {
                        distance = i;
                        distanceInput.setText(String.valueOf(i));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

            });
        }
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        inches = true;
                        unitLabel.setText(R.string.text2y);
                    } else {
                        inches = false;
                        unitLabel.setText(R.string.text2m);
                    }
                    // setText fires the distance watcher even with the same number, which
                    // recomputes result and stops in the new unit.
                    distanceInput.setText(String.valueOf(distance));
                }

            });
        }
        // Fires the distance watcher once at start, so result and stops show for the default 100
        // before any input.
        distanceInput.setText(String.valueOf(distance));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // wrap lets the tint apply on older platform versions; the item is looked up again below
        // to set the tinted icon.
        Drawable infoDrawable = DrawableCompat.wrap(menu.findItem(R.id.action_info).getIcon());
        int color;
        // The theme-aware getColor exists from API 23; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.actionBarText, getTheme());
        } else {
            color = getResources().getColor(R.color.actionBarText);
        }
        DrawableCompat.setTint(infoDrawable, color);
        menu.findItem(R.id.action_info).setIcon(infoDrawable);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Passing null removes every pending callback, so the delayed prompt or ad task cannot run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true; any other id falls through to the superclass.
        switch (id) {
            case R.id.action_settings:
                Snackbar.make(rootLayout, "A breve nuove funzionalità...",
                        Snackbar.LENGTH_LONG).show();
                return true;
            case R.id.action_privacy:
                // Opens the address in whichever app handles ACTION_VIEW for web links.
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://moa-app.example/terms.html"));
                startActivity(urlIntent);
                return true;
            case R.id.action_info:
                // Uses the framework FragmentManager because InfoDialogFragment extends
                // android.app.DialogFragment.
                FragmentManager fm = getFragmentManager();
                InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
                infoDialogFragment.show(fm, "");
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the activity pauses and, in onResume, resumed after it
            // resumes.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shared memory per controllare se già mostrato messaggio AppRate
        preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Runs on every start, so loveShown is refreshed before the delayed task reads it; if
        // reading fails, the current value is kept.
        try {
            preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            loveShown = preferences.getBoolean("loveShown", false);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // Gestione AdMob
        adView = findViewById(R.id.adView);
        // A new banner request is made on each start, including returns from the background.
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerAdRequest);
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        // Each start builds a new interstitial and replaces the previous one in the field.
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {
            // Loading the next ad as soon as one closes keeps one ready for a later show.
            @Override
            public void onAdClosed() {
                // Create ad request.
                AdRequest adRequest = new AdRequest.Builder().build();

                // Begin loading your interstitial.
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    public void onStop() {
        // Only delegates to the superclass; ad pause and cleanup happen in onPause and onDestroy.
        super.onStop();
    }
}
