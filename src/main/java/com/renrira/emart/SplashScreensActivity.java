/*
 * Splash screen that animates the logo and welcome texts, refreshes device info, then routes by
 * the stored customer after three seconds. With no saved customer it opens registration. A
 * customer with an activation code goes to activation. Otherwise
 * Util.fetchCategoriesWithOfferAndNavigate decides the next step. The handler field ties the
 * delayed routing to onDestroy, which clears it.
 */
package com.renrira.emart;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrira.emart.data.Customer;

public class SplashScreensActivity extends AppCompatActivity {

    private View mLogo;
    private TextView welcomeText, welcomeText1;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate and setContentView, because window features must be set
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        welcomeText= (TextView) findViewById(R.id.welcome_text);
        Typeface typeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/NewsGothicBoldBT.ttf");
        welcomeText.setTypeface(typeface);
        welcomeText1= (TextView) findViewById(R.id.welcome_text_1);
        mLogo = findViewById(R.id.logo);
        ImageView imageView=(ImageView)findViewById(R.id.ken_burns_image);
        // The background image view may be absent from some layouts, hence the null check.
        if(imageView!=null){
            imageView.setImageResource(R.drawable.splash);
        }
        startProcessing();
    }

    private void showAsSplash(){
        // The delay is dropped when the activity is destroyed first, so no screen opens after
        // the user has left.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the same "customer" key that registration writes. It falls back to null
                // when nothing has been saved.
                Customer customer= PreferenceConnector.readObject(Customer.class,SplashScreensActivity.this,"customer",null);
                if(customer==null){
                    Intent intent=new Intent(SplashScreensActivity.this,RegisterMobileActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(customer.getActivation_code()!=null){
                    Intent intent=new Intent(SplashScreensActivity.this,MobileActivationActivity.class);
                    startActivity(intent);
                    finish();
                }
                else{
                    // Unlike the other branches, this one does not call finish here.
                    Util.fetchCategoriesWithOfferAndNavigate(SplashScreensActivity.this);
                }
            }
        },3000);
    }

    private void animation1(){
        // Shrinks the logo from five times its size to normal while fading it in over 1200 ms,
        // starting after a 500 ms delay.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLogo, "scaleX", 5f, 1f);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX.setDuration(1200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLogo, "scaleY", 5f, 1f);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setDuration(1200);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mLogo, "alpha", 0f, 1f);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.setDuration(1200);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY).with(alpha);
        set.setStartDelay(500);
        set.start();
    }

    private void animation2(){
        mLogo.setAlpha(1f);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
        mLogo.startAnimation(animation);
    }

    private void animation3(){
        welcomeText.setAlpha(1f);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_left_to_right);
        welcomeText.startAnimation(animation);
        welcomeText1.setAlpha(1f);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.translate_right_to_left);
        welcomeText1.startAnimation(animation1);
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The animations start first and device info is refreshed next. The three-second routing delay
     * counts from the last call.
     */
    private void startProcessing(){
        animation2();
        animation3();
        Util.updateDeviceInfo(getBaseContext());
        showAsSplash();
    }
}
