package com.braravik.android;

import android.app.Activity;

/**
 * Stand-in for the game engine's base activity, which is not rebuilt here: a plain Activity so
 * that AndroidActivity can run without the engine.
 */
public class AndroidBaseActivity extends Activity {
}
