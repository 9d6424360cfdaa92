/*
 * Base class for the payment screens. It builds a centred panel with a title bar, a back button
 * and an empty vertical container, which subclasses fill with their own controls. Most state is
 * static, so the activity, screen size, scale factors, title bar, back button and content layout
 * are shared by every panel and overwritten by whichever panel was built last. The constructor
 * only records the activity. buildLayout measures the screen and sets the scale factors, and until
 * it runs the scale helpers return zero.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.util.AppUtils;
import com.mi.util.BitmapLoader;

public abstract class PaymentPanel extends LinearLayout {
   public static RelativeLayout titleBar;
   protected TextView titleText;
   public static Button backButton;
   protected static LinearLayout.LayoutParams layoutParams;
   protected static LinearLayout contentLayout;
   protected LinearLayout itemsContainer;
   /**
    * Set by every constructor. The static factory methods below create views with it, so at least
    * one panel must be constructed before they are called.
    */
   protected static Activity activity = null;
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   public static float widthScale = 0.0F;
   public static float heightScale = 0.0F;
   public static int extraWidth = 0;
   public static int extraHeight = 0;
   protected static int panelWidth;
   protected static int panelHeight;
   protected static LinearLayout.LayoutParams panelParams;
   protected GradientDrawable cornerBackground;

   /**
    * Converts thousandths of screen width to pixels, truncating toward zero: on a 1920-wide screen
    * widthScale is 1.92, so scaleWidth(680) gives 1305.
    */
   protected static int scaleWidth(int val) {
      return (int)(widthScale * val);
   }

   protected static int scaleHeight(int val) {
      return (int)(heightScale * val);
   }

   /**
    * Three identical white stops make the gradient a plain white fill, with a 3 dp corner radius.
    * Subclasses use it as the channel box background, so it must exist before they reach it;
    * buildLayout therefore calls this first.
    */
   private void initBackground() {
      this.cornerBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{Color.WHITE, Color.WHITE, Color.WHITE});
      this.cornerBackground.setCornerRadius(AppUtils.dpToPx(activity, 3));
   }

   public PaymentPanel(Activity a) {
      super(a);
      activity = a;
   }

   /**
    * The size is in thousandths of screen height: 76 on a 1080-high screen gives 82 px.
    */
   public static EditText createEditText(String text, int id, int textColor, int textSize, int inputType, String normal, String focus, String press) {
      EditText input = new EditText(activity);
      input.setText(text);
      input.setId(id);
      input.setTextColor(textColor);
      input.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(textSize));
      input.setInputType(inputType);
      input.setBackgroundDrawable(AppUtils.createButtonDrawable(activity, normal, focus, press));
      return input;
   }

   public static TextView createTextView(String text, int textColor, int textSize) {
      TextView tv = new TextView(activity);
      tv.setText(text);
      tv.setTextColor(textColor);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(textSize));
      return tv;
   }

   /**
    * Unlike the two factories above, this is an instance method, but it still builds the button
    * with the static activity.
    */
   public Button createButton(String text, int id, int textColor, int textSize, String normal, String focus, String press) {
      Button button = new Button(activity);
      button.setBackgroundDrawable(AppUtils.createButtonDrawable(activity, normal, focus, press));
      button.setId(id);
      button.setText(text);
      button.setTextColor(textColor);
      button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(textSize));
      return button;
   }

   /**
    * 根据指定的图片文件创建一个居中的图片项
    */
   public LinearLayout createIconItem(String name) {
      // ".png" is appended here, so pass the bare name.
      LinearLayout item = new LinearLayout(activity);
      item.setOrientation(HORIZONTAL);
      item.setGravity(Gravity.CENTER);
      ImageView image = new ImageView(activity);
      image.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(activity, "res/" + name + ".png"));
      item.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      return item;
   }

   /**
    * Order matters here. The scale factors are computed from the display before the first
    * scaleWidth or scaleHeight call. The content box, title bar and items container are then added
    * in that order, so they stack from top to bottom. Subclasses call this first and then add
    * their controls to itemsContainer.
    */
   protected void buildLayout(Activity activity) {
      initBackground();
      setOrientation(VERTICAL);
      setId(1000);
      // layoutParams is static scratch space that is reassigned before each use here and in the
      // subclasses, so reading it later only yields whatever was set last.
      layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      setLayoutParams(layoutParams);
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay().getMetrics(dm);
      screenWidth = dm.widthPixels;
      screenHeight = dm.heightPixels;
      widthScale = screenWidth / 1000.0F;
      heightScale = screenHeight / 1000.0F;
      // The panel is 680 by 600 thousandths, with margins of 160 and 200 thousandths on each side,
      // so 160 + 680 + 160 and 200 + 600 + 200 each fill the whole 1000. On 1920 x 1080 that gives
      // a 1305 x 648 box.
      panelWidth = scaleWidth(680);
      panelHeight = scaleHeight(600);
      contentLayout = new LinearLayout(activity);
      contentLayout.setOrientation(VERTICAL);
      contentLayout.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(activity, "res/bkg.png"));
      panelParams = new LinearLayout.LayoutParams(panelWidth, panelHeight);
      panelParams.setMargins(scaleWidth(160), scaleHeight(200), scaleWidth(160), scaleHeight(200));
      this.addView(contentLayout, panelParams);
      titleBar = new RelativeLayout(activity);
      titleBar.setGravity(Gravity.CENTER);
      titleBar.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(activity, "res/title_bkg.png"));
      layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(100));
      contentLayout.addView(titleBar, layoutParams);
      this.titleText = createTextView("话费支付", Color.WHITE, 76);
      titleText.setGravity(Gravity.CENTER);
      RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      titleBar.addView(this.titleText, rllp);
      // The back button gets id 10, which PhonePayPanel.selectChannel treats as the back key;
      // WalletPayPanel renumbers it after this call.
      backButton = createButton(" 返回", 10, Color.WHITE, 40, "back_bkg.png", "back_on.png", "back_press.png");
      // The size is 80 thousandths of width by 80 thousandths of height, so the button is square
      // only on a square screen: 1920 x 1080 gives 153 x 86 px.
      rllp = new RelativeLayout.LayoutParams(scaleWidth(80), scaleHeight(80));
      rllp.topMargin = scaleHeight(10);
      rllp.bottomMargin = scaleHeight(10);
      rllp.leftMargin = AppUtils.dpToPx(activity, 10);
      rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      titleBar.addView(backButton, rllp);
      itemsContainer = new LinearLayout(activity);
      itemsContainer.setOrientation(VERTICAL);
      layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      layoutParams.bottomMargin = AppUtils.dpToPx(activity, 10);
      contentLayout.addView(itemsContainer, layoutParams);
   }

   /**
    * backButton is static, so this wires whichever back button was built most recently, which is
    * not necessarily this panel's own.
    */
   public void setBackClickListener(OnClickListener listener) {
      backButton.setOnClickListener(listener);
   }

   public void setTitle(String text) {
      titleText.setText(text);
   }
}
