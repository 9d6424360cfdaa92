/*
 * Builds a three-row on-screen keypad of twelve NavigableButton keys, the ten digits plus Go and
 * Del, sized from the display's pixel dimensions. The constructor stores the Handler and then
 * builds the whole view tree at once, so every key exists as soon as the object does. Each key
 * gets a fixed id that encodes its grid position. setKeyClickListener later gives one shared
 * listener to all twelve keys, which can tell them apart by those ids.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mi.ui.widget.NavigableButton;
import com.mi.util.BitmapLoader;

public class NumericKeypad extends LinearLayout {
   
    /**
     * Each key is assigned once in buildKeypad and read again by setKeyClickListener, so an
     * override of buildKeypad that leaves any of them unassigned would make setKeyClickListener
     * hit a null field.
     */
    protected NavigableButton key1, key2, key3;
    protected NavigableButton key4, key5, key6;
    protected NavigableButton key7, key8, key9;
    protected NavigableButton key0, goKey, delKey;

    /**
     * Passed to every key's constructor, so it must be set before buildKeypad runs; that is why
     * the constructor assigns it first.
     */
    private Handler handler;
    
    public NumericKeypad(Activity context, Handler handler) {
        super(context);
        this.handler = handler;
        // buildKeypad is overridable and runs inside this constructor, so an override executes
        // before any subclass field initialisers and cannot rely on them.
        buildKeypad(context);
    }
    
    /**
     * Reads the full display size in pixels and derives every text size, key size and margin from
     * it as thousandths of width or height, so the keypad scales with the screen in raw pixels.
     */
    protected void buildKeypad(Activity context) {
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        
        int densityDpi = dm.densityDpi;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        //键盘布局容器
        LinearLayout keypadLayout = new LinearLayout(context);
        // The keypad itself carries the background image and centres a single vertical container
        // that holds the three rows.
        this.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(context, "res/type_bkg.png"));
        this.setGravity(Gravity.CENTER);
        this.addView(keypadLayout);
        keypadLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout keyline1 = new LinearLayout(context);
        LinearLayout keyline2 = new LinearLayout(context);
        LinearLayout keyline3 = new LinearLayout(context);
        
        keyline1.setGravity(Gravity.CENTER);
        keyline2.setGravity(Gravity.CENTER);
        keyline3.setGravity(Gravity.CENTER);

        keypadLayout.addView(keyline1);
        keypadLayout.addView(keyline2);
        keypadLayout.addView(keyline3);

        
        //构建按键
        key1 = new NavigableButton(context, handler);
        key2 = new NavigableButton(context, handler);
        key3 = new NavigableButton(context, handler);
        key4 = new NavigableButton(context, handler);
        key5 = new NavigableButton(context, handler);
        key6 = new NavigableButton(context, handler);
        key7 = new NavigableButton(context, handler);
        key8 = new NavigableButton(context, handler);
        key9 = new NavigableButton(context, handler);
        key0 = new NavigableButton(context, handler);
        goKey = new NavigableButton(context, handler);
        delKey = new NavigableButton(context, handler);
        
        key1.setText("1");
        key2.setText("2");
        key3.setText("3");
        key4.setText("4");
        key5.setText("5");
        key6.setText("6");
        key7.setText("7");
        key8.setText("8");
        key9.setText("9");
        key0.setText("0");
        goKey.setText("Go");
        delKey.setText("Del");
        
        // Text size is 33 thousandths of screen height in raw pixels, with integer division: a
        // 1080-pixel-high screen gives 35640 / 1000 = 35 px.
        key1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key5.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key6.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key7.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key8.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key9.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        key0.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        goKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        delKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * screenHeight / 1000);
        
        // Ids follow row-major grid position, 200 + row * 4 + column, not the digit: key0 sits at
        // row 0, column 3 and gets 203, Del sits at row 1, column 3 and gets 207, and Go gets 211.
        // Moving a key to another row keeps its old id, so the ids would no longer match the grid.
        key1.setId(200);
        key2.setId(201);
        key3.setId(202);
        key4.setId(204);
        key5.setId(205);
        key6.setId(206);
        key7.setId(208);
        key8.setId(209);
        key9.setId(210);
        key0.setId(203);
        goKey.setId(211);
        delKey.setId(207);
        
        // Every key uses the same two asset names, one for the normal state and one for the
        // pressed state.
        key1.setBackgroundDrawable(key1.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key2.setBackgroundDrawable(key2.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key3.setBackgroundDrawable(key3.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key4.setBackgroundDrawable(key4.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key5.setBackgroundDrawable(key5.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key6.setBackgroundDrawable(key6.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key7.setBackgroundDrawable(key7.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key8.setBackgroundDrawable(key8.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key9.setBackgroundDrawable(key9.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        key0.setBackgroundDrawable(key0.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        goKey.setBackgroundDrawable(goKey.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        delKey.setBackgroundDrawable(delKey.createStateDrawable("tpye_button.png", "tpye_button_press.png"));
        
        key1.setTextColor(key1.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key2.setTextColor(key2.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key3.setTextColor(key3.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key4.setTextColor(key4.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key5.setTextColor(key5.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key6.setTextColor(key6.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key7.setTextColor(key7.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key8.setTextColor(key8.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key9.setTextColor(key9.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        key0.setTextColor(key0.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        goKey.setTextColor(goKey.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        delKey.setTextColor(delKey.createTextColors(Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK));
        
        keyline1.setOrientation(LinearLayout.HORIZONTAL);
        keyline2.setOrientation(LinearLayout.HORIZONTAL);
        keyline3.setOrientation(LinearLayout.HORIZONTAL);
        
        // One LayoutParams object is shared by all twelve keys, so changing it after addView
        // affects every key. Width is 96 thousandths of screen width and height is 72 thousandths
        // of screen height, so on 1920 x 1080 each key is 184 x 77 px. All four margins are taken
        // from screen height: 12 thousandths gives 12 px left and right, and 15 thousandths gives
        // 16 px top and bottom.
        LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(screenWidth * 96 / 1000, screenHeight * 72 / 1000);
        paramsKey.setMargins(screenHeight * 12 / 1000, screenHeight * 15 / 1000, screenHeight * 12 / 1000, screenHeight * 15 / 1000);
    	
        // Each row holds three digits followed by one extra key: 1 2 3 0, then 4 5 6 Del, then 7 8
        // 9 Go. This is the order in which the ids above count.
        keyline1.addView(key1, paramsKey);
        keyline1.addView(key2, paramsKey);
        keyline1.addView(key3, paramsKey);
        keyline1.addView(key0, paramsKey);
        
        keyline2.addView(key4, paramsKey);
        keyline2.addView(key5, paramsKey);
        keyline2.addView(key6, paramsKey);
        keyline2.addView(delKey, paramsKey);
        
        keyline3.addView(key7, paramsKey);
        keyline3.addView(key8, paramsKey);
        keyline3.addView(key9, paramsKey);
        keyline3.addView(goKey, paramsKey);
    }
    
    /**
     * Call this only after construction, because the keys exist only once buildKeypad has run. The
     * single listener replaces any earlier one on every key, and passing null clears all twelve.
     */
    public void setKeyClickListener(OnClickListener listener) {
    	this.key1.setOnClickListener(listener);
    	this.key2.setOnClickListener(listener);
        this.key3.setOnClickListener(listener);
        this.key4.setOnClickListener(listener);
        this.key5.setOnClickListener(listener);
        this.key6.setOnClickListener(listener);
        this.key7.setOnClickListener(listener);
        this.key8.setOnClickListener(listener);
        this.key9.setOnClickListener(listener);
        this.key0.setOnClickListener(listener);
        this.goKey.setOnClickListener(listener);
        this.delKey.setOnClickListener(listener);
    }
}
